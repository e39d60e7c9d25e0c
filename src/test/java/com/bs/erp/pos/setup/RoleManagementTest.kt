/*
 * Drives the Role Management screen through its real views, reached from the POS dashboard by way
 * of System Setup, and checks each outcome in the local database rather than on screen. One test
 * adds a role, renames it and deletes it as a system admin. The other checks that a tier-4 manager
 * without the system-admin flag is shown no add button. The @After hook prints the collected
 * toasts before closing the screens, so a wait that fails still leaves a clue.
 */
package com.bs.erp.pos.setup

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.dialog.RoleDialogFragment
import com.bs.erp.pos.presentation.fragment.RoleManagementFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class RoleManagementTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun aSystemAdminCreatesEditsAndDeletesARole() {
        val pos = PosFlow.openPosDashboard("Role Admin", tier = 4, systemAdmin = true)
        val mgmt = PosFlow.openManagement(PosFlow.openSetup(pos), "Role Management")
        val db = PosFlow.db(mgmt)
        val page = PosFlow.fragment<RoleManagementFragment>(mgmt).requireView()
        page.findViewById<View>(R.id.fab_add).performClick()
        val add = PosFlow.fragment<RoleDialogFragment>(mgmt).requireView()
        PosFlow.text(add, R.id.et_role_name, "Auditor")
        PosFlow.text(add, R.id.et_description, "Reads the books")
        add.findViewById<Button>(R.id.btn_save).performClick()
        // The save runs off the main thread, so the role DAO is polled until the row exists before
        // the list is used.
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Auditor") } != null }

        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        PosFlow.row(list, R.id.tv_role_name, "Auditor").findViewById<View>(R.id.btn_edit).performClick()
        // The predicate picks the dialog whose name field is prefilled with "Auditor", so the edit
        // dialog is the one returned and not the earlier add dialog.
        val edit = PosFlow.fragment<RoleDialogFragment>(mgmt) {
            it.view?.findViewById<EditText>(R.id.et_role_name)?.text?.toString() == "Auditor"
        }.requireView()
        PosFlow.text(edit, R.id.et_role_name, "Senior Auditor")
        edit.findViewById<Button>(R.id.btn_save).performClick()
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Senior Auditor") } != null }
        // A rename must change the same row and not add a second one, so the old name must be
        // gone.
        assertEquals(null, runBlocking { db.roleDao().getRoleByName("Auditor") })

        PosFlow.row(list, R.id.tv_role_name, "Senior Auditor").findViewById<View>(R.id.btn_delete).performClick()
        AppDriver.waitUntil { runBlocking { db.roleDao().getRoleByName("Senior Auditor") } == null }
    }

    @Test
    fun anOrgManagerWhoIsNoSystemAdminCannotAddRoles() {
        val pos = PosFlow.openPosDashboard("Org Manager", tier = 4)
        val mgmt = PosFlow.openManagement(PosFlow.openSetup(pos), "Role Management")
        val page = PosFlow.fragment<RoleManagementFragment>(mgmt).requireView()
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // container also passes this check.
        assertFalse(page.findViewById<View>(R.id.fab_add).isShown)
        // The activity-wide lookup returns the first fab_add anywhere in the window, not only the
        // one inside the fragment.
        assertFalse(mgmt.findViewById<View>(R.id.fab_add).isShown)
    }
}
