package com.bs.erp.sync

import android.content.Context
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.common.AppDataResetManager
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The start command's sync tour, by a paid shop owner who logs in. */
object SyncTour {

    fun run() {
        val pos = ProductsFlow.openPosDashboard("Demo Syncer")
        val email = User.getInstance(pos).get()!!.aempUsnm!!
        val owner = SyncFlow.ownerId(email)
        val store = BackendServer.store()!!

        // A sale and a category made here go up, and the stand-in has them
        val sale = SyncFlow.makeLocalSale(pos, "Tour Snacks")
        shadowOf(pos).clickMenuItem(R.id.action_upload_sync)
        AppDriver.waitUntil { store.find("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", sale))).isNotEmpty() }
        check(store.find("categories", Store.eq("owner_id", owner).and(Store.eq("name", "Tour Snacks"))).size == 1)
        AppDriver.screenshot(pos, "sync-01-uploaded")

        // An image upload and the GPS receiver, from the main menu as the app starts it again
        val main = restart()
        SyncFlow.uploadImage(main, email, "tour-shop.jpg")
        AppDriver.screenshot(main, "sync-02-image-uploaded")
        SyncFlow.feedLocation(main, 23.7806, 90.2794)
        AppDriver.waitUntil { store.find("gps_tracks", Store.eq("owner_id", owner)).isNotEmpty() }

        // A pending sale when the app is out of date is synced before the update
        val pending = SyncFlow.makeLocalSale(pos, null)
        SyncFlow.requireVersion(211) { SyncFlow.answerForcedUpdate(restart()) }
        check(store.find("orders", Store.eq("owner_id", owner).and(Store.eq("clientOrderId", pending))).size == 1)

        // A fresh install of the app logs in and has the category from the server
        AppDriver.closeAll()
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.getSharedPreferences("install_state", Context.MODE_PRIVATE).edit().clear().commit()
        AppDatabase.clearInstance()
        AppDataResetManager.resetIfDomainChanged(app)
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val fresh = AppDriver.follow(login, MainActivity::class.java).get()
        val categories = AppDatabase.getDatabase(fresh).categoryDao()
        AppDriver.waitUntil { runBlocking { categories.getAllCategoriesSync() }.any { it.name == "Tour Snacks" } }
        AppDriver.screenshot(fresh, "sync-04-fresh-install")
    }

    /** The app started again: its screens closed, then the main menu opened anew. */
    private fun restart(): MainActivity {
        AppDriver.closeAll()
        return AppDriver.open(MainActivity::class.java).get()
    }
}
