/*
 * Exercises product jobs from the POS dashboard of a paid shop owner: brands, product entry and
 * validation, XLSX import, list search, edit and delete, stock receipt and adjustment, QR
 * printing, and suppliers. Each test opens a fresh account through ProductsFlow and uses
 * ProductsTour helpers for screen actions and database reads. Results are polled with
 * AppDriver.waitUntil, because saves finish asynchronously. After each test, close waits for
 * running WorkManager jobs before it closes the app.
 */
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
import org.apache.poi.xssf.usermodel.XSSFWorkbook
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

/** The product jobs from the POS dashboard of a paid shop owner. */
@RunWith(AppTestRunner::class)
class ProductJobsTest {

    /**
     * Gives the print test a fresh directory that is removed after the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** The catalogue upload a test's saves started has finished before the next account logs in. */
    @After
    fun close() {
        val work = WorkManager.getInstance(ApplicationProvider.getApplicationContext())
        // Polls for up to 30000 ms until no work is RUNNING. runCatching means a timeout does not
        // fail the test, and closeAll still runs.
        runCatching { AppDriver.waitUntil(30_000) { work.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty() } }
        AppDriver.closeAll()
    }

    @Test
    fun brandsAreAdded() {
        val pos = ProductsFlow.openPosDashboard("Nasrin Akhter")
        ProductsFlow.tap(pos, "Product Management")
        ProductsTour.addBrands(pos, "Acme", "Zenith")
        val brands = runBlocking { ProductsTour.db(pos).brandDao().getAllBrandsSync() }
        assertTrue(brands.map { it.name }.containsAll(listOf("Acme", "Zenith")))
        // Every stored brand must have isActive equal to 1.
        assertTrue("a new brand starts active", brands.all { it.isActive == 1 })
    }

    /** Product Entry of a fresh shop owner, with the category [category] added first. */
    private fun productEntry(owner: String, category: String = "Food"): com.bs.erp.pos.presentation.view.PosMainActivity {
        val pos = ProductsFlow.openPosDashboard(owner)
        ProductsFlow.tap(pos, "Product Management")
        ProductsTour.addCategories(pos, category)
        // After addCategories, this tile is looked up in the Product Management grid.
        ProductsFlow.tap(pos, "Product Entry", R.id.rvProductManagement)
        return pos
    }

    /**
     * Returns the TextInputLayout's current error text, or null when no error is set.
     */
    private fun error(pos: android.app.Activity, id: Int) =
        pos.findViewById<com.google.android.material.textfield.TextInputLayout>(id).error?.toString()

    @Test
    fun aProductIsEnteredAndAnEmptyNameOrUsedCodeRefused() {
        val pos = productEntry("Karim Uddin")
        // An empty name sets the name field's error, and no R-1 product is stored.
        ProductsTour.enterProduct(pos, "", "R-1", "Food", "50", "5")
        assertEquals("Product name is required", error(pos, R.id.name_layout))
        assertNull(product(pos, "R-1"))
        ProductsTour.enterProduct(pos, "Rice 1kg", "R-1", "Food", "50", "5")
        AppDriver.waitUntil { product(pos, "R-1") != null }
        // Reusing code R-1 is refused, and the first product keeps its name.
        ProductsTour.enterProduct(pos, "Rice again", "R-1", "Food", "55", "5")
        AppDriver.waitUntil { error(pos, R.id.code_layout) == "Code already used" }
        assertEquals("Rice 1kg", product(pos, "R-1")!!.name)
    }

    @Test
    fun tenProductsAreImportedFromAnXlsx() {
        val pos = productEntry("Jamal Hossain", "Drinks")
        val file = ProductsTour.workbook(pos.cacheDir, "Drinks", 10)
        // IMP-3's stock is a formula, =1+2: its value is what is imported.
        XSSFWorkbook(file.inputStream()).use { book ->
            book.getSheetAt(0).getRow(3).getCell(10).cellFormula = "1+2"
            // Evaluating the formulas caches 3 in the cell, so the import reads the value.
            book.creationHelper.createFormulaEvaluator().evaluateAll()
            file.outputStream().use { book.write(it) }
        }
        ProductsTour.importProducts(pos, file)
        AppDriver.waitUntil { (1..10).all { product(pos, "IMP-$it") != null } }
        assertEquals(30.0, product(pos, "IMP-3")!!.price, 0.0)
        // The imported stock is the evaluated formula, 1 + 2 = 3.
        assertEquals(3, product(pos, "IMP-3")!!.stockQuantity)
        assertEquals("Imported item 3", product(pos, "IMP-3")!!.name)
    }

