/*
 * Checks that tapping the "Setup Dashboard" entry in the System Setup list leads to
 * SetupDashboardActivity, which AppDriver.follow waits for from the setup screen.
 */
package com.bs.erp.pos.setup

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SetupDashboardTest {

    @After
    fun close() {
        println("toasts: " + PosFlow.toasts())
        AppDriver.closeAll()
    }

    @Test
    fun systemSetupOpensTheSetupDashboard() {
        val pos = PosFlow.openPosDashboard("Wizard Owner", tier = 4)
        val setup = PosFlow.openSetup(pos)
        PosFlow.tap(setup, R.id.rv_setup, "Setup Dashboard")
        AppDriver.follow(setup, SetupDashboardActivity::class.java)
    }
}
