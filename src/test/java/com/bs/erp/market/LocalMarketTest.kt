/*
 * Robolectric tests of the Local Market from a buyer's side. Each test seeds a seller shop with
 * three products on the server, logs a new buyer in, and opens that shop. The helpers add products
 * to the cart, open the cart dialog, submit it and read the buyer's stored orders back from the
 * backend store. The tests check the submitted order, the refusal of an empty cart, and the
 * order's path from pending through delivered to received.
 */
package com.bs.erp.market

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.localmarket.LocalMarketOrdersActivity
import com.bs.erp.localmarket.LocalMarketShopActivity
import com.bs.erp.stub.backend.Store
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class LocalMarketTest {

    /**
     * Closes every activity the test opened so that state does not leak into the next test.
     */
    @After
    fun close() = AppDriver.closeAll()

    /** A seller whose shop is open to the Local Market with three products; returns the shop's name. */
    private fun sellerShop(): String {
        val seller = AppDriver.signUpOnServer("Rina Akter", MarketDriver.PASSWORD)
        // The nanoTime suffix gives each test its own shop name, so the shop search finds exactly
        // this shop.
        return MarketDriver.openShopOnServer(seller, "Rina Store ${System.nanoTime()}",
            listOf("Miniket Rice 5kg" to 420.0, "Soybean Oil 1L" to 190.0, "Red Lentils 1kg" to 135.0))
    }

    private fun openShop(buyerEmail: String, shopName: String) = MarketDriver.openShop(MarketDriver.logIn(buyerEmail), shopName)

    /** Two rice and one oil into the cart, then the cart dialog. */
    private fun fillCartAndOpenIt(shop: LocalMarketShopActivity): AlertDialog {
        MarketDriver.addToCart(shop, "Miniket Rice 5kg", 2)
        MarketDriver.addToCart(shop, "Soybean Oil 1L", 1)
        // Two rice at 420 and one oil at 190 make 3 items in 2 lines, and 2 × 420 + 190 = 1030.
        assertEquals("3 item(s) · 2 line(s)", MarketDriver.text(shop.window.decorView, R.id.tvCartSummary))
        assertEquals("Total: 1,030.00", MarketDriver.text(shop.window.decorView, R.id.tvCartTotal))
        shop.findViewById<View>(R.id.btnViewCart).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun ordersOf(email: String): List<JsonObject> {
        // The !! fails the test if the buyer has no user row; its id is the key that orders are
        // filed under.
        val buyer = MarketDriver.store().first("users", Store.eq("email", email))!!
        return MarketDriver.store().find("online_orders", Store.eq("buyer_id", buyer["id"].asLong))
    }

    /** Submits the cart and returns the stored order. */
    private fun order(shop: LocalMarketShopActivity, buyerEmail: String): JsonObject {
        // The toast is cleared first so the wait below only ends on a toast raised by this
        // submission.
        ShadowToast.reset()
        fillCartAndOpenIt(shop).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // single() also asserts that the buyer has exactly one stored order.
        return ordersOf(buyerEmail).single()
    }

    @Test
    fun aCustomerOrdersTwoProductsFromANearbyShop() {
        val shopName = sellerShop()
        val buyer = AppDriver.signUpOnServer("Jamal Hossain", MarketDriver.PASSWORD)
        val (_, shop) = openShop(buyer, shopName)

        val order = order(shop, buyer)
        assertEquals("Order ${order["order_number"].asString} sent to $shopName", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, shop.findViewById<View>(R.id.cartBar).visibility)
        // the order waits in the shop's incoming online orders
        assertEquals(1L, order["seller_shop_id"].asLong)
        assertEquals("PENDING", order["status"].asString)
        assertEquals(1030.0, order["total_amount"].asDouble, 0.001)
        // Lines are compared in the order they were added to the cart, together with their
        // quantities.
        assertEquals(listOf("Miniket Rice 5kg" to 2, "Soybean Oil 1L" to 1),
            order["lines"].asJsonArray.map { it.asJsonObject["product_name"].asString to it.asJsonObject["quantity"].asInt })
        // Only the start of the notes is pinned; anything after the phone number is not checked.
        assertTrue(order["notes"].asString.startsWith("Customer: Jamal Hossain | Phone: 01700000000"))
    }

    @Test
    fun anEmptyCartIsRefused() {
        val shopName = sellerShop()
        val buyer = AppDriver.signUpOnServer("Sumi Das", MarketDriver.PASSWORD)
        val (_, shop) = openShop(buyer, shopName)
        val cart = fillCartAndOpenIt(shop)
        // both lines taken out again in the cart, then submitted
        val lines = cart.findViewById<RecyclerView>(R.id.rvCart)!!
        // On the first pass the test waits for 2 rows and removes the top one; on the second it
        // waits for 1 row and removes that, which leaves the cart empty.
        repeat(2) { MarketDriver.rows(lines, 2 - it).first().findViewById<View>(R.id.btnRemove).performClick() }
        assertEquals("Total: 0.00", MarketDriver.text(cart.window.decorView, R.id.tvDialogTotal))
        ShadowToast.reset()
        cart.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Add products before ordering", ShadowToast.getTextOfLatestToast())
        assertTrue(ordersOf(buyer).isEmpty())
        // and with nothing picked the cart does not open
        ShadowDialog.reset()
        shop.findViewById<View>(R.id.btnViewCart).performClick()
        assertEquals("Cart is empty", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theCustomerSeesTheOrderAndConfirmsReceiptOnceDelivered() {
        val shopName = sellerShop()
        val buyer = AppDriver.signUpOnServer("Mitu Rahman", MarketDriver.PASSWORD)
        val (market, shop) = openShop(buyer, shopName)
        val order = order(shop, buyer)
        val number = order["order_number"].asString

        market.findViewById<View>(R.id.btnMyOrders).performClick()
        val orders = AppDriver.follow(market, LocalMarketOrdersActivity::class.java).get()
        // The row is matched by this order's number; row() scrolls through the list until it finds
        // it.
        var row = MarketDriver.row(orders.findViewById(R.id.rvOrders)) { MarketDriver.text(it, R.id.tvOrderNumber) == number }
        assertEquals("PENDING · UNPAID · Not delivered yet", MarketDriver.text(row, R.id.tvStatusLine))
        // The receive button stays hidden while the order is still pending.
        assertEquals(View.GONE, row.findViewById<View>(R.id.btnConfirmReceive).visibility)

        // the shop delivers (as the seller's Online PO screen marks it)
        MarketDriver.store().update("online_orders", order["id"].asLong, JsonObject().apply {
            addProperty("status", "DELIVERED")
            addProperty("delivered_at", "2025-01-05 10:00:00")
        })
        // The chip filter makes the list load again; the row is then awaited by its new status
        // line rather than read at once.
        MarketDriver.tapChip(orders, "Awaiting receive")
        row = MarketDriver.row(orders.findViewById(R.id.rvOrders)) {
            MarketDriver.text(it, R.id.tvStatusLine) == "DELIVERED · UNPAID · Awaiting receipt"
        }
        assertEquals("Awaiting receipt: 1", MarketDriver.text(orders.window.decorView, R.id.tvSummaryReceive))
        row.findViewById<View>(R.id.btnConfirmReceive).performClick()
        // The toast is reset after the confirm dialog opens and before its positive button, so the
        // wait ends on the confirmation toast.
        ShadowToast.reset()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Receipt of $number confirmed", ShadowToast.getTextOfLatestToast())
        // the list reloads after the confirmation; the next filter is chosen once it has
        AppDriver.waitUntil { MarketDriver.text(orders.window.decorView, R.id.tvSummaryReceive) == "Awaiting receipt: 0" }
        MarketDriver.tapChip(orders, "Received")
        MarketDriver.row(orders.findViewById(R.id.rvOrders)) { MarketDriver.text(it, R.id.tvStatusLine) == "DELIVERED · UNPAID · Received" }
        // After receipt the one order counts as both delivered and received, and no order is
        // pending.
        assertEquals("1 order(s) · Pending 0 · Delivered 1 · Received 1", MarketDriver.text(orders.window.decorView, R.id.tvSummaryOrders))
    }
}
