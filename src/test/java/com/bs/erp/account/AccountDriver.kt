package com.bs.erp.account

import android.app.Dialog
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.signup.presentation.view.SignUpActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The ways into the account screens: sign-up and login through their screens, the menu grid's tiles. */
internal object AccountDriver {

    fun openSignUp(): SignUpActivity {
        AppDriver.backend()
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<TextView>(R.id.tv_sign_up).performClick()
        val signUp = AppDriver.follow(login, SignUpActivity::class.java).get()
        // The system asks for the location; the person says no (sign-up goes on without it).
        val question = shadowOf(signUp).lastRequestedPermission
        shadowOf(signUp).nextStartedActivity
        signUp.onRequestPermissionsResult(question.requestCode, question.requestedPermissions,
            IntArray(question.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        return signUp
    }

    fun fillSignUp(signUp: SignUpActivity, name: String, email: String, password: String, confirm: String, reference: String = "") {
        signUp.findViewById<EditText>(R.id.etFullName).setText(name)
        signUp.findViewById<EditText>(R.id.etEmail).setText(email)
        signUp.findViewById<EditText>(R.id.etMobile).setText("01711111111")
        signUp.findViewById<EditText>(R.id.etReferenceEmail).setText(reference)
        signUp.findViewById<EditText>(R.id.etPassword).setText(password)
        signUp.findViewById<EditText>(R.id.etConfirmPassword).setText(confirm)
        signUp.findViewById<Button>(R.id.btnSignUp).performClick()
    }

    fun logIn(email: String, password: String): MainActivity = logInTo(email, password).get()

    /** Logs in and waits for the main menu's grid; the main screen's controller (to leave and come back). */
    fun logInTo(email: String, password: String): ActivityController<MainActivity> {
        val login = AppDriver.open(LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.et_username).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java)
        val grid = main.get().findViewById<RecyclerView>(R.id.recycler)
        AppDriver.waitUntil { (grid.adapter?.itemCount ?: 0) > 1 && grid.childCount > 1 }
        return main
    }

    /** The grid tile with this title, the last one ("Show More" first if it is not shown). */
    fun tapTile(main: MainActivity, title: String) {
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        fun tile() = (0 until grid.childCount).map { grid.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == title }
        if (tile() == null) main.findViewById<Button>(R.id.expandButton).performClick()
        AppDriver.waitUntil {
            // scrolled down to it, as a person would
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            tile() != null
        }
        tile()!!.performClick()
    }

    /** Waits for the app's confirmation dialog (DialogManager) showing [title]. */
    fun dialog(title: String): Dialog {
        AppDriver.waitUntil {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvTitle)?.text == title
        }
        return ShadowDialog.getLatestDialog()
    }
}
