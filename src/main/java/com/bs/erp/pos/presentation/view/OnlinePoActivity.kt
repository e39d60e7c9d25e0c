/*
 * Shows online purchase orders between shops and lets the buyer shop place new ones, with a layout
 * built entirely in code. onCreate checks the login and fetches meta on the IO dispatcher to take
 * the first of the user's shops as buyer. It then either lists seller shops (no mode) or loads
 * orders. Picking a seller opens a product dialog whose cart is submitted as one order. Order
 * actions such as pay, deliver, agree offline and map-and-receive call the server off the main
 * thread, toast the reply's message and reload the order list. onCreate sets selectedBuyerShopId
 * and filterShopId before any list is loaded.
 */
package com.bs.erp.pos.presentation.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.access.IdNameDto
import com.bs.erp.access.OnlinePoOrderActionResponse
import com.bs.erp.access.OnlinePoOrderDto
import com.bs.erp.access.OnlinePoProductDto
import com.bs.erp.access.OnlinePoShopDto
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.databinding.DialogOnlinePoProductsBinding
import com.bs.erp.pos.presentation.adapter.OnlinePoProductPickAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Online purchase orders between shops. The "mode" extra picks the list: "mine" (orders this shop
 * placed), "incoming" (orders placed with this shop); without it the buyer picks a seller shop and
 * places a new order.
 */
class OnlinePoActivity : AppCompatActivity() {

    /**
     * Used only by parseActionError, to read a failed response's error body as an action response.
     */
    val gson = Gson()
    /**
     * Set in onCreate from the first shop in meta's myShops. It stays 0 when meta is null or lists
     * no shop, and 0 stops onCreate before anything is loaded.
     */
    var selectedBuyerShopId: Long = 0
    /**
     * Set to the same id as selectedBuyerShopId in onCreate.
     */
    var filterShopId: Long = 0
    var filterStatus: String? = null
    var filterPaymentStatus: String? = null
    var filterDateFrom: String? = null
    var filterDateTo: String? = null
    var filterOrderSource: String? = null

