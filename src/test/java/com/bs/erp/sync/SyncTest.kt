package com.bs.erp.sync

import android.content.Context
import android.content.Intent
import android.location.Location
import android.widget.Button
import android.widget.EditText
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.help.PosPath
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.Location.GPSBroadcastReceiver
import com.bs.erp.pos.data.entity.CategoryEntity
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(AppTestRunner::class)
class SyncTest {

    @After fun close() = AppDriver.closeAll()

    @Test fun uploadSyncSendsCatalogAndOrders() {
        val (pos, email) = PosPath.openPos("Sync Uploader", paidTier = 4)
        val clientId = SyncFlow.makeLocalSale(pos, "Cold Drinks")
        shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        val db = AppDatabase.getDatabase(pos)
        AppDriver.waitUntil { SyncFlow.io { db.orderMasterDao().getUnsyncedOrders() }.isEmpty() }
        val owner = SyncFlow.ownerId(email)
        val store = BackendServer.store()!!
        assertEquals(1, store.find("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", clientId))).size)
        assertEquals(1, store.find("categories", Store.eq("owner_id", owner).and(Store.eq("name", "Cold Drinks"))).size)
        assertTrue(runBlocking { db.categoryDao().getAllCategoriesSync() }.all { it.synced == 1 })
    }

    @Test fun downloadNewBringsAnotherDevicesRows() {
        val (pos, email) = PosPath.openPos("Sync Downloader", paidTier = 4)
        BackendServer.store()!!.insert("categories", JsonObject().apply {
            addProperty("owner_id", SyncFlow.ownerId(email))
            addProperty("item_id", 9001)
            addProperty("name", "Fresh Fruit")
        })
        shadowOf(pos).clickMenuItem(R.id.action_download_new)
        val dao = AppDatabase.getDatabase(pos).categoryDao()
        AppDriver.waitUntil { runBlocking { dao.getAllCategoriesSync() }.any { it.id == 9001L && it.name == "Fresh Fruit" } }
    }

    @Test fun locationFixReachesTheServer() {
        val (main, email) = SyncFlow.logIn("Sync Tracker")
        SyncFlow.feedLocation(main, 23.8103, 90.4125)
        val store = BackendServer.store()!!
        val owner = SyncFlow.ownerId(email)
        AppDriver.waitUntil { store.find("gps_tracks", Store.eq("owner_id", owner)).isNotEmpty() }
        assertEquals("23.8103", store.find("gps_tracks", Store.eq("owner_id", owner)).single()["latitude"].asString)
    }
}

/** Local data as the POS screens store it, and the ways into the sync jobs. */
object SyncFlow {

    /** Runs a blocking DAO call off the main thread, as the app does. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun ownerId(email: String): Long = BackendServer.store()!!.first("users", Store.eq("email", email))!!["id"].asLong

    /** Logs a new paid account in; returns the main menu and the email. */
    fun logIn(name: String): Pair<MainActivity, String> {
        val email = AppDriver.signUpOnServer(name, "secret12")
        AppDriver.setPaid(email, 4)
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        return AppDriver.follow(login, MainActivity::class.java).get() to email
    }

    /** An unsynced sale of one line (and, when named, a new unsynced category); returns the order's client id. */
    fun makeLocalSale(context: Context, category: String?): String = runBlocking {
        val db = AppDatabase.getDatabase(context)
        category?.let { db.categoryDao().insertCategory(CategoryEntity(name = it)) }
        val clientId = UUID.randomUUID().toString()
        val orderId = db.orderMasterDao().insert(OrderMasterEntity(
            orderNumber = "INV-${clientId.take(8)}", customerId = null, customerName = "Walk-in", customerPhone = null,
            subtotal = 50.0, totalAmount = 50.0, netPayableAmount = 50.0, totalWithVat = 50.0,
            orderDate = "2026-12-17", clientOrderId = clientId
        ))
        db.orderDetailDao().insert(OrderDetailEntity(
            orderMasterId = orderId.toInt(), productId = 1, productCode = "P-1", productName = "Cola",
            categoryName = category ?: "", quantity = 2, unitPrice = 25.0, lineTotal = 50.0, lineNetAmount = 50.0
        ))
        clientId
    }

    /** A fused-location fix delivered to the app's GPS receiver, as the location service's updates arrive. */
    fun feedLocation(context: Context, lat: Double, lon: Double) {
        val fix = Location("fused").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() }
        val intent = Intent(context, GPSBroadcastReceiver::class.java).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix)))
        context.sendBroadcast(intent)
    }
}
