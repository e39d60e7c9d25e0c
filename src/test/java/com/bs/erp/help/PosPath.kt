package com.bs.erp.help

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.presentation.view.PosMainActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The way to the ERP/POS dashboard as a person goes: log in, tap "M ERP" on the main menu. */
object PosPath {

    /** Logs a new account in (made [paidTier] first when given) and opens the POS dashboard; returns it with the email. */
    fun openPos(name: String, paidTier: Int? = null): Pair<PosMainActivity, String> {
        val email = AppDriver.signUpOnServer(name, "secret12")
        paidTier?.let { AppDriver.setPaid(email, it) }
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret12")
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        AppDriver.awaitOwnPosUser(main)
        tap(main.findViewById(R.id.recycler), R.id.gridMainMenuText, "M ERP")
        return AppDriver.follow(main, PosMainActivity::class.java).get() to email
    }

    /** Taps the dashboard tile labelled [label] once the POS dashboard has filled. */
    fun tapTile(pos: Activity, label: String) = tap(pos.findViewById(R.id.rvDashboard), R.id.tv_label, label)

    /** Scrolls [grid] to the item whose [labelId] text is [label] (a count may follow on a line of its own) and taps it. */
    fun tap(grid: RecyclerView, labelId: Int, label: String) {
        // the list may be bound again when the server's copy arrives: look until the tile is there
        var tile: android.view.View? = null
        AppDriver.waitUntil {
            tile = (0 until (grid.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { i ->
                grid.scrollToPosition(i)
                ShadowLooper.idleMainLooper()
                grid.findViewHolderForAdapterPosition(i)?.itemView?.takeIf {
                    val text = it.findViewById<TextView>(labelId)?.text?.toString()
                    text == label || text?.startsWith("$label\n") == true
                }
            }
            tile != null
        }
        tile!!.performClick()
    }

    /** The app's confirmation dialog (DialogManager) titled [title], once it shows. */
    fun confirmation(title: String): Dialog {
        AppDriver.waitUntil {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title }
        }
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title }
    }

    /** Taps the confirmation dialog's button (R.id.btnPositive, btnNeg, btnNeutral). */
    fun Dialog.tap(button: Int) = findViewById<Button>(button).performClick()
}
