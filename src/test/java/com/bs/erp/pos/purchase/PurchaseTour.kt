package com.bs.erp.pos.purchase

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.MainActivity
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.SupplierEntity
import com.bs.erp.pos.presentation.view.CostingFragment
import com.bs.erp.pos.presentation.view.MrrFragment
import com.bs.erp.pos.presentation.view.PurchaseOrderFragment
import com.bs.erp.AppDriver
import com.bs.erp.R
import com.bs.erp.market.MarketDriver
import com.bs.erp.pos.presentation.view.OnlinePoActivity
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.pos.products.ProductsFlow
import com.bs.erp.pos.products.ProductsFlow.press
import com.bs.erp.stub.backend.BackendServer
import com.bs.erp.stub.backend.Store
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Purchases and online POs as a person uses them, one step a function; [run] is the start command's tour. */
object PurchaseTour {

    /**
     * [buyerEmail] orders 2 of the first product of [sellerEmail]'s shop from another device: as an
     * online PO of its own shop, or ([localMarket]) as a Local Market customer. Returns the order number.
     */
    fun orderOnServer(buyerEmail: String, sellerEmail: String, localMarket: Boolean): String {
        val store = BackendServer.store()!!
        val seller = store.first("users", Store.eq("email", sellerEmail))!!["id"].asLong
        val marketShop = store.first("shops", Store.eq("owner_id", seller))!!["id"].asString
        val items = """[{"product_id":1,"quantity":2,"unit_price":40}]"""
        val answer = if (localMarket) {
            MarketDriver.postForm("https://erp.example/api/v5/createLocalMarketOrder", MarketDriver.apiKey(buyerEmail),
                "email" to buyerEmail, "seller_shop_id" to marketShop, "items" to items)
        } else {
            MarketDriver.postForm("https://erp.example/api/v5/createOnlinePo", MarketDriver.apiKey(buyerEmail),
                "email" to buyerEmail, "buyer_shop_id" to "1", "seller_shop_id" to marketShop, "items" to items)
        }
        return answer.getAsJsonObject("data")["order_number"].asString
    }

    /** Purchase Management's tile [label] ("Online PO", "My Online Orders", "Incoming Orders"). */
    fun openOnline(pos: PosMainActivity, label: String): OnlinePoActivity {
        ProductsFlow.tap(pos, "Purchase Management")
        ProductsFlow.tap(pos, label, R.id.rvPurchaseManagement)
        return AppDriver.follow(pos, OnlinePoActivity::class.java).get()
    }

    /** Opens the listed order [number]'s detail. */
    fun openOrder(online: OnlinePoActivity, number: String) {
        val list = online.findViewById<ListView>(android.R.id.list)
        var at = -1
        AppDriver.waitUntil {
            at = (0 until (list.adapter?.count ?: 0)).firstOrNull { (list.adapter.getItem(it) as String).startsWith("$number ") } ?: -1
            at >= 0
        }
        list.performItemClick(null, at, 0)
    }

    /** Logs out from the main menu (earlier dialogs forgotten, so the logout's own is confirmed). */
    fun logOut(main: MainActivity) {
        org.robolectric.shadows.ShadowDialog.reset()
        MarketDriver.logOut(main)
    }

