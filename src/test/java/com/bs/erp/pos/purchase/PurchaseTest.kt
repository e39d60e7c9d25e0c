package com.bs.erp.pos.purchase

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PurchaseTest {

    @After fun close() = AppDriver.closeAll()

    @Test
    fun orderCostAndReceiveTwoLines() {
        val pos = ProductsFlow.openPosDashboard("Purchaser")
        // A margin of 20 in Settings: goods bought at 45 are priced at 54 when received.
        ProductsFlow.tap(pos, "Settings")
        AppDriver.waitUntil { pos.findViewById<View>(R.id.save_settings_button) != null }
        pos.findViewById<AutoCompleteTextView>(R.id.currency_input).setText("BDT - Bangladeshi Taka", false)
        pos.findViewById<EditText>(R.id.profit_margin_input).setText("20")
        pos.findViewById<EditText>(R.id.vat_input).setText("5")
        pos.findViewById<View>(R.id.save_settings_button).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Settings saved" }
        PurchaseTour.stockUp(pos)
        // A zero quantity and a missing supplier are refused on the way (checked by the tour's step).
        PurchaseTour.orderCostAndReceive(pos)
        val db = AppDatabase.getDatabase(pos)
        // The account holder is the shop's POS admin: its order is costed (at the PO's prices) and received.
        val po = runBlocking { db.purchaseOrderDao().getPurchaseOrdersByDateRange("2000-01-01", "2999-12-31") }.single()
        assertEquals(225.0, po.pOTotalAmount, 0.001)
        assertEquals(225.0, po.coastingTotalAmount, 0.001)
        assertEquals("MRR Ok", po.status)
        assertEquals(2, runBlocking { db.purchaseOrderDao().getPurchaseOrderLines(po.poId) }.size)
        val rice = runBlocking { db.productDao().getProductByCode("PO-1") }!!
        assertEquals(8, rice.stockQuantity)
        assertEquals(7, runBlocking { db.productDao().getProductByCode("PO-2") }!!.stockQuantity)
        assertEquals(45.0, rice.costPrice, 0.001)
        assertEquals(54.0, rice.price, 0.001)
    }
}
