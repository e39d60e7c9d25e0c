package com.bs.erp.pos.products

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.pos.products.ProductsFlow.type
import com.bs.erp.print.QrCodePrintActivity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.runBlocking
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The product and stock screens as a person uses them, one step a function; [run] is the start command's tour. */
object ProductsTour {

    fun db(pos: PosMainActivity) = AppDatabase.getDatabase(pos)

    fun product(pos: PosMainActivity, code: String) = runBlocking { db(pos).productDao().getProductByCode(code) }

    /**
     * ML Kit as the device's startup provider would register it from the libraries' manifests
     * (Robolectric runs no content provider); the list screens make their barcode scanner at once.
     */
    fun mlKitReady(pos: PosMainActivity) {
        val registrars = listOf("com.google.mlkit.common.internal.CommonComponentRegistrar",
            "com.google.mlkit.vision.common.internal.VisionCommonRegistrar",
            "com.google.mlkit.vision.barcode.internal.BarcodeRegistrar")
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as com.google.firebase.components.ComponentRegistrar }
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(pos.applicationContext, registrars)
    }

    /** The product list (from Product Management). */
    fun openProductList(pos: PosMainActivity) {
        mlKitReady(pos)
        ProductsFlow.tap(pos, "Product List", R.id.rvProductManagement)
    }

    fun back(pos: PosMainActivity) {
        pos.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitUntil { true }
    }

    fun rows(pos: PosMainActivity, id: Int) = pos.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: -1

    fun row(pos: PosMainActivity, id: Int, position: Int): View {
        val list = pos.findViewById<RecyclerView>(id)
        list.scrollToPosition(position)
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Brands (from Product Management): each name added through the Add Brand dialog. */
    fun addBrands(pos: PosMainActivity, vararg names: String) {
        ProductsFlow.tap(pos, "Brand Management", R.id.rvProductManagement)
        for (name in names) {
            pos.findViewById<View>(R.id.fab_add_brand).performClick()
            ProductsFlow.dialog().apply { type(R.id.brand_name_input, name) }.press()
            AppDriver.waitUntil { runBlocking { db(pos).brandDao().getBrandByName(name) } != null }
        }
        back(pos)
    }

    /** Categories (from Product Management). */
    fun addCategories(pos: PosMainActivity, vararg names: String) {
        ProductsFlow.tap(pos, "Category Management", R.id.rvProductManagement)
        for (name in names) {
            pos.findViewById<View>(R.id.fab_add_category).performClick()
            ProductsFlow.dialog().apply { type(R.id.category_name_input, name) }.press()
            AppDriver.waitUntil { runBlocking { db(pos).categoryDao().getCategoryByName(name) } != null }
        }
        back(pos)
    }

    /** On Product Entry: fills the form and taps Save. */
    fun enterProduct(pos: PosMainActivity, name: String, code: String, category: String, price: String, stock: String) {
        AppDriver.waitUntil { pos.findViewById<View>(R.id.save_button) != null }
        // the shop the product goes into is chosen once the account's shops have loaded
        AppDriver.waitUntil { (ProductsFlow.shown(pos) as? com.bs.erp.pos.presentation.view.NewItemEntryFragment)?.selectedShopId != null }
        // a product saved just before is done once the form has been cleared for the next one
        AppDriver.waitUntil { pos.findViewById<EditText>(R.id.name_input).text.isEmpty() }
        pos.findViewById<EditText>(R.id.name_input).setText(name)
        pos.findViewById<EditText>(R.id.code_input).setText(code)
        pos.findViewById<MaterialAutoCompleteTextView>(R.id.category_spinner).setText(category, false)
        pos.findViewById<EditText>(R.id.price_input).setText(price)
        pos.findViewById<EditText>(R.id.stock_quantity_input).setText(stock)
        pos.findViewById<EditText>(R.id.exPirDateEditText).setText("2030-01-31")
        pos.findViewById<View>(R.id.save_button).performClick()
        AppDriver.waitUntil { true }
    }

    /** An .xlsx in the template's layout (category, brand, supplier, name, code, price, expiry, ..., stock, shop) of [count] products. */
    fun workbook(dir: File, category: String, count: Int): File {
        val file = File(dir, "products.xlsx")
        XSSFWorkbook().use { book ->
            val sheet = book.createSheet("Products")
            val header = listOf("Category Name", "Brand Name", "Supplier Name", "Product Name", "Product Code", "Price",
                "Expiry Date", "Image URL", "Is VAT Able", "Item Factor", "Stock Quantity", "Shop Name")
            sheet.createRow(0).let { r -> header.forEachIndexed { i, h -> r.createCell(i).setCellValue(h) } }
            for (n in 1..count) {
                val r = sheet.createRow(n)
                r.createCell(0).setCellValue(category)
                r.createCell(3).setCellValue("Imported item $n")
                r.createCell(4).setCellValue("IMP-$n")
                r.createCell(5).setCellValue(10.0 * n)
                r.createCell(6).setCellValue("2030-06-30")
                r.createCell(10).setCellValue(n.toDouble())
                r.createCell(11).setCellValue(ProductsFlow.SHOP)
            }
            file.outputStream().use { book.write(it) }
        }
        return file
    }

    /** On Product Entry: Import, the file picked, the import confirmed. */
    fun importProducts(pos: PosMainActivity, file: File) {
        pos.findViewById<View>(R.id.btn_import).performClick()
        Picker.pick(pos, file)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true &&
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)?.text?.startsWith("Import") == true }
        ProductsFlow.dialog().press()
    }

    /** On Product List: types [query] into the search. */
    fun search(pos: PosMainActivity, query: String) {
        pos.findViewById<SearchView>(R.id.searchView).setQuery(query, true)
        // the list shows a match first, as a person reads it before tapping
        AppDriver.waitUntil { row(pos, R.id.recycler, 0).findViewById<android.widget.TextView>(R.id.tvName).text.contains(query, ignoreCase = true) }
    }

    /** Taps the first listed product, chooses Edit and saves it under [newName] at [newPrice]. */
    fun editFirst(pos: PosMainActivity, newName: String, newPrice: String) {
        row(pos, R.id.recycler, 0).performClick()
        ProductsFlow.dialog().press()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.editTextName) != null }
        val edit = ProductsFlow.dialog()
        AppDriver.waitUntil { edit.findViewById<EditText>(R.id.category_spinner)!!.text.isNotEmpty() }
        edit.type(R.id.editTextName, newName)
        edit.type(R.id.editTextPrice, newPrice)
        edit.press()
    }

    /** Taps the first listed product, chooses Delete and confirms. */
    fun deleteFirst(pos: PosMainActivity) {
        row(pos, R.id.recycler, 0).performClick()
        ProductsFlow.dialog().press(android.content.DialogInterface.BUTTON_NEGATIVE)
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.startsWith("Are you sure") == true }
        ProductsFlow.dialog().press()
    }

    /** From the dashboard: the product found by its code, [added] pieces received. */
    fun restock(pos: PosMainActivity, code: String, added: Int) {
        mlKitReady(pos)
        ProductsFlow.tap(pos, "Inventory Management")
        // the shop is chosen (its name shown above the form) before a code is typed: choosing it clears the form
        AppDriver.waitUntil { pos.findViewById<android.widget.TextView>(R.id.filter_summary_text)?.text?.let { it != "Filter Summary" } == true }
        AppDriver.waitUntil { pos.findViewById<EditText>(R.id.product_code_input)?.isEnabled == true }
        pos.findViewById<EditText>(R.id.product_code_input).setText(code)
        AppDriver.waitUntil { pos.findViewById<EditText>(R.id.item_name_input).text.isNotEmpty() }
        pos.findViewById<EditText>(R.id.new_stock_quantity_input).setText(added.toString())
        pos.findViewById<View>(R.id.update_stock_button).performClick()
        AppDriver.waitUntil { true }
    }

    /** From the dashboard: the product found by [code] in the stock report adjusted by [change]. */
    fun adjust(pos: PosMainActivity, code: String, change: Int) {
        mlKitReady(pos)
        ProductsFlow.tap(pos, "Stock Management")
        AppDriver.waitUntil { rows(pos, R.id.stock_report_list) > 0 }
        pos.findViewById<EditText>(R.id.stock_search_input).setText(code)
        AppDriver.waitUntil { rows(pos, R.id.stock_report_list) == 1 }
        row(pos, R.id.stock_report_list, 0).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_adjustment_quantity) != null }
        ProductsFlow.dialog().apply { type(R.id.et_adjustment_quantity, change.toString()) }.press()
    }

    /** From the dashboard: a QR code of [code] generated and printed on the paired printer. */
    fun printQr(pos: PosMainActivity, code: String): QrCodePrintActivity {
        val printer = com.rt.printerlibrary.factory.printer.UniversalPrinterFactory().create()
        printer.setPrinterInterface(com.rt.printerlibrary.factory.connect.BluetoothFactory().create())
        printer.connect("QR tour printer") // named, as a paired device is
        com.velsator.rongta.Rongta.rtPrinter = printer
        ProductsFlow.tap(pos, "QR / Barcode Generate")
        val qr = AppDriver.follow(pos, QrCodePrintActivity::class.java).get()
        qr.findViewById<EditText>(R.id.inputEditText).setText(code)
        qr.findViewById<View>(R.id.generateButton).performClick()
        AppDriver.waitUntil { true }
        qr.findViewById<View>(R.id.printButton).performClick()
        AppDriver.waitUntil { true }
        return qr
    }

    /** From the dashboard: a supplier added through the form. */
    fun addSupplier(pos: PosMainActivity, name: String) {
        ProductsFlow.tap(pos, "Supplier Management")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.fab_add_supplier) != null }
        val before = rows(pos, R.id.supplier_list)
        pos.findViewById<View>(R.id.fab_add_supplier).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.supplier_name_input) != null }
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.supplier_name_input).setText(name)
        form.findViewById<EditText>(R.id.phone_input).setText("01711111111")
        form.findViewById<View>(R.id.btn_save).performClick()
        AppDriver.waitUntil { rows(pos, R.id.supplier_list) == before + 1 }
    }

    /** The first supplier's delete, confirmed. */
    fun deleteFirstSupplier(pos: PosMainActivity) {
        row(pos, R.id.supplier_list, 0).findViewById<View>(R.id.btn_delete_supplier).performClick()
        ProductsFlow.dialog().press()
    }

    /** The start command's tour: a paid shop owner runs the product jobs and each screen is saved. */
    fun run() {
        val pos = ProductsFlow.openPosDashboard("Demo Shopkeeper")
        fun shot(name: String) = AppDriver.screenshot(pos, name)
        ProductsFlow.tap(pos, "Product Management")
        addBrands(pos, "Acme", "Zenith")
        addCategories(pos, "Food", "Drinks")
        ProductsFlow.tap(pos, "Product Entry", R.id.rvProductManagement)
        enterProduct(pos, "", "R-1", "Food", "50", "5")
        enterProduct(pos, "Rice 1kg", "R-1", "Food", "50", "5")
        AppDriver.waitUntil { product(pos, "R-1") != null }
        enterProduct(pos, "Rice again", "R-1", "Food", "55", "5")
        shot("p7-01-product-entry")
        importProducts(pos, workbook(pos.cacheDir, "Drinks", 10))
        AppDriver.waitUntil { product(pos, "IMP-10") != null }
        back(pos)
        openProductList(pos)
        AppDriver.waitUntil { rows(pos, R.id.recycler) >= 11 } // and what earlier accounts left on this device
        shot("p7-02-product-list")
        search(pos, "Rice 1kg")
        AppDriver.waitUntil { rows(pos, R.id.recycler) == 1 }
        editFirst(pos, "Rice 2kg", "95")
        AppDriver.waitUntil { product(pos, "R-1")?.name == "Rice 2kg" }
        back(pos)
        back(pos)
        restock(pos, "R-1", 7)
        AppDriver.waitUntil { product(pos, "R-1")?.stockQuantity == 12 }
        shot("p7-03-inventory")
        back(pos)
        adjust(pos, "R-1", -2)
        shot("p7-04-stock-report")
        back(pos)
        AppDriver.screenshot(printQr(pos, "R-1"), "p7-05-qr-code")
        addSupplier(pos, "Dhaka Traders")
        shot("p7-06-suppliers")
        deleteFirstSupplier(pos)
        AppDriver.waitUntil { rows(pos, R.id.supplier_list) == 0 }
    }
}
