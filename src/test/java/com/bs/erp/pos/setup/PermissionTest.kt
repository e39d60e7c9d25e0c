/*
 * Covers the two permission screens. The catalogue screen under System Setup must report found
 * items. The per-user menu access screen must save a grant to the backend for a user that exists
 * only on the server. The second test inserts that user through the arrange hook of
 * openPosDashboard, so the user is already on the server when the owner logs in. It then waits for
 * the permission catalogue, selects every module, saves, and reads the user_permissions record
 * back from the backend store.
 */
package com.bs.erp.pos.setup

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.RolePermissionActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PermissionTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun thePermissionCatalogueIsListed() {
        val pos = PosFlow.openPosDashboard("Catalogue Owner", tier = 4)
        val setup = PosFlow.openSetup(pos)
        PosFlow.tap(setup, R.id.rv_setup, "Permission Management")
        val permissions = AppDriver.follow(setup, PermissionManagementActivity::class.java).get()
        val status = permissions.findViewById<TextView>(R.id.status_text)
        // The test passes once the status text begins with Found. The number that follows it is
        // not checked.
        AppDriver.waitUntil { status.text.startsWith("Found ") }
    }

    @Test
    fun aUsersMenuAccessIsAssignedOnTheServer() {
        val store = BackendServer.store()
        // This is set inside the arrange callback, which runs during openPosDashboard before
        // login.
        var clerk = 0L
        val pos = PosFlow.openPosDashboard("Access Owner", tier = 4) { owner ->
            // a POS user the org already has (made on another device)
            clerk = BackendServer.store()!!.insert("users", JsonObject().apply {
                // System.nanoTime makes each run's username distinct.
                addProperty("owner_id", owner); addProperty("username", "clerk.${System.nanoTime()}")
                addProperty("name", "Clerk One"); addProperty("role_id", 4); addProperty("company_id", 0)
            })["id"].asLong
        }
        PosFlow.catalogue(pos)
        PosFlow.tap(pos, R.id.rvDashboard, "User Permissions")
        val screen = AppDriver.follow(pos, RolePermissionActivity::class.java).get()
        val modules = screen.findViewById<LinearLayout>(R.id.containerModules)
        // Saving waits until module rows are listed and the hint mentions defaults, so Select All
        // has entries to tick.
        AppDriver.waitUntil { modules.childCount > 0 && screen.findViewById<TextView>(R.id.tvTargetHint).text.contains("defaults") }
        screen.findViewById<Button>(R.id.btnSelectAll).performClick()
        screen.findViewById<Button>(R.id.btnSave).performClick()
        PosFlow.waitForToast("Menu access saved for Clerk One. They get it on their next login/sync.")
        // The !! fails the test if no user_permissions record exists for the clerk's id. The test
        // then needs at least one permission id in it.
        val granted = store!!.first("user_permissions", Store.eq("user_id", clerk))!!.getAsJsonArray("permission_ids")
        assertTrue(granted.size() > 0)
    }
}
