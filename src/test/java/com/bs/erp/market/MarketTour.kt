/*
 * A scripted walk through the Local Market, chat, house rent, house records and printing, which
 * takes a screenshot at each stop. One main menu carries a buyer through ordering and chatting
 * with a freshly seeded shop. The same menu then posts and finds a rental ad and saves and prints
 * a house record. Last, it logs out and logs the seller in, who reads the buyer's two messages and
 * replies. Each step relies on the state the earlier steps left behind, so the steps must keep
 * this order.
 */
package com.bs.erp.market

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.MainActivity
import com.bs.erp.R
import com.bs.erp.chat.view.ChatActivity
import com.bs.erp.chat.view.FirebaseChatLoginActivity
import com.bs.erp.localmarket.LocalMarketOrdersActivity
import com.bs.erp.print.PrintActivity
import com.bs.erp.stub.backend.Store
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The start program's tour of the Local Market, house rent, house records and chat (needs the
 * PlayServicesLocation shadow). It ends with the shop owner logged in; returns that main menu.
 */
object MarketTour {

    fun run(main: MainActivity): MainActivity {
        // Goes to the drawer's home entry; it is used here at the start and again before logging
        // out.
        fun home() = main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.menu_home, 0)
        home()
        // For example, 1712345678901 % 10000 gives 8901, so names end in a number from 0 to 9999.
        val n = System.currentTimeMillis() % 10000 // the server keeps earlier runs' shops and ads
        // The seller gets both a chat account and a server account, which the closing chat step
        // needs; the chat uid is not used.
        val (seller, _) = MarketDriver.signUpWithChat("Rina Akter")
        val shopName = MarketDriver.openShopOnServer(seller, "Rina Store $n",
            listOf("Miniket Rice 5kg" to 420.0, "Soybean Oil 1L" to 190.0, "Red Lentils 1kg" to 135.0))

        // Local Market: an empty cart is refused, then two products ordered
        val (market, shop) = MarketDriver.openShop(main, shopName)
        AppDriver.screenshot(market, "20-local-market")
        // The cart is still empty here, and per LocalMarketTest this tap only shows a "Cart is
        // empty" toast and opens no dialog.
        shop.findViewById<View>(R.id.btnViewCart).performClick()
        MarketDriver.addToCart(shop, "Miniket Rice 5kg", 2)
        MarketDriver.addToCart(shop, "Soybean Oil 1L", 1)
        AppDriver.screenshot(shop, "21-local-market-shop")
        shop.findViewById<View>(R.id.btnViewCart).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The order counts as sent once the cart bar is hidden.
        AppDriver.waitUntil { shop.findViewById<View>(R.id.cartBar).visibility == View.GONE }

        // chat with the shop
        shop.findViewById<View>(R.id.btnChat).performClick()
        val chatLogin = AppDriver.follow(shop, FirebaseChatLoginActivity::class.java).get()
        // Creates the buyer's chat account, which leads to the chat with the shop.
        chatLogin.findViewById<Button>(R.id.btnCreate).performClick()
        val chat = AppDriver.follow(chatLogin, ChatActivity::class.java).get()
        MarketDriver.send(chat, "Is the rice in stock?")
        MarketDriver.send(chat, "Can you deliver today?")
        // Each send waits until the input clears, and this then waits until both messages are
        // listed.
        MarketDriver.shown(chat, 2)
        AppDriver.screenshot(chat, "22-chat-customer")

        // my orders: the shop delivers (as its Online PO screen marks it), the customer confirms receipt
        market.findViewById<View>(R.id.btnMyOrders).performClick()
        val orders = AppDriver.follow(market, LocalMarketOrdersActivity::class.java).get()
        val list = orders.findViewById<RecyclerView>(R.id.rvOrders)
        // Waits for exactly one order row and takes its number to find the stored order.
        val number = MarketDriver.text(MarketDriver.rows(list, 1).single(), R.id.tvOrderNumber)
        val order = MarketDriver.store().first("online_orders", Store.eq("order_number", number))!!
        // Only the status is changed to mark the order delivered.
        MarketDriver.store().update("online_orders", order["id"].asLong, JsonObject().apply { addProperty("status", "DELIVERED") })
        MarketDriver.tapChip(orders, "Awaiting receive")
        // Picks the row whose receive button is visible, which an order shows only once it has
        // been delivered.
        MarketDriver.row(list) { it.findViewById<View>(R.id.btnConfirmReceive).isShown }.findViewById<View>(R.id.btnConfirmReceive).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MarketDriver.tapChip(orders, "Received")
        MarketDriver.row(list) { MarketDriver.text(it, R.id.tvStatusLine).endsWith("Received") }
        AppDriver.screenshot(orders, "23-local-market-orders")

        // house rent: an ad posted, then found by a search and a filter
        MarketDriver.locateDevice()
        val rent = MarketDriver.openHouseRent(main)
        MarketDriver.postAd(rent, "House $n, Road 7, Uttara", "Demo Owner")
        // Fails with the actual toast text if the post was not accepted.
        check(ShadowToast.getTextOfLatestToast() == "Create Post successful") { ShadowToast.getTextOfLatestToast() }
        MarketDriver.search(rent, "House $n, Road 7")
        MarketDriver.rows(rent.findViewById(R.id.recyclerView), 1)
        rent.findViewById<View>(R.id.btnSearchFilters).performClick()
        // Apartment is the type that postAd chose, so the ad just posted should survive the
        // filter.
        ShadowDialog.getLatestDialog().findViewById<android.widget.AutoCompleteTextView>(R.id.filterHouseType).setText("Apartment", false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnApplyFilters).performClick()
        MarketDriver.rows(rent.findViewById(R.id.recyclerView), 1)
        AppDriver.screenshot(rent, "24-house-rent")

        // house records kept, then printed
        MarketDriver.pairPrinter()
        val records = MarketDriver.houseRecords(main).requireView()
        // Returns only once the saved record shows up in the list.
        MarketDriver.saveHouse(records, "Karim Mia", "B-7", "Road 3, Mirpur 10", "01511000000")
        AppDriver.screenshot(main, "25-house-records")
        records.findViewById<View>(R.id.button_1).performClick()
        val print = AppDriver.follow(main, PrintActivity::class.java).get()
        MarketDriver.row(print.findViewById(R.id.recycler)) { MarketDriver.text(it, R.id.tvName) == "Karim Mia" }
        MarketDriver.connectPrinter(print)
        print.findViewById<View>(R.id.btnPrint).performClick()
        AppDriver.screenshot(print, "26-print")

        // the shop owner logs in on this phone, sees the unread messages and answers
        home()
        // Logs the buyer out, confirming any sync dialogs, and logs the seller in on the login
        // screen that opens.
        val ownerMain = MarketDriver.logIn(MarketDriver.logOut(main), seller).get()
        val inbox = MarketDriver.inbox()
        // The buyer's two messages show as two unread rows.
        MarketDriver.rows(inbox.findViewById(R.id.recyclerViewUnread), 2)
        AppDriver.screenshot(inbox, "27-chat-inbox")
        MarketDriver.rows(inbox.findViewById(R.id.recyclerViewConversations), 1).single().performClick()
        val ownerChat = AppDriver.follow(inbox, ChatActivity::class.java).get()
        MarketDriver.send(ownerChat, "Yes, we deliver until 8 pm.")
        // Three messages: the buyer's two plus this reply.
        MarketDriver.shown(ownerChat, 3)
        AppDriver.screenshot(ownerChat, "28-chat-owner")
        return ownerMain
    }
}
