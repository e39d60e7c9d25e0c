package com.bs.erp.pos.purchase

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.SupplierEntity
import com.bs.erp.pos.presentation.view.MrrFragment
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.presentation.view.PurchaseOrderFragment
import com.bs.erp.pos.products.ProductsFlow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class PurchaseTest {

    @After fun close() = AppDriver.closeAll()

    private fun db(pos: PosMainActivity) = AppDatabase.getDatabase(pos)

    /** A supplier and two products at price 100, stock 5, as the products screens would leave them. */
    private fun stockUp(pos: PosMainActivity) = runBlocking {
        db(pos).supplierDao().insert(SupplierEntity(name = "Acme", companyName = null, phone = null, email = null,
            address = null, contactPerson = null, paymentTerms = null, notes = null))
        listOf("P-1" to "Rice", "P-2" to "Oil").forEach { (code, name) ->
            db(pos).productDao().insert(ProductEntity(categoryName = "Food", name = name, code = code, price = 100.0,
                costPrice = 80.0, exPirDate = "", stockQuantity = 5))
        }
    }

    @Test
    fun orderCostAndReceiveTwoLines() {
        val pos = ProductsFlow.openPosDashboard("Purchaser")
        stockUp(pos)
        Navigation.findNavController(pos, R.id.nav_host_fragment).navigate(R.id.purchaseOrderFragment)
        AppDriver.waitUntil { ProductsFlow.shown(pos) is PurchaseOrderFragment }
        val form = ProductsFlow.shown(pos).requireView()
        val code = form.findViewById<EditText>(R.id.productCodeEditText)
        listOf("P-1", "P-2").forEach {
            code.setText(it)
            form.findViewById<Button>(R.id.addProductButton).performClick()
            AppDriver.waitUntil { code.text.isEmpty() }
        }
        val rows = form.findViewById<RecyclerView>(R.id.productRecyclerView)
        AppDriver.waitUntil { rows.childCount == 2 }
        // A zero quantity is refused and put back.
        val qty0 = rows.getChildAt(0).findViewById<EditText>(R.id.quantityEdit)
        qty0.setText("0")
        qty0.onFocusChangeListener.onFocusChange(qty0, false)
        assertEquals("Quantity must be greater than 0", ShadowToast.getTextOfLatestToast())
        assertEquals("1", qty0.text.toString())
        listOf(3, 2).forEachIndexed { i, q ->
            val row = rows.getChildAt(i)
            row.findViewById<EditText>(R.id.quantityEdit).setText("$q")
            row.findViewById<EditText>(R.id.priceEdit).setText("60")
            row.findViewById<CheckBox>(R.id.productCheckBox).isChecked = true
        }
        // No supplier: refused, nothing stored.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        form.findViewById<EditText>(R.id.dateEditText).setText(today)
        form.findViewById<Button>(R.id.addPoButton).performClick()
        AppDriver.waitUntil { true }
        assertEquals("Fill all fields and select products", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { db(pos).purchaseOrderDao().getPurchaseOrdersByDateRange("2000-01-01", today) }.isEmpty())

        form.findViewById<EditText>(R.id.supplier_spinner).setText("Acme")
        form.findViewById<Button>(R.id.addPoButton).performClick()
        // Not a POS admin: the saved order is costed at its PO total and opens in MRR.
        AppDriver.waitUntil { ProductsFlow.shown(pos) is MrrFragment }
        val po = runBlocking { db(pos).purchaseOrderDao().getPurchaseOrdersByDateRange("2000-01-01", today) }.single()
        assertEquals(300.0, po.pOTotalAmount, 0.001)
        assertEquals("Costed", po.status)
        assertEquals(300.0, po.coastingTotalAmount, 0.001)
        assertEquals(2, runBlocking { db(pos).purchaseOrderDao().getPurchaseOrderLines(po.poId) }.size)

        val mrr = ProductsFlow.shown(pos).requireView()
        val confirm = mrr.findViewById<Button>(R.id.confirmReceiptButton)
        AppDriver.waitUntil { confirm.isEnabled }
        confirm.performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Stock and prices updated" }
        assertEquals("MRR Ok", runBlocking { db(pos).purchaseOrderDao().getPurchaseOrder(po.poId) }!!.status)
        val rice = runBlocking { db(pos).productDao().getProductByCode("P-1") }!!
        val oil = runBlocking { db(pos).productDao().getProductByCode("P-2") }!!
        assertEquals(8, rice.stockQuantity)
        assertEquals(7, oil.stockQuantity)
        assertEquals(60.0, rice.costPrice, 0.001)
        assertEquals(60.0, rice.price, 0.001)
    }
}
