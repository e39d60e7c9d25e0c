package com.bs.erp

import android.os.Looper
import com.bs.erp.databinding.ActivityPageviewerBinding
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's program (not part of the test run): launches the app's launcher activity
 * under Robolectric, follows the start flow as a person would and saves a screenshot of each
 * screen it reaches into the folder given by -Dscreens.dir; then the area tours, in order.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [com.bs.erp.market.PlayServicesLocation::class, com.bs.erp.pos.sales.PdfDocumentPages::class],
    instrumentedPackages = ["com.google.android.gms.location"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartProgram {

    @Test
    fun a_start() {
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

        // the profile from the drawer, the country list from the toolbar, My Earnings from the grid
        val drawer = main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
        drawer.menu.performIdentifierAction(R.id.menu_profile, 0)
        AppDriver.waitUntil { main.findViewById<android.widget.EditText>(R.id.editName)?.text?.isNotEmpty() == true }
        AppDriver.screenshot(main, "06-profile")

        shadowOf(main).clickMenuItem(R.id.action_country_list)
        AppDriver.screenshot(AppDriver.follow(main, com.bs.erp.common.view.CountryIdentifierActivity::class.java).get(), "07-country-list")

        drawer.menu.performIdentifierAction(R.id.menu_home, 0)
        AppDriver.waitUntil { main.findViewById<android.view.View>(R.id.expandButton) != null }
        com.bs.erp.account.AccountDriver.tapTile(main, "আমার আয়") // My Earnings, in Bangla for an account in Bangladesh
        com.bs.erp.account.AccountDriver.dialog("আমার আয়").findViewById<android.view.View>(R.id.btnPositive).performClick()
        val earnings = AppDriver.follow(main, com.bs.erp.pos.presentation.view.SubAdminEarningsActivity::class.java).get()
        AppDriver.waitUntil { earnings.findViewById<android.widget.TextView>(R.id.tvAgentRequestStatus).text.startsWith("You have not asked") }
        AppDriver.screenshot(earnings, "08-my-earnings")

        // M ERP → the POS dashboard (an unpaid account: its tiles open the subscription form when tapped)
        val home = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        AppDriver.waitUntil { home.childCount > 1 }
        val mErp = (0 until home.childCount).map { home.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.gridMainMenuText)?.text == "M ERP" }
        AppDriver.awaitOwnPosUser(main)
        val notice = com.bs.erp.help.HelpTour.postNotice()
        mErp.performClick()
        val pos = AppDriver.follow(main, com.bs.erp.pos.presentation.view.PosMainActivity::class.java).get()
        com.bs.erp.help.HelpTour.acknowledge(pos, notice)
        val tiles = pos.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDashboard)
        AppDriver.waitUntil { tiles.childCount > 0 }
        Thread.sleep(500)
        AppDriver.screenshot(pos, "09-pos-dashboard")

        com.bs.erp.help.HelpTour.run(pos)
        com.bs.erp.pos.money.MoneyTour.run(main, pos, email)
        com.bs.erp.pos.setup.SetupTour.run(pos)
        com.bs.erp.help.HelpTour.support(pos)
        val shopOwner = com.bs.erp.market.MarketTour.run(main) // it ends with another account logged in
        com.bs.erp.market.MarketDriver.logOut(shopOwner)
    }

    // Each tour below is another paid owner on a phone of their own, against the same server.
    @After
    fun close() {
        AppDriver.closeAll()
        com.velsator.rongta.Rongta.rtPrinter = null // no printer connected on the next phone
    }

    /** Products, stock, QR codes and suppliers. */
    @Test
    fun b_products() = com.bs.erp.pos.products.ProductsTour.run()

    /** A system admin sets a system up end to end (companies, shops, users, a role, permissions, settings, backup). */
    @Test
    fun c_setup() = com.bs.erp.pos.setup.SetupTour.admin()

    /** A sale with its payment, printed receipt, shared PDF and due collected, and the customer edited and deleted. */
    @Test
    fun d_sales() = com.bs.erp.pos.sales.SalesTour.run()

    /** Upload, images, GPS, a forced update and a fresh install. */
    @Test
    fun e_sync() = com.bs.erp.sync.SyncTour.run()

    /** Loss & profit, analytics report, comprehensive analytics, the dashboard and its export, from a sale. */
    @Test
    fun f_analytics() = com.bs.erp.pos.analytics.AnalyticsTour.run()

    /** Purchases, costing, receipt, history and online POs between two shops. */
    @Test
    fun g_purchase() = com.bs.erp.pos.purchase.PurchaseTour.run()
}
