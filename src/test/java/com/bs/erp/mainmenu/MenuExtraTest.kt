/*
 * Checks that a PosMainActivity started with the fragment extra opens the brand management screen.
 * A dashboard already open must not switch to that screen.
 */
package com.bs.erp.mainmenu

import android.content.Intent
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.pos.presentation.view.BrandManagementFragment
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class MenuExtraTest {

    @After
    fun close() = AppDriver.closeAll()

    /** MainMenuFragment's tile 63 starts the POS module with `fragment=brandManagementFragment`. */
    @Test
    fun posOpensTheScreenTheMainMenuNames() {
        AppDriver.backend()
        val dashboard = ProductsFlow.openPosDashboard("Rafiq Ahmed")
        val intent = Intent(dashboard, PosMainActivity::class.java).putExtra("fragment", "brandManagementFragment")
        // This starts a second POS activity beside the dashboard, so the two can be compared.
        val pos = AppDriver.open(PosMainActivity::class.java, intent).get()
        // The fragment appears after start-up, so the test polls for it.
        AppDriver.waitUntil { ProductsFlow.shown(pos) is BrandManagementFragment }
        assertTrue(ProductsFlow.shown(dashboard) !is BrandManagementFragment)
    }
}
