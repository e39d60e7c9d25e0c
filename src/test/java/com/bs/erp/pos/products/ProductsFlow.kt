package com.bs.erp.pos.products

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog

/**
 * The way a person reaches the product screens: an account (paid, with one shop made on another
 * device) logs in, taps "M ERP" on the main menu, then dashboard tiles.
 */
object ProductsFlow {

    const val SHOP = "Main Store"

    /** Signs up [name] (paid at [tier], owning the shop [SHOP] on the server), logs in and opens M ERP. */
    fun openPosDashboard(name: String, tier: Int = 4): PosMainActivity {
        val email = AppDriver.signUpOnServer(name, "secret12")
        AppDriver.setPaid(email, tier)
        val store = BackendServer.store()!!
        val owner = store.first("users", Store.eq("email", email))!!["id"].asLong
        store.insert("shops", JsonObject().apply {
            addProperty("owner_id", owner)
            addProperty("item_id", 1)
            addProperty("name", SHOP)
            addProperty("address", "Road 1")
            addProperty("type", "Retail")
        })
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        AppDriver.awaitOwnPosUser(main)
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        var mErp: View? = null
        AppDriver.waitUntil {
            mErp = (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }
            mErp != null
        }
        AppDriver.waitUntil { com.bs.erp.subscription.SubscriptionManager.getCurrentSubscriptionValue(main) >= tier }
        // The grid is rebuilt when the start-of-session sync refills the menu, so a tap can land
        // on a row being replaced; tap again until the module starts.
        AppDriver.waitUntil {
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }?.performClick()
            Thread.sleep(300)
            org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null
        }
        return AppDriver.follow(main, PosMainActivity::class.java).get()
    }

    /** Taps the tile labelled [label] in the tile grid [gridId] (the dashboard's or a sub-menu's). */
    fun tap(pos: PosMainActivity, label: String, gridId: Int = R.id.rvDashboard) {
        var tile: View? = null
        AppDriver.waitUntil {
            val grid = pos.findViewById<RecyclerView>(gridId) ?: return@waitUntil false
            tile = (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_label)?.text == label }
            // Tiles further down are laid out once scrolled to, as a person would scroll.
            if (tile == null) grid.scrollBy(0, grid.height / 2)
            tile != null
        }
        tile!!.performClick()
        AppDriver.waitUntil { true }
    }

    /** Opens Product Management and then its tile [label]. */
    fun openProductScreen(pos: PosMainActivity, label: String) {
        tap(pos, "Product Management")
        tap(pos, label, R.id.rvProductManagement)
    }

    /** The fragment the POS host shows now. */
    fun shown(pos: PosMainActivity): Fragment =
        pos.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The latest dialog, once shown. */
    fun dialog(): AlertDialog {
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun AlertDialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    fun AlertDialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        getButton(which).performClick()
        AppDriver.waitUntil { true }
    }
}

/** The system's document picker, as a person would use it: hands [file] back to the screen that asked. */
object Picker {
    fun pick(pos: PosMainActivity, file: java.io.File) {
        val info = android.content.pm.ProviderInfo().apply {
            authority = "needs.bs.erp.fileprovider"
            grantUriPermissions = true
            exported = false
        }
        if (pos.contentResolver.acquireContentProviderClient(info.authority) == null) {
            org.robolectric.Robolectric.buildContentProvider(androidx.core.content.FileProvider::class.java).create(info)
        }
        val uri = androidx.core.content.FileProvider.getUriForFile(pos, info.authority, file)
        var asked: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        AppDriver.waitUntil { asked = org.robolectric.Shadows.shadowOf(pos).nextStartedActivityForResult; asked != null }
        org.robolectric.Shadows.shadowOf(pos).receiveResult(asked!!.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
    }
}
