package com.bs.erp

import android.os.Looper
import com.bs.erp.databinding.ActivityPageviewerBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's program (not part of the test run): launches the app's launcher activity
 * under Robolectric, follows the start flow as a person would and saves a screenshot of each
 * screen it reaches into the folder given by -Dscreens.dir.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartProgram {

    @Test
    fun start() {
        AppDriver.backend()
        val splash = AppDriver.open(SplashScreen::class.java).get()
        AppDriver.screenshot(splash, "01-splash")

        val onboarding = AppDriver.follow(splash, PageViwer2Activity::class.java).get()
        val pager = ActivityPageviewerBinding.bind(onboarding.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        AppDriver.waitUntil { (pager.viewPager.adapter?.itemCount ?: 0) > 0 }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        AppDriver.screenshot(onboarding, "02-onboarding")

        pager.features.performClick()
        val features = AppDriver.follow(onboarding, FeaturesActivity::class.java).get()
        AppDriver.screenshot(features, "03-features")

        pager.btnLogin.performClick()
        val login = AppDriver.follow(onboarding, com.bs.erp.login.view.LoginActivity::class.java).get()
        AppDriver.screenshot(login, "04-login")

        // an account made on the server (as a sign-up on another device would), then logged in
        val email = AppDriver.signUpOnServer("Demo Owner", "secret12")
        login.findViewById<android.widget.EditText>(R.id.et_username).setText(email)
        login.findViewById<android.widget.EditText>(R.id.et_password).setText("secret12")
        login.findViewById<android.widget.Button>(R.id.btn_login).performClick()
        val main = AppDriver.follow(login, MainActivity::class.java).get()
        val grid = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        AppDriver.waitUntil { grid.childCount > 1 }
        Thread.sleep(1000)
        AppDriver.screenshot(main, "05-main-menu")

        // M ERP → the POS dashboard (an unpaid account: its tiles open the subscription form when tapped)
        val mErp = (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.gridMainMenuText)?.text == "M ERP" }
        val db = com.bs.erp.common.db.AppDatabase.getDatabase(main)
        val me = main.getSharedPreferences("auth", android.content.Context.MODE_PRIVATE).getLong("current_user_id", -1)
        AppDriver.waitUntil { kotlinx.coroutines.runBlocking { db.userDao().getUserById(me) } != null }
        mErp.performClick()
        val pos = AppDriver.follow(main, com.bs.erp.pos.presentation.view.PosMainActivity::class.java).get()
        val tiles = pos.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDashboard)
        AppDriver.waitUntil { tiles.childCount > 0 }
        Thread.sleep(500)
        AppDriver.screenshot(pos, "06-pos-dashboard")
    }
}
