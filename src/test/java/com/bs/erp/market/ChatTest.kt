package com.bs.erp.market

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.chat.FirebaseChatSession
import com.bs.erp.chat.view.ChatActivity
import com.bs.erp.chat.view.FirebaseChatLoginActivity
import com.bs.erp.chat.view.MainBoardActivity
import com.bs.erp.localmarket.LocalMarketActivity
import com.bs.erp.localmarket.LocalMarketShopActivity
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class ChatTest {

    @After
    fun close() = AppDriver.closeAll()

    private fun send(chat: ChatActivity, text: String) {
        val input = chat.findViewById<EditText>(R.id.etMessage)
        input.setText(text)
        chat.findViewById<View>(R.id.btnSend).performClick()
        AppDriver.waitUntil { input.text.isEmpty() }
    }

    private fun shown(chat: ChatActivity, count: Int) =
        AppDriver.waitUntil { chat.findViewById<RecyclerView>(R.id.rvMessages).adapter?.itemCount == count }

    @Test
    fun aCustomerAndAShopOwnerExchangeMessages() {
        val (sellerEmail, sellerUid) = MarketDriver.signUpWithChat("Rina Akter")
        val shopName = MarketDriver.openShopOnServer(sellerEmail, "Rina Store ${System.nanoTime()}", listOf("Miniket Rice 5kg" to 420.0))
        val customer = AppDriver.signUpOnServer("Jamal Hossain", MarketDriver.PASSWORD)

        // the customer: Local Market → the shop → chat with the shop, signing in to chat on the way
        val mainScreen = MarketDriver.logIn(AppDriver.open(LoginActivity::class.java).get(), customer)
        val main = mainScreen.get()
        MarketDriver.tapTile(main, "Local Market")
        val market = AppDriver.follow(main, LocalMarketActivity::class.java).get()
        market.findViewById<EditText>(R.id.etShopSearch).setText(shopName)
        MarketDriver.row(market.findViewById(R.id.rvShops)) { MarketDriver.text(it, R.id.tvShopName) == shopName }.performClick()
        val shop = AppDriver.follow(market, LocalMarketShopActivity::class.java).get()
        shop.findViewById<View>(R.id.btnChat).performClick()
        val chatLogin = AppDriver.follow(shop, FirebaseChatLoginActivity::class.java).get()
        assertEquals(customer, chatLogin.findViewById<EditText>(R.id.email).text.toString())
        chatLogin.findViewById<Button>(R.id.btnCreate).performClick()
        val customerChat = AppDriver.follow(chatLogin, ChatActivity::class.java).get()
        val customerUid = FirebaseChatSession.currentUid()!!
        send(customerChat, "Is the rice in stock?")
        send(customerChat, "Can you deliver today?")
        shown(customerChat, 2)

        // the server knows the customer's chat id, and each message was pushed to the owner's phone
        assertEquals(customerUid, MarketDriver.store().first("users", Store.eq("email", customer))!!["fb_user_id"].asString)
        AppDriver.waitUntil { MarketDriver.store().find("pushes", Store.eq("token", "fcm-$sellerUid")).size == 2 }
        assertEquals(2, MarketDriver.rtdb("conversations/$sellerUid/$customerUid/unread", Int::class.java))
        customerChat.findViewById<View>(R.id.fab_revert).performClick()

        // the customer logs out; the shop owner logs in on this phone and opens the chat inbox
        while (shadowOf(main).nextStartedActivity != null) Unit
        MarketDriver.tapTile(main, "Logout")
        AppDriver.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val login = AppDriver.follow(main, LoginActivity::class.java).get()
        assertTrue(main.isFinishing)
        mainScreen.pause().stop().destroy()
        MarketDriver.logIn(login, sellerEmail)
        val inboxLogin = AppDriver.follow(AppDriver.open(MainBoardActivity::class.java).get(), FirebaseChatLoginActivity::class.java).get()
        inboxLogin.findViewById<Button>(R.id.btnSignIn).performClick()
        val inbox = AppDriver.follow(inboxLogin, MainBoardActivity::class.java).get()
        val unread = inbox.findViewById<RecyclerView>(R.id.recyclerViewUnread)
        assertEquals(listOf("Is the rice in stock?", "Can you deliver today?"),
            MarketDriver.rows(unread, 2).map { MarketDriver.text(it, android.R.id.text2) })

        // the owner opens the conversation (now read) and answers
        MarketDriver.row(inbox.findViewById(R.id.recyclerViewConversations)) { MarketDriver.text(it, android.R.id.text1) == customerUid }.performClick()
        val ownerChat = AppDriver.follow(inbox, ChatActivity::class.java).get()
        shown(ownerChat, 2)
        assertEquals(0, MarketDriver.rtdb("conversations/$sellerUid/$customerUid/unread", Int::class.java))
        MarketDriver.rows(unread, 0)
        send(ownerChat, "Yes, we deliver until 8 pm.")
        shown(ownerChat, 3)
        assertEquals(1, MarketDriver.rtdb("conversations/$customerUid/$sellerUid/unread", Int::class.java))
    }
}
