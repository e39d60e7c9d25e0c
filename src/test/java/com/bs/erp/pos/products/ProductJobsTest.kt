package com.bs.erp.pos.products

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

/** D2 and D4-D10, each from the POS dashboard of a paid shop owner. */
@RunWith(AppTestRunner::class)
class ProductJobsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun close() = AppDriver.closeAll()

    /** Product Entry reached from Product Management, with the category [category] made first. */
    private fun productEntry(owner: String, category: String = "Food") = ProductsFlow.openPosDashboard(owner).also { pos ->
        ProductsFlow.tap(pos, "Product Management")
        ProductsTour.addCategories(pos, category)
        ProductsFlow.tap(pos, "Product Entry", R.id.rvProductManagement)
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
    fun productEntryRefusesAnEmptyNameAndAUsedCode() {
        val pos = productEntry("Kamal Hossain")
        ProductsTour.enterProduct(pos, "", "E-1", "Food", "50", "5")
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Product name is required"))
        assertNull(product(pos, "E-1"))

        ProductsTour.enterProduct(pos, "Flour 1kg", "E-1", "Food", "50", "5")
        AppDriver.waitUntil { product(pos, "E-1") != null }
        ProductsTour.enterProduct(pos, "Other flour", "E-1", "Food", "60", "1")
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("already exists") == true }
        assertEquals("Flour 1kg", product(pos, "E-1")!!.name)
    }

    @Test
    fun tenProductsAreImportedFromAnXlsx() {
        val pos = productEntry("Jamal Uddin", "Drinks")
        ProductsTour.importProducts(pos, ProductsTour.workbook(pos.cacheDir, "Drinks", 10))
        AppDriver.waitUntil { product(pos, "IMP-10") != null }
        val imported = runBlocking { ProductsTour.db(pos).productDao().getAllProductsSync() }
        assertEquals((1..10).map { "IMP-$it" }.toSet(), imported.map { it.code }.toSet())
        assertEquals(30.0, imported.first { it.code == "IMP-3" }.price, 0.0)
    }

    @Test
    fun productListSearchesEditsAndDeletes() {
        val pos = productEntry("Selina Parvin")
        ProductsTour.enterProduct(pos, "Basmati 1kg", "L-1", "Food", "50", "5")
        ProductsTour.enterProduct(pos, "Lentils", "L-2", "Food", "80", "3")
        AppDriver.waitUntil { product(pos, "L-2") != null }
        ProductsTour.back(pos)
        ProductsTour.openProductList(pos)
        AppDriver.waitUntil { rows(pos, R.id.recycler) >= 2 }

        ProductsTour.search(pos, "Basmati")
        AppDriver.waitUntil { rows(pos, R.id.recycler) == 1 }
        ProductsTour.editFirst(pos, "Basmati 2kg", "95")
        AppDriver.waitUntil { product(pos, "L-1")?.name == "Basmati 2kg" }
        assertEquals(95.0, product(pos, "L-1")!!.price, 0.0)

        ProductsTour.deleteFirst(pos)
        AppDriver.waitUntil { product(pos, "L-1") == null }
        assertEquals("Lentils", product(pos, "L-2")!!.name)
    }

    @Test
    fun inventoryAddsReceivedStockAndTheStockReportAdjustsIt() {
        val pos = productEntry("Rafiq Islam")
        ProductsTour.enterProduct(pos, "Sugar 1kg", "S-1", "Food", "50", "5")
        AppDriver.waitUntil { product(pos, "S-1") != null }
        ProductsTour.back(pos)
        ProductsTour.back(pos)

        ProductsTour.restock(pos, "S-1", 7)
        AppDriver.waitUntil { product(pos, "S-1")?.stockQuantity == 12 }
        ProductsTour.back(pos)

        ProductsTour.adjust(pos, "S-1", -20)
        assertEquals("Stock cannot be negative", ShadowToast.getTextOfLatestToast())
        ProductsTour.row(pos, R.id.stock_report_list, 0).performClick()
        ProductsFlow.dialog().apply { type(R.id.et_adjustment_quantity, "-2") }.press()
        AppDriver.waitUntil { product(pos, "S-1")?.stockQuantity == 10 }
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
