/*
 * Covers the sync paths: upload from the POS toolbar, download of rows made on the server, a
 * forced-update prompt that syncs pending sales before blocking, the drawer's upload of pending
 * images through a background worker, and a GPS fix posted to the server. SyncFlow holds the
 * shared steps. It stores local data the way the POS screens do, looks up a server owner id by
 * email, logs in, and feeds in the system events the app listens for. Each check reads the
 * database or BackendServer's store, polling while background work runs.
 */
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
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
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
        // The DAO calls block, so they run through io. The upload is done once no unsynced order
        // is left.
        AppDriver.waitUntil { SyncFlow.io { db.orderMasterDao().getUnsyncedOrders() }.isEmpty() }
        val owner = SyncFlow.ownerId(email)
        val store = BackendServer.store()!!
        // Exactly one server order carries this client id, so the sale was not sent twice. Its new
        // category was uploaded as well.
        assertEquals(1, store.find("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", clientId))).size)
        assertEquals(1, store.find("categories", Store.eq("owner_id", owner).and(Store.eq("name", "Cold Drinks"))).size)
        // all is also true for an empty table, but the sale above inserted a category, so at least
        // one is checked.
        assertTrue(runBlocking { db.categoryDao().getAllCategoriesSync() }.all { it.synced == 1 })
    }

    @Test fun downloadNewBringsAnotherDevicesRows() {
        val (pos, email) = PosPath.openPos("Sync Downloader", paidTier = 4)
        // A row inserted straight into the server store under this owner, as another device's
        // upload would leave it.
        BackendServer.store()!!.insert("categories", JsonObject().apply {
            addProperty("owner_id", SyncFlow.ownerId(email))
            addProperty("item_id", 9001)
            addProperty("name", "Fresh Fruit")
        })
        shadowOf(pos).clickMenuItem(R.id.action_download_new)
        val dao = AppDatabase.getDatabase(pos).categoryDao()
        // The server's item_id 9001 must become the local id, and both id and name are checked.
        AppDriver.waitUntil { runBlocking { dao.getAllCategoriesSync() }.any { it.id == 9001L && it.name == "Fresh Fruit" } }
    }

    @Test fun aForcedUpdateSyncsPendingSalesFirst() {
        AppDriver.backend()
        // The sale is stored with the application context before any screen opens, so it is
        // already pending when the login meets the forced update.
        val clientId = SyncFlow.makeLocalSale(androidx.test.core.app.ApplicationProvider.getApplicationContext(), null)
        // The login and the check run while the server asks for version 211. The old minimum comes
        // back only after the block ends.
        SyncFlow.requireVersion(211) {
            val (main, email) = SyncFlow.logIn("Sync Updater")
            SyncFlow.answerForcedUpdate(main)
            val store = BackendServer.store()!!
            // The pending sale must be on the server by the time "Update required" shows.
            assertEquals(1, store.find("orders", Store.eq("owner_id", SyncFlow.ownerId(email)).and(Store.eq("clientOrderId", clientId))).size)
        }
    }

    @Test fun theDrawersUploadSendsPendingImages() {
        val (main, email) = SyncFlow.logIn("Sync Photographer")
        val images = AppDatabase.getDatabase(main).imageDao()
        SyncFlow.uploadImage(main, email, "shop-front.jpg")
        // Checked right after uploadImage returns, which itself waited for both conditions.
        assertTrue(SyncFlow.io { images.getUnsyncedImages() }.isEmpty())
        // first with !! fails the test if no image row exists for this owner.
        val row = BackendServer.store()!!.first("images", Store.eq("owner_id", SyncFlow.ownerId(email)))!!
        assertEquals("shop-front.jpg", row["name"].asString)
    }

    @Test fun locationFixReachesTheServer() {
        val (main, email) = SyncFlow.logIn("Sync Tracker")
        SyncFlow.feedLocation(main, 23.8103, 90.4125)
        val store = BackendServer.store()!!
        val owner = SyncFlow.ownerId(email)
        AppDriver.waitUntil { store.find("gps_tracks", Store.eq("owner_id", owner)).isNotEmpty() }
        // The latitude is stored as a string and must match the fed value exactly. single fails on
        // a duplicate track.
        assertEquals("23.8103", store.find("gps_tracks", Store.eq("owner_id", owner)).single()["latitude"].asString)
    }
}

/** Local data as the POS screens store it, and the ways into the sync jobs. */
object SyncFlow {

    /** Runs a blocking DAO call off the main thread, as the app does. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Takes the first server user with this email. The !! throws if the account does not exist,
     * which fails the calling test.
     */
    fun ownerId(email: String): Long = BackendServer.store()!!.first("users", Store.eq("email", email))!!["id"].asLong

    /** Logs a new paid account in; returns the main menu and the email. */
    fun logIn(name: String): Pair<MainActivity, String> {
        val email = AppDriver.signUpOnServer(name, "secret12")
        // Paid tier 4 is set on the server before the login, so the session starts with it.
        AppDriver.setPaid(email, 4)
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        // Waits for MainActivity to be started from the login screen and pairs it with the email
        // for ownerId lookups.
        return AppDriver.follow(login, MainActivity::class.java).get() to email
    }

