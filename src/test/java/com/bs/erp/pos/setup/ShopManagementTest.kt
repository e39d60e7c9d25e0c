/*
 * Exercises Shop Management from start to end. It creates a company and two shops, then renames
 * one shop while moving it to a company that was inserted while its dialog was open. It deletes
 * the other shop, uploads, and checks the server. Last, it recreates the activity with the edit
 * dialog open. Each step waits on the database or the server store, since saves and uploads finish
 * off the main thread. The owner id captured from openPosDashboard limits the server queries to
 * this account.
 */
package com.bs.erp.pos.setup

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment
import com.bs.erp.pos.presentation.fragment.ShopManagementFragment
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ShopManagementTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun twoShopsAreCreatedOneEditedOneDeletedAndTheRestUploaded() {
        var owner = 0L
        val pos = PosFlow.openPosDashboard("Shop Owner", tier = 4) { owner = it }
        val mgmt = PosFlow.openManagement(PosFlow.openSetup(pos), "Shop Management")
        val db = PosFlow.db(mgmt)
        Forms.createCompany(mgmt, "Bazaar Co", "BZR")
        Forms.createShop(mgmt, "North Shop", "Bazaar Co")
        Forms.createShop(mgmt, "South Shop", "Bazaar Co")

        val list = PosFlow.fragment<ShopManagementFragment>(mgmt).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        PosFlow.row(list, R.id.shop_name, "North Shop").findViewById<View>(R.id.btn_edit).performClick()
        // The predicate selects the dialog prefilled with "North Shop", which is the edit dialog
        // for that row.
        val edit = PosFlow.fragment<ShopDialogFragment>(mgmt) {
            it.view?.findViewById<EditText>(R.id.et_shop_name)?.text?.toString() == "North Shop"
        }
        PosFlow.text(edit.requireView(), R.id.et_shop_name, "North Shop Main")
        // A company added meanwhile, as a sync would, keeps what was typed and lists each company once.
        runBlocking { db.companyDao().insertCompany(com.bs.erp.pos.data.entity.CompanyEntity(companyName = "Delta Co", companyCode = "DLT")) }
        // The expected count is read from the DAO after the insert. With only Bazaar Co and Delta
        // Co active, it is 2. The adapter must reach exactly that count, so a company listed twice
        // would keep the wait from ending.
        val active = runBlocking { db.companyDao().getAllActiveCompanies().first() }.size
        AppDriver.waitUntil { edit.requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.et_company).adapter?.count == active }
        // Refreshing the company list must not reset the name typed before the insert.
        assertEquals("North Shop Main", edit.requireView().findViewById<EditText>(R.id.et_shop_name).text.toString())
        // Typing filters the company list; the company picked from it is the one stored.
        val companyField = edit.requireView().findViewById<android.widget.AutoCompleteTextView>(R.id.et_company)
        (companyField.adapter as android.widget.Filterable).filter.filter("Delta")
        // Filtering runs asynchronously, hence the wait. "Delta" matches Delta Co but not Bazaar
        // Co, so one entry is left.
        AppDriver.waitUntil { companyField.adapter.count == 1 }
        PosFlow.pick(edit.requireView(), R.id.et_company, "Delta Co")
        edit.requireView().findViewById<Button>(R.id.btn_save).performClick()
        // The rename is saved asynchronously, so the test waits until the new name appears among
        // the stored shops.
        AppDriver.waitUntil { runBlocking { db.shopDao().getAllShops().first() }.any { it.name == "North Shop Main" } }
        val delta = runBlocking { db.companyDao().getCompanyByCode("DLT") }!!.companyId
        // single fails if the rename created a second row. The shop must now carry Delta Co's id
        // instead of Bazaar Co's.
        assertEquals(delta, runBlocking { db.shopDao().getAllShops().first() }.single { it.name == "North Shop Main" }.companyId)

        PosFlow.row(list, R.id.shop_name, "South Shop").findViewById<View>(R.id.btn_delete).performClick()
        // Deleting goes through a confirmation dialog, which is answered here before the toast
        // reports removal from device and server.
        Forms.confirm()
        PosFlow.waitForToast("Shop deleted from device and server.")
        // Only the renamed shop remains on the device.
        assertEquals(listOf("North Shop Main"), runBlocking { db.shopDao().getAllShops().first() }.map { it.name })

        // the toolbar's upload sends the shop to the server
        shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        val store = BackendServer.store()!!
        // The upload gets a 30-second limit. The query matches on owner and new name, so the
        // rename itself must have reached the server.
        AppDriver.waitUntil(30_000) { store.find("shops", Store.eq("owner_id", owner).and(Store.eq("name", "North Shop Main"))).isNotEmpty() }

        // Turned while the shop form shows, the screen comes back without it: its save listener can't return.
        PosFlow.row(list, R.id.shop_name, "North Shop Main").findViewById<View>(R.id.btn_edit).performClick()
        // Waits until the edit dialog fragment is attached and not being removed, so the
        // recreation happens while the form shows.
        PosFlow.fragment<ShopDialogFragment>(mgmt) { !it.isRemoving }
        mgmt.recreate()
        AppDriver.waitUntil { true }
        // takeIf turns a dismissed dialog into null. Any dialog still showing must not contain the
        // shop name field.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.et_shop_name))
    }
}
