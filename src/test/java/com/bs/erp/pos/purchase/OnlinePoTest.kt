package com.bs.erp.pos.purchase

import android.content.DialogInterface
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.AppDriver
import com.bs.erp.AppTestRunner
import com.bs.erp.R
import com.bs.erp.pos.presentation.view.OnlinePoActivity
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.market.MarketDriver
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class OnlinePoTest {

    @After fun close() = AppDriver.closeAll()

    /** A paid account whose shop takes online POs, selling Flour and Sugar at 40. */
    private fun account(name: String, shop: String): String {
        val email = AppDriver.signUpOnServer(name, MarketDriver.PASSWORD)
        AppDriver.setPaid(email, 4)
        MarketDriver.openShopOnServer(email, shop, listOf("Flour" to 40.0, "Sugar" to 40.0))
        return email
    }

    @Test
    fun shopPlacesOnlinePoWithAnotherShop() {
        account("Seller", "Wholesale Depot")
        val buyerMain = MarketDriver.logIn(account("Buyer", "Corner Shop"))
        val pos = openPos(buyerMain)
        ProductsFlow.tap(pos, "Purchase Management")
        ProductsFlow.tap(pos, "Online PO", R.id.rvPurchaseManagement)
        val online = AppDriver.follow(pos, OnlinePoActivity::class.java).get()
        val shops = online.findViewById<ListView>(android.R.id.list)
        AppDriver.waitUntil { (shops.adapter?.count ?: 0) > 0 }
        val at = (0 until shops.adapter.count).first { shops.adapter.getItem(it) == "Wholesale Depot" }
        shops.performItemClick(null, at, 0)
        val dialog = ProductsFlow.dialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rvProducts)!!
        AppDriver.waitUntil { rows.adapter?.itemCount == 2 }
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        rows.getChildAt(0).findViewById<TextView>(R.id.btnPlus).performClick()
        rows.getChildAt(1).findViewById<TextView>(R.id.btnPlus).performClick()
        rows.getChildAt(1).findViewById<TextView>(R.id.btnPlus).performClick()
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.endsWith("placed") == true }

        val order = BackendServer.store()!!.all("online_orders").last()
        assertEquals("Wholesale Depot", order["seller_shop_name"].asString)
        assertEquals(false, order["is_local_market"].asBoolean)
        assertEquals("PENDING", order["status"].asString)
        assertEquals(120.0, order["total_amount"].asDouble, 0.001)
        assertEquals(2, order.getAsJsonArray("lines").size())
    }

    /** The main menu's M ERP, as the account's own POS admin. */
    private fun openPos(main: com.bs.erp.MainActivity): PosMainActivity {
        val userId = main.getSharedPreferences("auth", android.content.Context.MODE_PRIVATE).getLong("current_user_id", -1)
        kotlinx.coroutines.runBlocking {
            val users = com.bs.erp.common.db.AppDatabase.getDatabase(main).userDao()
            if (users.getUserById(userId) == null) {
                users.insertUser(com.bs.erp.pos.data.entity.User(userId = userId, username = "", passwordHash = "", name = "Owner", posRoleId = 1))
            }
        }
        AppDriver.waitUntil { com.bs.erp.subscription.SubscriptionManager.getCurrentSubscriptionValue(main) >= 4 }
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        AppDriver.waitUntil {
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }?.performClick()
            Thread.sleep(300)
            org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null
        }
        return AppDriver.follow(main, PosMainActivity::class.java).get()
    }
}
