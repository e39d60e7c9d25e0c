package com.bs.erp.pos.products

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.pos.products.ProductsFlow.type
import com.bs.erp.pos.products.ProductsTour.product
import com.bs.erp.pos.products.ProductsTour.rows
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** D2, D9 and D10 from the POS dashboard of a paid shop owner (D3-D8 run in [ProductsTour.run]). */
@RunWith(AppTestRunner::class)
class ProductJobsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /** The catalogue upload a test's saves started has finished before the next account logs in. */
    @After
    fun close() {
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        runCatching { AppDriver.waitUntil(30_000) { work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty() } }
        AppDriver.closeAll()
    }

    @Test
    fun brandsAreAdded() {
        val pos = ProductsFlow.openPosDashboard("Nasrin Akhter")
        ProductsFlow.tap(pos, "Product Management")
        ProductsTour.addBrands(pos, "Acme", "Zenith")
        val names = runBlocking { ProductsTour.db(pos).brandDao().getAllBrandsSync() }.map { it.name }
        assertTrue(names.containsAll(listOf("Acme", "Zenith")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrCodeIsPrinted() {
        val out = File(tmp.root, "print.bin")
        System.setProperty("rongta.print.file", out.path)
        try {
            val pos = ProductsFlow.openPosDashboard("Ayesha Begum")
            ProductsTour.printQr(pos, "P-1")
            AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Printed 1 pcs" && out.length() > 0 }
        } finally {
            System.clearProperty("rongta.print.file")
            com.velsator.rongta.Rongta.rtPrinter = null
        }
    }

    @Test
    fun aSupplierIsAddedAndDeleted() {
        val pos = ProductsFlow.openPosDashboard("Habib Rahman")
        ProductsTour.addSupplier(pos, "Dhaka Traders")
        val suppliers = { runBlocking { ProductsTour.db(pos).supplierDao().getAllSuppliers() }.map { it.name } }
        assertEquals(listOf("Dhaka Traders"), suppliers())
        ProductsTour.deleteFirstSupplier(pos)
        AppDriver.waitUntil { suppliers().isEmpty() }
    }
}
