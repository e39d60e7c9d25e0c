/*
 * Checks online purchase orders between two paid shop accounts against the stub backend, each test
 * driving the app through PurchaseTour and then reading the server's Store or the local database.
 * The order number each test gets back doubles as a lookup key once its "OPO-" or "LMO-" prefix is
 * stripped. The third test must log the seller out before the buyer logs in on the same device.
 */
package com.bs.erp.pos.purchase

import com.bs.erp.AppDriver
import android.widget.TextView
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.market.MarketDriver
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.bs.erp.common.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class OnlinePoTest {

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After fun close() = AppDriver.closeAll()

    @Test
    fun shopPlacesOnlinePoWithAnotherShop() {
        PurchaseTour.account("Seller", "Wholesale Depot")
        val buyerMain = MarketDriver.logIn(PurchaseTour.account("Buyer", "Corner Shop"))
        // placeOnline adds one of each of the seller's two products at 40, so the server order has
        // 2 lines totalling 80.0.
        val number = PurchaseTour.placeOnline(PurchaseTour.openPos(buyerMain), "Wholesale Depot")

        // Online orders are keyed by their numeric id, so "OPO-7" is looked up as 7; the !! fails
        // the test if no such order exists.
        val order = BackendServer.store()!!.byId("online_orders", number.removePrefix("OPO-").toLong())!!
        assertEquals("Wholesale Depot", order["seller_shop_name"].asString)
        assertEquals(false, order["is_local_market"].asBoolean)
        assertEquals("PENDING", order["status"].asString)
        assertEquals(80.0, order["total_amount"].asDouble, 0.001)
        assertEquals(2, order.getAsJsonArray("lines").size())
    }

    @Test
    fun purchaseHistoryShowsTheOnlinePoFromTheServer() {
        val seller = PurchaseTour.account("Seller", "Wholesale Depot")
        val buyer = PurchaseTour.account("Buyer", "Corner Shop")
        // A single line of 2 × product 1 at 40, placed straight on the server rather than through
        // the buyer's screens.
        val po = PurchaseTour.orderOnServer(buyer, seller, localMarket = false)
        val pos = PurchaseTour.openPos(MarketDriver.logIn(buyer))
        val rows = PurchaseTour.history(pos)
        assertEquals("Source: Online (1 rows)", pos.findViewById<TextView>(R.id.sourceHintText).text.toString())
        // history() only waits for the source hint, so the rows are awaited separately.
        AppDriver.waitUntil { rows.childCount == 1 }
        assertEquals("PO ID: ${po.removePrefix("OPO-")}", rows.getChildAt(0).findViewById<TextView>(R.id.poIdText).text.toString())
        assertEquals("Supplier: Wholesale Depot", rows.getChildAt(0).findViewById<TextView>(R.id.supplierText).text.toString())
    }

    @Test
    fun sellerDeliversIncomingOrdersAndBuyerMapsAndReceives() {
        val seller = PurchaseTour.account("Seller", "Wholesale Depot")
        val buyer = PurchaseTour.account("Buyer", "Corner Shop")
        val po = PurchaseTour.orderOnServer(buyer, seller, localMarket = false)
        // The Local Market buyer is a plain signed-up user with no shop.
        val lm = PurchaseTour.orderOnServer(AppDriver.signUpOnServer("Customer", MarketDriver.PASSWORD), seller, localMarket = true)
        val sellerMain = MarketDriver.logIn(seller)
        val incoming = PurchaseTour.openOnline(PurchaseTour.openPos(sellerMain), "Incoming Orders")
        // The delivered Local Market order becomes the seller's local sale; a shop's PO does not.
        PurchaseTour.deliver(incoming, lm)
        val sales = AppDatabase.getDatabase(incoming).orderMasterDao()
        // A delivered Local Market order is stored as a local sale under "lmo-" plus its numeric
        // part; 2 × 40 gives the 80.0 total.
        val sale = runBlocking { sales.getByClientOrderId("lmo-${lm.removePrefix("LMO-")}") }!!
        assertEquals(80.0, sale.totalAmount, 0.001)
        PurchaseTour.deliver(incoming, po)
        // The same key built from the shop PO's number must find nothing.
        assertNull(runBlocking { sales.getByClientOrderId("lmo-${po.removePrefix("OPO-")}") })

        // PurchaseTour.logOut resets the shadowed dialogs first, so the one confirmed is the
        // logout's own.
        PurchaseTour.logOut(sellerMain)
        val mine = PurchaseTour.openOnline(PurchaseTour.openPos(MarketDriver.logIn(buyer)), "My Online Orders")
        PurchaseTour.mapAndReceive(mine, po)
        val store = BackendServer.store()!!
        val order = store.byId("online_orders", po.removePrefix("OPO-").toLong())!!
        assertEquals("RECEIVED", order["status"].asString)
        val owner = store.first("users", Store.eq("email", buyer))!!["id"].asLong
        val flour = store.first("products", Store.eq("owner_id", owner).and(Store.eq("item_id", 1)))!!
        assertEquals(52, flour["stockQuantity"].asInt)
    }
}
