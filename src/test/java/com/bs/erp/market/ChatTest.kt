/*
 * Runs a chat between a customer and a shop owner on one device. The customer opens the shop from
 * Local Market, creates a chat login with the email already filled in, and sends two messages. The
 * test checks the customer's chat uid on the server, one push per message to the owner's token,
 * and an unread count of 2. The owner then logs in, sees both messages as unread, and opens the
 * conversation, which resets the count to 0. The owner's reply raises the customer's unread count
 * to 1.
 */
package com.bs.erp.market

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.chat.view.ChatActivity
import com.bs.erp.chat.view.FirebaseChatLoginActivity
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ChatTest {

    @After
    fun close() = AppDriver.closeAll()

    @Test
    fun aCustomerAndAShopOwnerExchangeMessages() {
        val (sellerEmail, sellerUid) = MarketDriver.signUpWithChat("Rina Akter")
        // nanoTime keeps the shop name unique, so the test finds this shop and not one from an
        // earlier run.
        val shopName = MarketDriver.openShopOnServer(sellerEmail, "Rina Store ${System.nanoTime()}", listOf("Miniket Rice 5kg" to 420.0))
        val customer = AppDriver.signUpOnServer("Jamal Hossain", MarketDriver.PASSWORD)

        // the customer: Local Market → the shop → chat with the shop, signing in to chat on the way
        val main = MarketDriver.logIn(customer)
        val shop = MarketDriver.openShop(main, shopName).second
        shop.findViewById<View>(R.id.btnChat).performClick()
        val chatLogin = AppDriver.follow(shop, FirebaseChatLoginActivity::class.java).get()
        // The chat login is filled in with the email of the logged-in account.
        assertEquals(customer, chatLogin.findViewById<EditText>(R.id.email).text.toString())
        chatLogin.findViewById<Button>(R.id.btnCreate).performClick()
        val customerChat = AppDriver.follow(chatLogin, ChatActivity::class.java).get()
        val customerUid = FirebaseChatSession.currentUid()!!
        MarketDriver.send(customerChat, "Is the rice in stock?")
        MarketDriver.send(customerChat, "Can you deliver today?")
        // Waits until both sent messages are shown in the customer's chat.
        MarketDriver.shown(customerChat, 2)

        // the server knows the customer's chat id, and each message was pushed to the owner's phone
        assertEquals(customerUid, MarketDriver.store().first("users", Store.eq("email", customer))!!["fb_user_id"].asString)
        // Each message makes one push row addressed to the owner's token, which is built from the
        // owner's uid.
        AppDriver.waitUntil { MarketDriver.store().find("pushes", Store.eq("token", "fcm-$sellerUid")).size == 2 }
        // Unread counts are kept per receiver: conversations/{receiver}/{sender}/unread.
        assertEquals(2, MarketDriver.rtdb("conversations/$sellerUid/$customerUid/unread", Int::class.java))
        customerChat.findViewById<View>(R.id.fab_revert).performClick()

        // the customer logs out; the shop owner logs in on this phone and opens the chat inbox
        MarketDriver.logIn(MarketDriver.logOut(main), sellerEmail)
        val inbox = MarketDriver.inbox()
        val unread = inbox.findViewById<RecyclerView>(R.id.recyclerViewUnread)
        // The unread list shows each message's text in text2, in the order sent.
        assertEquals(listOf("Is the rice in stock?", "Can you deliver today?"),
            MarketDriver.rows(unread, 2).map { MarketDriver.text(it, android.R.id.text2) })

        // the owner opens the conversation (now read) and answers
        MarketDriver.row(inbox.findViewById(R.id.recyclerViewConversations)) { MarketDriver.text(it, android.R.id.text1) == customerUid }.performClick()
        val ownerChat = AppDriver.follow(inbox, ChatActivity::class.java).get()
        MarketDriver.shown(ownerChat, 2)
        assertEquals(0, MarketDriver.rtdb("conversations/$sellerUid/$customerUid/unread", Int::class.java))
        // Opening the conversation should empty the unread list, so zero rows are expected.
        MarketDriver.rows(unread, 0)
        MarketDriver.send(ownerChat, "Yes, we deliver until 8 pm.")
        MarketDriver.shown(ownerChat, 3)
        // The reply counts on the customer's side, with the path order reversed.
        assertEquals(1, MarketDriver.rtdb("conversations/$customerUid/$sellerUid/unread", Int::class.java))
    }
}
