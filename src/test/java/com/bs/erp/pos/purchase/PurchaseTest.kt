package com.bs.erp.pos.purchase

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow
import kotlinx.coroutines.runBlocking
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
        PurchaseTour.stockUp(pos)
        // A zero quantity and a missing supplier are refused on the way (checked by the tour's step).
        PurchaseTour.orderCostAndReceive(pos)
        val db = AppDatabase.getDatabase(pos)
        // Not a POS admin: the saved order is costed at its PO total and received in MRR.
        val po = runBlocking { db.purchaseOrderDao().getPurchaseOrdersByDateRange("2000-01-01", "2999-12-31") }.single()
        assertEquals(300.0, po.pOTotalAmount, 0.001)
        assertEquals(300.0, po.coastingTotalAmount, 0.001)
        assertEquals("MRR Ok", po.status)
        assertEquals(2, runBlocking { db.purchaseOrderDao().getPurchaseOrderLines(po.poId) }.size)
        val rice = runBlocking { db.productDao().getProductByCode("PO-1") }!!
        assertEquals(8, rice.stockQuantity)
        assertEquals(7, runBlocking { db.productDao().getProductByCode("PO-2") }!!.stockQuantity)
        assertEquals(60.0, rice.costPrice, 0.001)
        assertEquals(60.0, rice.price, 0.001)
    }
}
