/*
 * Checks the app's first screens: the splash hands over to the onboarding pager, the onboarding
 * slides load from the backend server, the security gate stops a debuggable build, and the
 * features text keeps its per-line sizes and bold styling. Each test opens screens through
 * AppDriver. The @After step closes them and puts the security flags back, so a test that changes
 * the flags does not leave later tests refused.
 */
package com.bs.erp

import android.content.pm.ApplicationInfo
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bs.erp.common.security.SecurityGuard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class StartTest {

    /**
     * Order matters here: the flags go back to 0 before evaluate() runs again, so the guard's
     * verdict is worked out again from a non-debuggable state and the next test in the same JVM
     * can start.
     */
    @After
    fun allowAgain() {
        AppDriver.closeAll()
        SecurityGuard.MyAppFlags.setAppInfoFlags(0)
        SecurityGuard.evaluate()
    }

    @Test
    fun splashOpensTheOnboardingScreen() {
        val splash = AppDriver.open(SplashScreen::class.java).get()
        // follow is called only to wait for the onboarding screen to start, and its result is not
        // used.
        AppDriver.follow(splash, PageViwer2Activity::class.java)
        assertTrue("the splash is done", splash.isFinishing)
    }

    @Test
    fun onboardingSlidesComeFromTheServer() {
        // Starts the backend so that the pager has a server to load its slides from.
        AppDriver.backend()
        val onboarding = AppDriver.open(PageViwer2Activity::class.java).get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.view_pager)
        AppDriver.waitUntil { pager.adapter != null }
        assertEquals("the three slides the stand-in holds", 3, pager.adapter!!.itemCount)
    }

    @Test
    fun securityGuardRefusesADebuggableBuild() {
        assertTrue("a release build starts", SecurityGuard.isAllowed())
        // Setting the debuggable flag makes the install look like a debug build, so evaluate()
        // returns false and any screen opened after that is expected to finish itself at once.
        SecurityGuard.MyAppFlags.setAppInfoFlags(ApplicationInfo.FLAG_DEBUGGABLE)
        assertFalse(SecurityGuard.evaluate())
        val features = AppDriver.open(FeaturesActivity::class.java).get()
        assertTrue("the process gate finishes every screen", features.isFinishing)
    }

    @Test
    fun featuresTextIsFormattedByItsRules() {
        val features = AppDriver.open(FeaturesActivity::class.java).get()
        val text = features.findViewById<TextView>(R.id.feature1).text as Spanned

        // Looks at the first character of the line and returns the size of its single
        // AbsoluteSizeSpan and whether any StyleSpan on it is bold; single() fails the test if
        // that character has no size span or has several, and "IN SHORT", for example, gives 17 to
        // true.
        fun style(line: String): Pair<Int, Boolean> {
            val start = text.indexOf(line)
            assertTrue("'$line' is shown", start >= 0)
            val size = text.getSpans(start, start + 1, AbsoluteSizeSpan::class.java).single().size
            val bold = text.getSpans(start, start + 1, StyleSpan::class.java).any { it.style == Typeface.BOLD }
            return size to bold
        }
        // Banner headings and bullets are plain 15, lettered sections and the summary heading are
        // bold 17, and ► items are bold 16.
        assertEquals(15 to false, style("━━ APP OVERVIEW ━━"))
        assertEquals(17 to true, style("A. Sales and customers"))
        assertEquals(16 to true, style("► Point of sale"))
        assertEquals(15 to false, style("• Walk-in or registered customers"))
        assertEquals(17 to true, style("IN SHORT"))
    }
}