    private fun toastEnds(text: String) = AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.endsWith(text) == true }

    /** The seller marks the incoming order [number] delivered. */
    fun deliver(online: OnlinePoActivity, number: String) {
        openOrder(online, number)
        ProductsFlow.dialog().press(DialogInterface.BUTTON_NEGATIVE)
        ProductsFlow.dialog().press(DialogInterface.BUTTON_POSITIVE)
        toastEnds("$number delivered")
    }

    /** The buyer maps the delivered order [number]'s lines to its own products (as offered) and receives it. */
    fun mapAndReceive(online: OnlinePoActivity, number: String) {
        openOrder(online, number)
        ProductsFlow.dialog().press(DialogInterface.BUTTON_NEGATIVE)
        ProductsFlow.dialog().press(DialogInterface.BUTTON_POSITIVE)
        toastEnds("$number received")
    }

    /** A paid account whose shop takes online POs, selling Flour and Sugar at 40 (its products on the server). */
    fun account(name: String, shop: String): String {
        val email = AppDriver.signUpOnServer(name, MarketDriver.PASSWORD)
        AppDriver.setPaid(email, 4)
        MarketDriver.openShopOnServer(email, shop, listOf("Flour" to 40.0, "Sugar" to 40.0))
        return email
    }

    /** The main menu's M ERP, as the account's own POS admin. */
    fun openPos(main: MainActivity): PosMainActivity {
        AppDriver.awaitOwnPosUser(main)
        AppDriver.waitUntil { com.bs.erp.subscription.SubscriptionManager.getCurrentSubscriptionValue(main) >= 4 }
        val grid = main.findViewById<RecyclerView>(R.id.recycler)
        AppDriver.waitUntil {
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.gridMainMenuText)?.text == "M ERP" }?.performClick()
            Thread.sleep(300)
            shadowOf(main).peekNextStartedActivity() != null
        }
        return AppDriver.follow(main, PosMainActivity::class.java).get()
    }

    /** A supplier and two products (PO-1 Rice, PO-2 Oil) at price 100, stock 5, as the products screens would leave them. */
    fun stockUp(pos: PosMainActivity) = runBlocking {
        val db = AppDatabase.getDatabase(pos)
        db.supplierDao().insert(SupplierEntity(name = "Acme", companyName = null, phone = null, email = null,
            address = null, contactPerson = null, paymentTerms = null, notes = null))
        listOf("PO-1" to "Rice", "PO-2" to "Oil").forEach { (code, name) ->
            db.productDao().insert(ProductEntity(categoryName = "Food", name = name, code = code, price = 100.0,
                costPrice = 80.0, exPirDate = "", stockQuantity = 5))
        }
    }

    /** Purchase Management's tile [label], once the screen it opens is shown. */
    private inline fun <reified T : androidx.fragment.app.Fragment> openTile(pos: PosMainActivity, label: String): android.view.View {
        home(pos)
        ProductsFlow.tap(pos, "Purchase Management")
        ProductsFlow.tap(pos, label, R.id.rvPurchaseManagement)
        AppDriver.waitUntil { ProductsFlow.shown(pos) is T }
        return ProductsFlow.shown(pos).requireView()
    }

    /** Purchase Management's tile [label], with the one order its list [listId] offers picked. */
    private inline fun <reified T : androidx.fragment.app.Fragment> pickOnlyOrder(pos: PosMainActivity, label: String, listId: Int): android.view.View {
        val screen = openTile<T>(pos, label)
        val orders = screen.findViewById<RecyclerView>(listId)
        AppDriver.waitUntil { orders.childCount == 1 }
        orders.getChildAt(0).performClick()
        return screen
    }

    /**
     * From Purchase Management's tiles, as the shop's POS admin: a PO of 3 × PO-1 and 2 × PO-2
     * at 45 (a zero quantity and a missing supplier refused on the way), which goes on to costing;
     * costed from Costing-PO, which goes on to the receipt; then received from MRR-PO.
     */
    fun orderCostAndReceive(pos: PosMainActivity) {
        val form = openTile<PurchaseOrderFragment>(pos, "Purchase Order")
        val code = form.findViewById<EditText>(R.id.productCodeEditText)
        listOf("PO-1", "PO-2").forEach {
            code.setText(it)
            form.findViewById<Button>(R.id.addProductButton).performClick()
            AppDriver.waitUntil { code.text.isEmpty() }
        }
        val rows = form.findViewById<RecyclerView>(R.id.productRecyclerView)
        AppDriver.waitUntil { rows.childCount == 2 }
        val qty0 = rows.getChildAt(0).findViewById<EditText>(R.id.quantityEdit)
        qty0.setText("0")
        qty0.onFocusChangeListener.onFocusChange(qty0, false)
        check(ShadowToast.getTextOfLatestToast() == "Quantity must be greater than 0" && qty0.text.toString() == "1")
        listOf(3, 2).forEachIndexed { i, q ->
            val row = rows.getChildAt(i)
            row.findViewById<EditText>(R.id.quantityEdit).setText("$q")
            row.findViewById<EditText>(R.id.priceEdit).setText("45")
            row.findViewById<CheckBox>(R.id.productCheckBox).isChecked = true
        }
        form.findViewById<EditText>(R.id.dateEditText).setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        form.findViewById<Button>(R.id.addPoButton).performClick()
        AppDriver.waitUntil { true }
        check(ShadowToast.getTextOfLatestToast() == "Fill all fields and select products")
        AppDriver.screenshot(pos, "purchase-01-order")
        form.findViewById<EditText>(R.id.supplier_spinner).setText("Acme")
        form.findViewById<Button>(R.id.addPoButton).performClick()
        AppDriver.waitUntil { ProductsFlow.shown(pos) is CostingFragment }

        val costing = pickOnlyOrder<CostingFragment>(pos, "Coasting - PO", R.id.pendingPoRecyclerView)
        val lines = costing.findViewById<RecyclerView>(R.id.lineRecyclerView)
        AppDriver.waitUntil { lines.adapter?.itemCount == 2 }
        AppDriver.screenshot(pos, "purchase-02-costing")
        costing.findViewById<Button>(R.id.saveCostsButton).performClick()
        AppDriver.waitUntil { ProductsFlow.shown(pos) is MrrFragment }

        val receipt = pickOnlyOrder<MrrFragment>(pos, "MRR-PO", R.id.pendingMrrRecyclerView)
        val confirm = receipt.findViewById<Button>(R.id.confirmReceiptButton)
        AppDriver.waitUntil { confirm.isEnabled }
        AppDriver.screenshot(pos, "purchase-02-receipt")
        confirm.performClick()
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Stock and prices updated" }
    }

    /** From Purchase Management: the history report's rows, once loaded. */
    fun history(pos: PosMainActivity): RecyclerView {
        ProductsFlow.tap(pos, "Purchase Management")
        ProductsFlow.tap(pos, "History Reports", R.id.rvPurchaseManagement)
        AppDriver.waitUntil { pos.findViewById<TextView>(R.id.sourceHintText)?.text?.startsWith("Source:") == true }
        return pos.findViewById(R.id.historyReportRecyclerView)
    }

    /** The buyer places an online PO for one of each of [seller]'s products; returns its number. */
    fun placeOnline(pos: PosMainActivity, seller: String): String {
        val online = openOnline(pos, "Online PO")
        val shops = online.findViewById<ListView>(android.R.id.list)
        AppDriver.waitUntil { (shops.adapter?.count ?: 0) > 0 }
        shops.performItemClick(null, (0 until shops.adapter.count).first { shops.adapter.getItem(it) == seller }, 0)
        val dialog = ProductsFlow.dialog()
        val rows = dialog.findViewById<RecyclerView>(R.id.rvProducts)!!
        AppDriver.waitUntil { rows.adapter?.itemCount == 2 }
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        (0..1).forEach { rows.getChildAt(it).findViewById<TextView>(R.id.btnPlus).performClick() }
        AppDriver.screenshot(online, "purchase-04-online-po")
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast()?.endsWith("placed") == true }
        return ShadowToast.getTextOfLatestToast().removePrefix("Order ").removeSuffix(" placed")
    }

    /** Back to the dashboard, as a person presses back. */
    fun home(pos: PosMainActivity) {
        while (ProductsFlow.shown(pos) !is com.bs.erp.pos.presentation.view.PosHomeFragment) pos.onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The start command's tour: a shop's owner orders, costs and receives a two-line PO and sees it
     * in history, then places an online PO with another shop; that shop's owner delivers it (and a
     * Local Market customer's order, which becomes its local sale); the buyer maps and receives it.
     */
    fun run() {
        val seller = account("Depot Owner", "Wholesale Depot")
        val buyer = account("Corner Owner", "Corner Shop")
        var main = MarketDriver.logIn(buyer)
        var pos = openPos(main)
        stockUp(pos)
        orderCostAndReceive(pos)
        home(pos)
        val po = placeOnline(pos, "Wholesale Depot")
        home(pos)
        history(pos)
        AppDriver.screenshot(pos, "purchase-03-history")
        val lm = orderOnServer(AppDriver.signUpOnServer("Walk-in Customer", MarketDriver.PASSWORD), seller, localMarket = true)
        logOut(main)

        main = MarketDriver.logIn(seller)
        val incoming = openOnline(openPos(main), "Incoming Orders")
        AppDriver.screenshot(incoming, "purchase-05-incoming")
        deliver(incoming, lm)
        deliver(incoming, po)
        logOut(main)

        main = MarketDriver.logIn(buyer)
        pos = openPos(main)
        val mine = openOnline(pos, "My Online Orders")
        mapAndReceive(mine, po)
        AppDriver.screenshot(mine, "purchase-06-received")
    }
}