    /**
     * Lazy, so the intent is read on first use rather than at construction. Null selects the
     * new-order flow. loadOrders passes only mode == "mine" on, so any other non-null value loads
     * the same list as "incoming", although the title then reads as the shop chooser.
     */
    private val mode by lazy { intent.getStringExtra("mode") }
    private lateinit var progress: ProgressBar
    private lateinit var list: ListView
    private lateinit var empty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen has no layout resource. A title, a progress bar, the "Nothing to show" text
        // and the list are stacked vertically, and the list gets match-parent (-1, -1) size so it
        // fills the rest.
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(this).apply {
            text = when (mode) { "mine" -> "My Online Orders"; "incoming" -> "Incoming Orders"; else -> "Online PO: choose a shop" }
            textSize = 20f
        })
        // The bar is visible from the start, which covers the meta request until
        // showLoading(false).
        progress = ProgressBar(this).apply { id = android.R.id.progress }.also { root.addView(it) }
        empty = TextView(this).apply { text = "Nothing to show"; visibility = View.GONE }.also { root.addView(it) }
        list = ListView(this).apply { id = android.R.id.list }.also { root.addView(it, LinearLayout.LayoutParams(-1, -1)) }
        setContentView(root)
        // session() has already toasted and called finish() when it returns null, so only the
        // empty layout is left.
        val pair = session() ?: return
        lifecycleScope.launch {
            // A null meta is taken as an unreachable server, which the toast below reports.
            val meta = withContext(Dispatchers.IO) { onlinePoEnsureMetaBody(pair) }
            selectedBuyerShopId = meta?.myShops?.firstOrNull()?.id ?: 0
            filterShopId = selectedBuyerShopId
            // Id 0 covers both a failed meta request and a user with no shop. The toast tells them
            // apart by whether meta is null.
            if (selectedBuyerShopId == 0L) {
                showLoading(false)
                Toast.makeText(this@OnlinePoActivity, if (meta == null) "Could not reach the server" else "Create a shop first", Toast.LENGTH_LONG).show()
                return@launch
            }
            // Without a mode the buyer first picks a seller; with one, orders are listed.
            if (mode == null) loadSellers(pair) else loadOrders(pair)
        }
    }

    /**
     * Returns the username and contId of the stored user only when the name is not blank and
     * contId is above 0. For example, a missing user gives "" and 0, so the screen toasts and
     * finishes. Every caller returns when it gets null.
     */
    private fun session(): Pair<String, Int>? {
        val user = User.getInstance(MyApp.appContext).get()
        val username = user?.aempUsnm.orEmpty()
        val contId = user?.contId ?: 0
        if (username.isNotBlank() && contId > 0) return username to contId
        Toast.makeText(this, "Please log in first.", Toast.LENGTH_LONG).show()
        finish()
        return null
    }

    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Rows are built by mapping items through label in order, so a clicked position indexes items
     * directly. An empty list shows the empty text and a list with no rows.
     */
    private fun <T> showList(items: List<T>, label: (T) -> String, onPick: (T) -> Unit) {
        empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map(label))
        list.setOnItemClickListener { _, _, pos, _ -> onPick(items[pos]) }
    }

    /**
     * Suspends inside onCreate's coroutine. The seller list is fetched with an empty search
     * string, and a null response shows the empty list.
     */
    private suspend fun loadSellers(pair: Pair<String, Int>) {
        showLoading(true)
        val res = withContext(Dispatchers.IO) { fetchSellerShops(pair, "") }
        showLoading(false)
        showList(res?.data.orEmpty(), { it.name }) { pickProducts(pair, it) }
    }

    /**
     * Launches its own coroutine, so it can be called from non-suspending code. runAction and the
     * receive dialog call it to refresh after each action.
     */
    private fun loadOrders(pair: Pair<String, Int>) {
        showLoading(true)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) { onlinePoFetchOrdersBody(this@OnlinePoActivity, mode == "mine", pair) }
            showLoading(false)
            // Row label example: total 12.5 is shown as "12.50" after the order number, status and
            // payment status.
            showList(res?.data.orEmpty(), { "${it.orderNumber}  ${it.status} / ${it.paymentStatus}  ${String.format("%.2f", it.totalAmount)}" }) {
                // Each tap on an order shows the bar and opens its detail in a new coroutine.
                showLoading(true)
                lifecycleScope.launch { openDetail(pair, it.id) }
            }
        }
    }

    /**
     * The cart exists only while this dialog is open and is lost if it is cancelled.
     */
    private fun pickProducts(pair: Pair<String, Int>, seller: OnlinePoShopDto) {
        showLoading(true)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) { onlinePoLoadProductsBody(pair, seller) }
            showLoading(false)
            // Keyed by product id, so picking a product again replaces its quantity. The linked
            // map keeps the order in which products were first added.
            val cart = linkedMapOf<Long, Pair<OnlinePoProductDto, Int>>()
            val dialog = DialogOnlinePoProductsBinding.inflate(layoutInflater)
            // The first lambda gives the adapter each product's current quantity (0 when absent).
            // The second stores a quantity above 0, or removes the product at 0, and refreshes the
            // "n item(s)" hint.
            val adapter = OnlinePoProductPickAdapter({ cart[it]?.second ?: 0 }, { p, q ->
                if (q > 0) cart[p.id] = p to q else cart.remove(p.id)
                dialog.tvCartHint.text = "${cart.size} item(s)"
            })
            dialog.rvProducts.layoutManager = LinearLayoutManager(this@OnlinePoActivity)
            dialog.rvProducts.adapter = adapter
            dialog.etSearch.addTextChangedListener(OnlinePoProductPickerWatcher(adapter))
            // A failed product request leaves the picker empty.
            adapter.submit(res?.data?.products.orEmpty())
            // Place order sends the cart's current lines, in insertion order.
            AlertDialog.Builder(this@OnlinePoActivity)
                .setTitle(seller.name)
                .setView(dialog.root)
                .setPositiveButton("Place order") { _, _ -> submit(pair, seller, cart.values.toList()) }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    /**
     * An empty cart is refused before any request. Each line is sent with the product's wholesale
     * price as unit price.
     */
    private fun submit(pair: Pair<String, Int>, seller: OnlinePoShopDto, lines: List<Pair<OnlinePoProductDto, Int>>) {
        if (lines.isEmpty()) {
            Toast.makeText(this, "Pick at least one product", Toast.LENGTH_SHORT).show()
            return
        }
        val items = lines.map { (p, q) -> mapOf("product_id" to p.id, "quantity" to q, "unit_price" to p.wholesalePrice) }
        showLoading(true)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) { onlinePoSubmitBody(pair, seller, items) }
            showLoading(false)
            // The server's message is shown whatever the outcome; "Order failed" appears only when
            // there is no response at all.
            Toast.makeText(this@OnlinePoActivity, res?.message ?: "Order failed", Toast.LENGTH_LONG).show()
            // Only a successful order closes the screen; on failure the buyer stays here.
            if (res?.success == true) finish()
        }
    }

    /**
     * A failed call's error body is parsed as the same response type. If that throws or yields
     * null, a message with the HTTP code is made instead, for example "Request failed (500)".
     */
    fun parseActionError(response: Response<OnlinePoOrderActionResponse>): OnlinePoOrderActionResponse =
        runCatching { gson.fromJson(response.errorBody()?.string(), OnlinePoOrderActionResponse::class.java) }.getOrNull()
            ?: OnlinePoOrderActionResponse(message = "Request failed (${response.code()})")

    fun isLocalMarketOrder(order: OnlinePoOrderDto): Boolean = order.isLocalMarket

    /**
     * The block gets the API and the values that runActionBody supplies. On success with data,
     * persistLocalSale stores that data while still on the IO dispatcher. The list reloads after
     * every action, failed ones included.
     */
    fun runAction(block: (ApiInterface, Int, String) -> OnlinePoOrderActionResponse) {
        val pair = session() ?: return
        showLoading(true)
        lifecycleScope.launch {
            val res = withContext(Dispatchers.IO) {
                // takeIf keeps the data only when the response reports success.
                runActionBody(block, pair)?.also { r -> r.data?.takeIf { r.success }?.let { persistLocalSale(it, pair) } }
            }
            showLoading(false)
            Toast.makeText(this@OnlinePoActivity, res?.message ?: "Action failed", Toast.LENGTH_LONG).show()
            loadOrders(pair)
        }
    }

    /**
     * Pays the given amount as "CASH", leaving the next two arguments null.
     */
    private fun pay(orderId: Long, amount: Double) = runAction { api, id, token ->
        val response = api.payOnlinePo(id, token, orderId, amount, "CASH", null, null, versionCode = 210).execute()
        response.body() ?: parseActionError(response)
    }

    /**
     * Both this and confirmCollectLocalPayment end in the same pay call and differ only in their
     * wording.
     */
    fun confirmMarkPaid(orderId: Long, amount: Double) {
        AlertDialog.Builder(this)
            .setMessage("Mark ${String.format("%.2f", amount)} as paid?")
            .setPositiveButton("Yes") { _, _ -> pay(orderId, amount) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun confirmCollectLocalPayment(orderId: Long, amount: Double) {
        AlertDialog.Builder(this)
            .setMessage("Collect ${String.format("%.2f", amount)} from the customer?")
            .setPositiveButton("Collect") { _, _ -> pay(orderId, amount) }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The local-market flag changes only the question text; the deliver request is the same.
     */
    fun confirmDeliverLocalOrPo(orderId: Long, localMarket: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(if (localMarket) "Deliver this customer order?" else "Deliver this purchase order?")
            .setPositiveButton("Deliver") { _, _ ->
                runAction { api, id, token ->
                    val response = api.deliverOnlinePo(id, token, orderId, versionCode = 210).execute()
                    response.body() ?: parseActionError(response)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Maps each delivered line to one of the buyer's products, then receives the goods. */
    fun showMapAndReceiveDialog(orderId: Long, order: OnlinePoOrderDto, buyerProducts: List<IdNameDto>) {
        // One name label and one spinner are built for each order line. Each spinner preselects
        // the first buyer product matching the line's buyerProductId or, failing that, its product
        // name.
        val pair = session() ?: return
        val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val choices = order.lines.map { line ->
            box.addView(TextView(this).apply { text = line.productName })
            val spinner = Spinner(this)
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, buyerProducts.map { it.name })
            buyerProducts.indexOfFirst { it.id == line.buyerProductId || it.name == line.productName }
                .takeIf { it >= 0 }?.let { spinner.setSelection(it) }
            box.addView(spinner)
            // values holds the buyer product ids as strings in spinner order, so a selected
            // position maps straight to an id.
            OnlinePoLineChoice(line.id, spinner, buyerProducts.map { it.id.toString() })
        }
        AlertDialog.Builder(this)
            .setTitle("Map / Receive")
            .setView(box)
            .setPositiveButton("Receive") { _, _ ->
                val map = choices.filter { it.spinner.selectedItemPosition >= 0 }
                    .associate { it.lineId.toString() to it.values[it.spinner.selectedItemPosition] }
                // The map entries go from line id to buyer product id, both as strings. Spinners
                // with no selection (position -1) are left out.
                showLoading(true)
                lifecycleScope.launch {
                    val res = withContext(Dispatchers.IO) {
                        // Receiving runs only after a successful mapping. A failed or refused
                        // mapping gives null, so the toast says "Receive failed" without the
                        // mapping's own message.
                        onlinePoMapBody(pair, orderId, map)?.takeIf { it.success }?.let { onlinePoRecvBody(pair, orderId, false) }
                    }
                    showLoading(false)
                    Toast.makeText(this@OnlinePoActivity, res?.message ?: "Receive failed", Toast.LENGTH_LONG).show()
                    loadOrders(pair)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}

/** The detail's "Pay / Agree…" choice: the first marks [amount] paid, the second agrees to pay offline. */
internal fun onDialogClick(activity: OnlinePoActivity, amount: Double, orderId: Long, dialog: DialogInterface, which: Int) {
    // Choice 0 asks before marking the amount paid; any other choice sends the agree-offline
    // request at once through runAction.
    if (which == 0) activity.confirmMarkPaid(orderId, amount)
    else activity.runAction { api, id, token ->
        val response = api.agreeOnlinePoOffline(id, token, orderId, 210).execute()
        response.body() ?: activity.parseActionError(response)
    }
}
