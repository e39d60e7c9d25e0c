/*
 * Tests the customer screen in two ways. The first test shows a customer made by a sale, then
 * adds, finds by barcode, renames and deletes a second customer, and lists the orders. The second
 * test shows that walk-in rows are hidden and a phone number is required.
 */
package com.bs.erp.pos.sales

import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.presentation.adapter.CustomerOrderAdapter
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.products.ProductsTour
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Customers added, looked up by a typed barcode, edited, deleted, and their orders. */
@RunWith(AppTestRunner::class)
class CustomersTest {

    /**
     * Closes the screens each test opened.
     */
    @After
    fun close() = AppDriver.closeAll()

    /**
     * The count starts at 1 because saving the sale created its customer before this screen was
     * opened.
     */
    @Test
    fun aCustomerIsAddedFoundByBarcodeEditedAndDeleted() {
        val pos = ProductsFlow.openPosDashboard("Rahima Khatun")
        SalesFlow.stockTwoProducts(pos)
        SalesFlow.openSales(pos)
        SalesFlow.enterCode(pos, "R1")
        SalesFlow.toast("+1 Rice")
        SalesFlow.saveForMobile(pos, "01711000011")
        // Item 3 of the dialog shown after saving is New sale. It clears that dialog so Back can
        // leave the sale screen.
        ProductsFlow.dialog().listView.performItemClick(null, 3, 0) // New sale
        ProductsTour.back(pos)
        CustomerFlow.open(pos)
        assertEquals("1 customers", CustomerFlow.count(pos)) // the sale's customer

        CustomerFlow.add(pos, "Karim", "01811000022", "CARD-22")
        AppDriver.waitUntil { CustomerFlow.count(pos) == "2 customers" }
        // The search matches the typed barcode, and the customer count narrows to "1 of" before
        // the row is opened.
        CustomerFlow.lookUp(pos, "CARD-22")
        CustomerFlow.rename("Karim Uddin")
        val db = AppDatabase.getDatabase(pos).customerDao()
        // The rename is saved asynchronously, so the test polls the database until the new name
        // appears.
        AppDriver.waitUntil { runBlocking { db.getCustomerByBarcode("CARD-22") }?.name == "Karim Uddin" }
        // Renaming changes only the name; the phone typed at add time is kept.
        assertEquals("01811000022", runBlocking { db.getCustomerByBarcode("CARD-22") }!!.phone)

        CustomerFlow.lookUp(pos, "CARD-22")
        CustomerFlow.delete()
        SalesFlow.toast("Customer deleted")
        // The barcode is still in the search box, so the one remaining customer is filtered out:
        // "0 of 1".
        AppDriver.waitUntil { CustomerFlow.count(pos) == "0 of 1 customers" }
        assertNull(runBlocking { db.getCustomerByBarcode("CARD-22") })

        // The orders button swaps the list's adapter, and the test waits on that adapter type.
        pos.findViewById<android.view.View>(R.id.fab_show_orders).performClick()
        val list = pos.findViewById<RecyclerView>(R.id.customer_list)
        // The sale made at the start is the only order.
        AppDriver.waitUntil { list.adapter is CustomerOrderAdapter && list.adapter!!.itemCount == 1 }
        assertEquals("01711000011", ProductsTour.row(pos, R.id.customer_list, 0).findViewById<android.widget.TextView>(R.id.customer_phone).text)
    }

    @Test
    fun aCustomerNeedsAPhoneAndWalkInsAreNotListed() {
        val pos = ProductsFlow.openPosDashboard("Jamal Hossain")
        // This walk-in row is written straight to the database, bypassing the add dialog.
        runBlocking {
            AppDatabase.getDatabase(pos).customerDao().insert(
                com.bs.erp.pos.data.entity.CustomerEntity(phone = "WALKING_1", email = null, name = "Walking Customer", barcode = null, companyId = 1L))
        }
        ProductsFlow.tap(pos, "Sales & POS")
        CustomerFlow.open(pos)
        // "0 customers" shows that the walk-in row is left out of both the list and the count.
        assertEquals("0 customers", CustomerFlow.count(pos))
        // An empty phone is refused, so no customer with this barcode may exist afterwards.
        CustomerFlow.add(pos, "No Phone", "", "CARD-9")
        SalesFlow.toast("Customer phone/mobile  is required")
        assertNull(runBlocking { AppDatabase.getDatabase(pos).customerDao().getCustomerByBarcode("CARD-9") })
    }
}
