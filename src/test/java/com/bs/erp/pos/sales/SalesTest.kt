/*
 * Tests one sale end to end. An unknown code and a zero quantity are refused, then 3 Rice and 1
 * Oil are sold to a new mobile number. The database is then checked for the order, its lines, the
 * stock left and the new customer.
 */
package com.bs.erp.pos.sales

import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.products.ProductsFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A sale at the POS. */
@RunWith(AppTestRunner::class)
class SalesTest {

    /**
     * Closes the screens the test opened.
     */
    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun twoProductsAreSoldToANewCustomer() {
        val pos = ProductsFlow.openPosDashboard("Sabina Yasmin")
        SalesFlow.stockTwoProducts(pos)
        SalesFlow.openSales(pos)

        // An unknown code adds nothing and only shows a toast.
        SalesFlow.enterCode(pos, "X9")
        SalesFlow.toast("No product with code X9")
        // A quantity of 0 is refused, so the cart is still empty before the next line.
        SalesFlow.addWithQuantity(pos, "R1", "0")
        SalesFlow.toast("Quantity must be greater than 0")
        SalesFlow.addWithQuantity(pos, "R1", "3")
        SalesFlow.toast("+3 Rice")
        SalesFlow.enterCode(pos, "O1")
        SalesFlow.toast("+1 Oil")
        SalesFlow.saveForMobile(pos, "01711000001")
        // Item 3 of the dialog shown after saving is New sale.
        ProductsFlow.dialog().listView.performItemClick(null, 3, 0)

        val db = AppDatabase.getDatabase(pos)
        runBlocking {
            // single() proves that the refused attempts created no order.
            val order = db.orderMasterDao().getAllOrders().single()
            assertEquals("01711000001", order.customerPhone)
            // Net payable is 3 × 50 + 1 × 120 = 270.
            assertEquals(270.0, order.netPayableAmount, 0.001)
            val lines = db.orderDetailDao().getOrderDetailsByMasterId(order.id).associate { it.productCode to it.quantity }
            assertEquals(mapOf("R1" to 3, "O1" to 1), lines)
            val stock = db.productDao().getAllProductsSync().associate { it.code to it.stockQuantity }
            // Stock is reduced by the quantities sold: Rice 10 − 3 = 7, Oil 5 − 1 = 4.
            assertEquals(mapOf("R1" to 7, "O1" to 4), stock)
            // Saving for an unknown mobile number creates a customer with that phone.
            assertEquals("01711000001", db.customerDao().getCustomerByPhone("01711000001")!!.phone)
        }
    }
}
