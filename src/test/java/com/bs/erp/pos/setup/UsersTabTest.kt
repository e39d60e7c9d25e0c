/*
 * Checks the Users tab in the POS dashboard's bottom navigation. A new user is refused until a
 * shop is chosen, and is then stored linked to exactly that shop. A user switched to Company Admin
 * keeps that role through an edit. A pending password is cleared once the upload marks the user
 * synced. The company and shop are first made through Company Management, and those screens are
 * then finished so the dashboard is in front again.
 */
package com.bs.erp.pos.setup

import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.presentation.view.CreateUserDialogFragment
import com.bs.erp.pos.presentation.view.SignupFragment
import com.bs.erp.pos.presentation.viewModel.SignupViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class UsersTabTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    /** Picks [label] in a dropdown field that has no item listener: the text is what the form reads. */
    private fun choose(root: android.view.View, id: Int, label: String) {
        val field = root.findViewById<android.widget.AutoCompleteTextView>(id)
        // The adapter is filled asynchronously. The wait ensures that only a label the dropdown
        // actually offers is typed.
        AppDriver.waitUntil { field.adapter != null && (0 until field.adapter.count).any { field.adapter.getItem(it) == label } }
        // With filter set to false, no suggestion list opens.
        field.setText(label, false)
    }

    @Test
    fun theUsersTabAddsAUserToAShopAndRefusesOneWithoutAShop() {
        val pos = PosFlow.openPosDashboard("Tab Owner", tier = 4)
        val setup = PosFlow.openSetup(pos)
        val mgmt = PosFlow.openManagement(setup, "Company Management")
        Forms.createCompany(mgmt, "Tab Co", "TAB")
        Forms.createShop(mgmt, "Tab Shop", "Tab Co")
        // Finishing both screens brings the POS dashboard back to the front.
        listOf(mgmt, setup).forEach { it.finish() }

        // Setting selectedItemId on BottomNavigationView fires its selection listener, just as a
        // tap would.
        pos.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.signupFragment
        val tab = PosFlow.fragment<SignupFragment>(pos).requireView()
        tab.findViewById<android.view.View>(R.id.fab_add_user).performClick()
        val form = PosFlow.fragment<CreateUserDialogFragment>(pos).requireView()
        PosFlow.text(form, R.id.usernameEditText, "tab.clerk")
        PosFlow.text(form, R.id.passwordEditText, "till1234")
        choose(form, R.id.role_type_input, "Executive")
        form.findViewById<Button>(R.id.signupButton).performClick()
        // Username, password and role are filled but no shop is chosen, so the form refuses to
        // save.
        PosFlow.waitForToast("Please fill all fields")

        choose(form, R.id.shop_type_input, "Tab Shop")
        form.findViewById<Button>(R.id.signupButton).performClick()
        val db = PosFlow.db(pos)
        AppDriver.waitUntil { runBlocking { db.userDao().getUserByUsername("tab.clerk") } != null }
        // Only the lookup matters here, because the new user has to appear in the tab's list.
        PosFlow.row(tab.findViewById<RecyclerView>(R.id.user_list), R.id.username, "tab.clerk") // no name: the login is the main line
        val shops = runBlocking { db.userDao().getUserShops(db.userDao().getUserByUsername("tab.clerk")!!.userId) }
        // Shop ids are held as Long, while getShopById takes an Int, hence the toInt. The list
        // must be exactly the one chosen shop.
        assertEquals(listOf("Tab Shop"), shops.map { runBlocking { db.shopDao().getShopById(it.shopId.toInt()) }?.name })

        // An edit of a Company Admin saves the role it has, not "Admin", which is stored as Super Admin.
        val clerk = runBlocking { db.userDao().getUserByUsername("tab.clerk")!! }.userId
        val companyAdmin = runBlocking { db.roleDao().getRoleByName("Company Admin")!!.roleId }
        runBlocking {
            db.userDao().updateUser(db.userDao().getUserByUsername("tab.clerk")!!.copy(posRoleId = companyAdmin))
            db.userDao().deleteUserRole(clerk)
            db.userDao().insertUserRole(UserRole(clerk, companyAdmin))
        }
        // ViewModelProvider with the same owner and class returns the fragment's own view model.
        // refreshUsers reloads the list so the row shows the new role.
        ViewModelProvider(PosFlow.fragment<SignupFragment>(pos))[SignupViewModel::class.java].refreshUsers()
        PosFlow.row(tab.findViewById<RecyclerView>(R.id.user_list), R.id.user_role, "Company Admin").findViewById<Button>(R.id.btn_edit).performClick()
        // The predicate waits for the dialog whose button reads the update_user string, that is,
        // the form opened for editing. It is saved without any change.
        PosFlow.fragment<CreateUserDialogFragment>(pos) { it.view?.findViewById<Button>(R.id.signupButton)?.text == pos.getString(R.string.update_user) }.requireView().findViewById<Button>(R.id.signupButton).performClick()
        PosFlow.waitForToast("User updated and database backup saved")
        // Both the user row and its role links must still name Company Admin, with exactly one
        // link.
        assertEquals(companyAdmin, runBlocking { db.userDao().getUserByUsername("tab.clerk")!! }.posRoleId)
        assertEquals(listOf(companyAdmin), runBlocking { db.userDao().getUserRoles(clerk) }.map { it.roleId })

        // A reset password waits on the device only until the upload hands it to the server.
        runBlocking { db.userDao().updateUser(db.userDao().getUserByUsername("tab.clerk")!!.copy(synced = 0, pendingPassword = "till5678")) }
        org.robolectric.Shadows.shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        // The upload marks the user synced; only then may the pending password be gone.
        AppDriver.waitUntil(30_000) { runBlocking { db.userDao().getUserByUsername("tab.clerk")!! }.synced == 1 }
        assertEquals(null, runBlocking { db.userDao().getUserByUsername("tab.clerk")!! }.pendingPassword)
    }
}
