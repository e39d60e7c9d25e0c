package com.bs.erp.pos.setup

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment
import com.bs.erp.pos.presentation.dialog.UserDialogFragment
import com.bs.erp.pos.presentation.fragment.ShopManagementFragment
import com.bs.erp.pos.presentation.view.CompanySetupFragment
import com.google.android.material.tabs.TabLayout
import android.content.DialogInterface
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog

/** The set-up forms as a person fills them (company, shop), for the jobs that need one first. */
object Forms {

    fun selectTab(mgmt: ManagementActivity, position: Int) {
        mgmt.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        // the add button acts on the pager's page: wait until the pager is there
        AppDriver.waitUntil { mgmt.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem == position }
    }

    /** Companies tab's add button → the company form (a fresh one, not [previous]). */
    fun openCompanyForm(mgmt: ManagementActivity, previous: CompanySetupFragment? = null): CompanySetupFragment {
        selectTab(mgmt, 0)
        mgmt.findViewById<View>(R.id.fab_add).performClick()
        return PosFlow.fragment<CompanySetupFragment>(mgmt) { it !== previous && !it.isRemoving }
    }

    fun saveCompany(form: CompanySetupFragment, name: String, code: String) {
        val root = form.requireView()
        PosFlow.text(root, R.id.company_name_input, name)
        PosFlow.text(root, R.id.company_code_input, code)
        root.findViewById<Button>(R.id.save_company_button).performClick()
    }

    /**
     * Creates a company through its form, an empty name refused first; a second form with the same
     * code is refused too and returned, still open.
     */
    fun createRefusingEmptyNameAndUsedCode(mgmt: ManagementActivity, name: String, code: String): CompanySetupFragment {
        val db = PosFlow.db(mgmt)
        val form = openCompanyForm(mgmt)
        saveCompany(form, "", code)
        PosFlow.waitForToast("Company name is required")
        saveCompany(form, name, code)
        AppDriver.waitUntil { runBlocking { db.companyDao().getCompanyByCode(code) } != null }
        val again = openCompanyForm(mgmt, previous = form)
        saveCompany(again, "$name Copy", code)
        PosFlow.waitForToast("Company code already exists")
        return again
    }

    /** Creates a company through its form and waits until it is stored. */
    fun createCompany(mgmt: ManagementActivity, name: String, code: String) {
        saveCompany(openCompanyForm(mgmt), name, code)
        val db = PosFlow.db(mgmt)
        AppDriver.waitUntil { runBlocking { db.companyDao().getCompanyByCode(code) } != null }
    }

    /** Shops tab's add button → the shop form, filled and saved; waits until the shop is stored. */
    fun createShop(mgmt: ManagementActivity, name: String, company: String) {
        selectTab(mgmt, 1)
        val page = PosFlow.fragment<ShopManagementFragment>(mgmt)
        AppDriver.waitUntil { PosFlow.all(mgmt.supportFragmentManager.fragments).none { it is ShopDialogFragment } }
        page.requireView().findViewById<View>(R.id.fab_add_shop).performClick()
        val dialog = PosFlow.fragment<ShopDialogFragment>(mgmt)
        fillShop(dialog.requireView(), name, company)
        dialog.requireView().findViewById<Button>(R.id.btn_save).performClick()
        val db = PosFlow.db(mgmt)
        AppDriver.waitUntil { runBlocking { db.shopDao().getAllShops().first() }.any { it.name == name } }
    }

    fun fillShop(root: View, name: String, company: String) {
        PosFlow.text(root, R.id.et_shop_name, name)
        PosFlow.text(root, R.id.et_address, "12 Market Road")
        PosFlow.text(root, R.id.et_mobile, "01711000000")
        PosFlow.pick(root, R.id.et_company, company)
    }

    /** Users tab's add button → the user form (an Executive of [company]'s [shop]), saved; waits until stored. */
    fun addUser(mgmt: ManagementActivity, username: String, name: String, company: String, shop: String) {
        selectTab(mgmt, 2)
        AppDriver.waitUntil { PosFlow.all(mgmt.supportFragmentManager.fragments).none { it is UserDialogFragment } }
        mgmt.findViewById<View>(R.id.fab_add).performClick()
        val root = PosFlow.fragment<UserDialogFragment>(mgmt).requireView()
        PosFlow.text(root, R.id.et_username, username)
        PosFlow.text(root, R.id.et_password, "till1234")
        PosFlow.text(root, R.id.et_name, name)
        PosFlow.text(root, R.id.et_mobile, "01811000000")
        PosFlow.pick(root, R.id.spinner_role, "Executive")
        PosFlow.pick(root, R.id.spinner_shop, shop)
        PosFlow.pick(root, R.id.spinner_company, company)
        root.findViewById<Button>(R.id.btn_save).performClick()
        val db = PosFlow.db(mgmt)
        AppDriver.waitUntil { runBlocking { db.userDao().getUserByUsername(username) } != null }
    }

    /** The AlertDialog shown after [before] (the one shown last before the tap that opens it). */
    fun nextDialog(before: android.app.Dialog?): AlertDialog {
        AppDriver.waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Confirms the AlertDialog the screen just showed. */
    fun confirm() {
        AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