    /** An unsynced sale of one line (and, when named, a new unsynced category); returns the order's client id. */
    fun makeLocalSale(context: Context, category: String?): String = runBlocking {
        val db = AppDatabase.getDatabase(context)
        // A category is inserted only when one is named. Otherwise the line's categoryName is
        // empty.
        category?.let { db.categoryDao().insertCategory(CategoryEntity(name = it)) }
        // A random UUID keeps each sale distinct. The order number uses its first 8 characters,
        // giving "INV-" plus 8 characters.
        val clientId = UUID.randomUUID().toString()
        // insert returns the new row id as a Long, which links the detail line through toInt.
        val orderId = db.orderMasterDao().insert(OrderMasterEntity(
            orderNumber = "INV-${clientId.take(8)}", customerId = null, customerName = "Walk-in", customerPhone = null,
            subtotal = 50.0, totalAmount = 50.0, netPayableAmount = 50.0, totalWithVat = 50.0,
            orderDate = "2026-12-17", clientOrderId = clientId
        ))
        // One line of 2 × 25.0 = 50.0, matching every total on the order.
        db.orderDetailDao().insert(OrderDetailEntity(
            orderMasterId = orderId.toInt(), productId = 1, productCode = "P-1", productName = "Cola",
            categoryName = category ?: "", quantity = 2, unitPrice = 25.0, lineTotal = 50.0, lineNetAmount = 50.0
        ))
        clientId
    }

    /** Runs [block] while the stand-in asks for at least [version] (an app update is out), then asks as before. */
    fun requireVersion(version: Int, block: () -> Unit) {
        val store = BackendServer.store()!!
        // Reads the current minimum from the first app_settings row so that it can be restored.
        val before = store.first("app_settings") { true }!!["min_version_code"].asInt
        // The { true } filter updates every app_settings row.
        store.update("app_settings", { true }) { it.addProperty("min_version_code", version) }
        // finally restores the minimum even when the block throws, so later tests see the old
        // value.
        try { block() } finally { store.update("app_settings", { true }) { it.addProperty("min_version_code", before) } }
    }

    /** The forced-update dialog on [main] answered with "Sync now"; returns once "Update required" shows. */
    fun answerForcedUpdate(main: MainActivity) {
        // null when the latest dialog is not an AlertDialog.
        fun latest() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog
        // Empty when no dialog shows or it has no message view, so contains simply stays false.
        fun message() = latest()?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString().orEmpty()
        AppDriver.waitUntil { message().contains("sync your data so sales are not lost") }
        AppDriver.screenshot(main, "sync-03-forced-update")
        // The positive button is the "Sync now" answer.
        latest()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The message changes once the sync has finished.
        AppDriver.waitUntil { message().contains("Local data is synced") }
    }

    /** An image row (a photo the app kept for upload) sent by the drawer's "upload unsynced data" through MyWorker. */
    fun uploadImage(main: MainActivity, email: String, name: String) {
        // A 64-byte file in the app's files directory gives the image row a real file to upload.
        val file = java.io.File(main.filesDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val images = AppDatabase.getDatabase(main).imageDao()
        // isSynced 0 marks the row as pending for the worker.
        io { images.insertImage(ImageEntity(imageName = name, folderName = "img/user/2026-12-17", imagePath = file.path, isSynced = 0L)) }
        val drawer = main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
        val stored = { BackendServer.store()!!.find("images", Store.eq("owner_id", ownerId(email)).and(Store.eq("name", name))).isNotEmpty() }
        // The item is ignored while the start-of-session sync runs, so it is tapped until the worker starts.
        AppDriver.waitUntil {
            // Validated again on each pass so the worker's connected constraint stays met.
            networkValidated(main)
            // Tapped only while the server lacks the image, so a finished upload is not started
            // again.
            if (!stored()) drawer.menu.performIdentifierAction(R.id.menu_unSyncData, 0)
            // Gives the worker half a second to run between checks.
            Thread.sleep(500)
            // Done only when the server has the row and no local image is still unsynced.
            stored() && io { images.getUnsyncedImages() }.isEmpty()
        }
    }

    /**
     * The network validated, as a device's is once online (WorkManager's "connected" constraint asks
     * for it), and the registered network callbacks told so, as the system would.
     */
    fun networkValidated(context: Context) {
        val cm = context.getSystemService(android.net.ConnectivityManager::class.java)
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Sets the capabilities on the current default network, as getNetworkCapabilities will
        // report them.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Robolectric does not notify callbacks by itself, so each registered one is told here.
        // The !! requires a default network to exist.
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    /** A fused-location fix delivered to the app's GPS receiver, as the location service's updates arrive. */
    fun feedLocation(context: Context, lat: Double, lon: Double) {
        // A fix from the "fused" provider stamped with the current time.
        val fix = Location("fused").apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() }
        // An explicit intent to the receiver, with its own action for location updates.
        val intent = Intent(context, GPSBroadcastReceiver::class.java).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix)))
        // The intent carries the result under the extra key LocationResult reads, so the receiver
        // handles it as a real update.
        context.sendBroadcast(intent)
    }
}
