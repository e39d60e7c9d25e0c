/*
 * Checks the POS dashboard as a paid tier-4 owner sees it: 22 tiles, including the setup,
 * settings, permission and manual tiles. It also checks that an account at tier 0, which
 * openPosDashboard leaves unpaid, is sent to the subscription form when it taps the System Setup
 * tile.
 */
package com.bs.erp.pos.setup

import android.widget.TextView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.subscription.view.SubscriptionFormActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PosDashboardTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun mErpOpensThePosDashboardWithItsTiles() {
        val pos = PosFlow.openPosDashboard("Selim Reza", tier = 4)
        val labels = PosFlow.tiles(pos).map { it.findViewById<TextView>(R.id.tv_label).text.toString() }
        assertEquals("the org's manager sees every tile", 22, labels.size)
        assertTrue(labels.containsAll(listOf("System Setup", "Settings", "User Permissions", "Training Manual")))
    }

    @Test
    fun anUnpaidAccountIsSentToTheSubscriptionFormFromAPaidTile() {
        val pos = PosFlow.openPosDashboard("Rina Akter", tier = 0)
        PosFlow.tap(pos, R.id.rvDashboard, "System Setup")
        // The test has no assert. It rests on follow expecting SubscriptionFormActivity to be the
        // activity the tap starts.
        AppDriver.follow(pos, SubscriptionFormActivity::class.java)
    }
}
