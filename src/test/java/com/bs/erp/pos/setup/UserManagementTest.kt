/*
 * Exercises User Management. It adds two cashiers to a shop of a new company, renames one, deletes
 * the other, uploads, and checks that the server holds the edited user and not the deleted one.
 * Last, it recreates the screen with the edit form open. The management screen is opened a second
 * time before the edits, because the user list is read when the tab opens. The owner id captured
 * from openPosDashboard limits the server queries to this account.
 */
package com.bs.erp.pos.setup

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.dialog.UserDialogFragment
import com.bs.erp.pos.presentation.fragment.UserManagementFragment
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class UserManagementTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun twoUsersAreCreatedOneEditedOneDeletedAndTheRestUploaded() {
        var owner = 0L
        val pos = PosFlow.openPosDashboard("User Owner", tier = 4) { owner = it }
        val setup = PosFlow.openSetup(pos)
        val mgmt = PosFlow.openManagement(setup, "User Management")
        Forms.createCompany(mgmt, "Till Co", "TIL")
        Forms.createShop(mgmt, "Till Shop", "Till Co")
        Forms.addUser(mgmt, "cashier.one", "Cashier One", "Till Co", "Till Shop")
        Forms.addUser(mgmt, "cashier.two", "Cashier Two", "Till Co", "Till Shop")

        // the list is read when the tab opens: open it again from System Setup
        val users = PosFlow.openManagement(setup, "User Management")
        // The list comes from the second screen, which shows both new users.
        val list = PosFlow.fragment<UserManagementFragment>(users).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        PosFlow.row(list, R.id.user_login, "cashier.one").findViewById<View>(R.id.btn_edit).performClick()
        // The predicate picks the dialog prefilled with "Cashier One", which is the edit form for
        // that row.
        val edit = PosFlow.fragment<UserDialogFragment>(users) {
            it.view?.findViewById<EditText>(R.id.et_name)?.text?.toString() == "Cashier One"
        }
        // The company field fills asynchronously, so the name is changed only after the field
        // shows "Till Co".
        AppDriver.waitUntil { edit.requireView().findViewById<EditText>(R.id.spinner_company).text.toString() == "Till Co" }
        PosFlow.text(edit.requireView(), R.id.et_name, "Cashier One Senior")
        edit.requireView().findViewById<Button>(R.id.btn_save).performClick()
        val db = PosFlow.db(users)
        // The user is found by login, which stays the same, while the display name is the part
        // that changed.
        AppDriver.waitUntil { runBlocking { db.userDao().getUserByUsername("cashier.one") }?.name == "Cashier One Senior" }

        PosFlow.row(list, R.id.user_login, "cashier.two").findViewById<View>(R.id.btn_delete).performClick()
        // Deleting asks for confirmation first, and the dialog is answered here.
        Forms.confirm()
        PosFlow.waitForToast("User deleted from device and server.")

        // the toolbar's upload creates the remaining user on the server
        shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        val store = BackendServer.store()!!
        // The upload gets a 30-second limit and is matched on owner and login.
        AppDriver.waitUntil(30_000) { store.find("users", Store.eq("owner_id", owner).and(Store.eq("username", "cashier.one"))).isNotEmpty() }
        // single fails if the user was uploaded twice. The server row must carry the edited name.
        val onServer = store.find("users", Store.eq("owner_id", owner).and(Store.eq("username", "cashier.one"))).single()
        assertEquals("Cashier One Senior", onServer["name"].asString)
        // The deleted user must not appear on the server at all.
        assertEquals(0, store.find("users", Store.eq("owner_id", owner).and(Store.eq("username", "cashier.two"))).size)

        // Turned while the user form shows, the screen comes back without it: its save listener can't return.
        PosFlow.row(list, R.id.user_login, "cashier.one").findViewById<View>(R.id.btn_edit).performClick()
        // Waits until the edit dialog is attached and not being removed, so the recreation happens
        // while the form shows.
        PosFlow.fragment<UserDialogFragment>(users) { !it.isRemoving }
        users.recreate()
        AppDriver.waitUntil { true }
        // takeIf turns a dismissed dialog into null. Any dialog still showing must not contain the
        // username field.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.et_username))
    }
}