    @Test
    fun productsAreListedSearchedEditedAndDeleted() {
        val pos = productEntry("Salma Khatun")
        ProductsTour.enterProduct(pos, "Rice 1kg", "R-1", "Food", "50", "5")
        ProductsTour.enterProduct(pos, "Lentils", "L-1", "Food", "80", "5")
        AppDriver.waitUntil { product(pos, "L-1") != null }
        ProductsTour.back(pos)
        ProductsTour.openProductList(pos)
        // Both entered products are listed before the search narrows the list to one.
        AppDriver.waitUntil { rows(pos, R.id.recycler) == 2 }
        ProductsTour.search(pos, "Rice")
        AppDriver.waitUntil { rows(pos, R.id.recycler) == 1 }
        // After the "Rice" search, the first row is R-1.
        ProductsTour.editFirst(pos, "Rice 2kg", "95")
        AppDriver.waitUntil { product(pos, "R-1")?.let { it.name == "Rice 2kg" && it.price == 95.0 } == true }
        ProductsTour.search(pos, "Lentils")
        AppDriver.waitUntil { rows(pos, R.id.recycler) == 1 }
        ProductsTour.deleteFirst(pos)
        AppDriver.waitUntil { product(pos, "L-1") == null }
    }

    /** A product entered earlier on this device, in the account's shop. */
    private fun stocked(pos: com.bs.erp.pos.presentation.view.PosMainActivity, code: String, stock: Int) {
        val db = ProductsTour.db(pos)
        // Waits for the shop to reach the local database, since the insert below needs its id.
        AppDriver.waitUntil { runBlocking { db.shopDao().getShopByName(ProductsFlow.SHOP) } != null }
        runBlocking {
            db.productDao().insert(com.bs.erp.pos.data.entity.ProductEntity(categoryName = "Food", name = "Rice 1kg", code = code,
                price = 50.0, exPirDate = "2030-01-31", stockQuantity = stock, shopId = db.shopDao().getShopByName(ProductsFlow.SHOP)!!.id))
        }
    }

    @Test
    fun receivedStockIsAdded() {
        val pos = ProductsFlow.openPosDashboard("Rafiq Islam")
        stocked(pos, "R-1", 5)
        ProductsTour.restock(pos, "R-1", 7)
        // The starting stock of 5 plus 7 received gives 12.
        AppDriver.waitUntil { product(pos, "R-1")?.stockQuantity == 12 }
    }

    @Test
    fun stockIsAdjustedButNeverBelowZero() {
        val pos = ProductsFlow.openPosDashboard("Nadia Parvin")
        stocked(pos, "R-1", 5)
        ProductsTour.adjust(pos, "R-1", -2)
        // 5 − 2 = 3.
        AppDriver.waitUntil { product(pos, "R-1")?.stockQuantity == 3 }
        ProductsTour.row(pos, R.id.stock_report_list, 0).performClick()
        // −6 would take the stock from 3 to −3, so the adjustment is refused and the stock stays
        // at 3.
        ProductsFlow.dialog().apply { type(R.id.et_adjustment_quantity, "-6") }.press()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Stock cannot be negative" }
        assertEquals(3, product(pos, "R-1")!!.stockQuantity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aQrCodeIsPrinted() {
        val out = File(tmp.root, "print.bin")
        // This system property names the file the print output goes to. The finally block clears
        // it and resets the static printer field, so later tests are unaffected.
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
        // A lambda, so each call queries the database again.
        val suppliers = { runBlocking { ProductsTour.db(pos).supplierDao().getAllSuppliers() }.map { it.name } }
        assertEquals(listOf("Dhaka Traders"), suppliers())
        ProductsTour.deleteFirstSupplier(pos)
        AppDriver.waitUntil { suppliers().isEmpty() }
    }
}
