/*
 * Takes a company through create, edit and delete on the Company Management screen, checking on
 * the way that an empty name and a reused code are refused. createRefusingEmptyNameAndUsedCode
 * leaves the refused second form open, so its parent dialog is dismissed before the list is used.
 * The edit form is found by its pre-filled name, and the delete is confirmed through the
 * AlertDialog that appears. Every step waits on the database or the visible rows instead of
 * assuming a tap took effect at once.
 */
package com.bs.erp.pos.setup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.fragment.CompanyManagementFragment
import com.bs.erp.pos.presentation.view.CompanySetupFragment
import android.widget.EditText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class CompanyManagementTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun aCompanyIsCreatedEditedAndDeletedAndADuplicateCodeOrEmptyNameIsRefused() {
        val pos = PosFlow.openPosDashboard("Company Owner", tier = 4)
        val mgmt = PosFlow.openManagement(PosFlow.openSetup(pos), "Company Management")
        val db = PosFlow.db(mgmt)

        val again = Forms.createRefusingEmptyNameAndUsedCode(mgmt, "Acme Traders", "ACM")
        // Exactly one stored row with code ACM shows that the refused second form saved nothing.
        assertEquals(1, runBlocking { db.companyDao().getAllCompanies() }.count { it.companyCode == "ACM" })
        (again.parentFragment as androidx.fragment.app.DialogFragment).dismiss()

        val list = PosFlow.fragment<CompanyManagementFragment>(mgmt).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        PosFlow.row(list, R.id.company_name, "Acme Traders").findViewById<View>(R.id.btn_edit).performClick()
        // The predicate accepts only the CompanySetupFragment whose name field already holds the
        // company being edited, so any other attached form is skipped.
        val edit = PosFlow.fragment<CompanySetupFragment>(mgmt) {
            it.view?.findViewById<EditText>(R.id.company_name_input)?.text?.toString() == "Acme Traders"
        }
        Forms.saveCompany(edit, "Acme Trading", "ACM")
        AppDriver.waitUntil { runBlocking { db.companyDao().getCompanyByCode("ACM") }?.companyName == "Acme Trading" }

        PosFlow.row(list, R.id.company_name, "Acme Trading").findViewById<View>(R.id.btn_delete).performClick()
        Forms.confirm()
        // The check reads the active-company flow, so a row that stays in the table but is no
        // longer active still passes. The following wait checks that the visible list dropped it
        // too.
        AppDriver.waitUntil { runBlocking { db.companyDao().getAllActiveCompanies().first() }.none { it.companyCode == "ACM" } }
        AppDriver.waitUntil { PosFlow.children(list).none { it.findViewById<android.widget.TextView>(R.id.company_name).text == "Acme Trading" } }
    }
}
