package com.bs.erp

import android.os.Looper
import com.bs.erp.databinding.ActivityPageviewerBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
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
    }
}
