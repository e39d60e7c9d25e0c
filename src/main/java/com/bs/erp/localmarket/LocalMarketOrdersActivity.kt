/*
 * Shows the signed-in user's local market orders, filtered by status chips, with a summary card, a
 * detail dialog and a confirm-receive action. onCreate builds the list and chips and starts the
 * first load. Row taps call showOrderDetail, and row actions call confirmReceive. Each request
 * runs blocking on Dispatchers.IO, turns any exception into null, and then updates the views on
 * the main thread. session() guards every request and closes the screen when no valid user is
 * stored. The shared loadGeneration counter makes sure only the newest list load changes the UI.
 */
package com.bs.erp.localmarket

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.databinding.ActivityLocalMarketOrdersBinding
import com.bs.erp.localmarket.adapter.LocalMarketOrderAdapter
import com.google.android.material.chip.Chip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LocalMarketOrdersActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLocalMarketOrdersBinding
    private lateinit var adapter: LocalMarketOrderAdapter
    /**
     * The lazy holder is resolved once, but session() calls get() on each use, so the stored user
     * is read again for every request.
     */
    private val currentUser by lazy { User.getInstance(MyApp.appContext) }

    /**
     * Holds the API value of the chosen chip, not its label. It is read inside the IO block, so a
     * load sends the value current at request time.
     */
    private var selectedStatus: String = STATUS_ALL
    /**
     * Each loadOrders that passes the session check takes the next number. For example, tapping
     * Pending and then Received starts loads 1 and 2, and if load 1 answers last, its result is
     * dropped.
     */
    private var loadGeneration = 0

    companion object {
        const val STATUS_ALL = "All"

        /**
         * Each pair is API value to chip label, listed in chip order. The first pair is the chip
         * checked at start, so it must stay the STATUS_ALL entry that matches selectedStatus's
         * default.
         */
        val STATUS_OPTIONS = listOf(
            "All" to "All",
            "PENDING" to "Pending",
            "AWAITING_RECEIVE" to "Awaiting receive",
            "RECEIVED" to "Received",
            "DELIVERED" to "Delivered"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLocalMarketOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        // onOpen passes only the id, so the detail dialog always fetches the order fresh.
        // onConfirmReceive uses the row's own DTO directly.
        adapter = LocalMarketOrderAdapter(
            onOpen = { showOrderDetail(it.id) },
            onConfirmReceive = { confirmReceive(it) }
        )
        binding.rvOrders.layoutManager = LinearLayoutManager(this)
        binding.rvOrders.adapter = adapter

        setupStatusChips()
        // The first load uses the default STATUS_ALL filter. Without a session, the activity
        // finishes here.
        loadOrders()
    }

    private fun setupStatusChips() {
        // Clearing first keeps a repeated call from adding a second set of chips.
        binding.chipStatus.removeAllViews()
        STATUS_OPTIONS.forEachIndexed { index, (value, label) ->
            val chip = Chip(this).apply {
                text = label
                isCheckable = true
                isChecked = index == 0
                // A click reloads even when the same chip is tapped again.
                setOnClickListener {
                    selectedStatus = value
                    loadOrders()
                }
            }
            binding.chipStatus.addView(chip)
        }
    }

    private fun loadOrders() {
        // With no session, this returns before the counter or the spinner is touched, because
        // session() has already toasted and called finish().
        val (username, contId) = session() ?: return
        val generation = ++loadGeneration
        showLoading(true)
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0)
                        .getMyLocalMarketOrders(
                            countryId = contId,
                            email = username,
                            // "All" is sent as an empty status filter
                            status = if (selectedStatus == STATUS_ALL) "" else selectedStatus,
                            dateFrom = null,
                            dateTo = null,
                            versionCode = 210
                        )
                        .execute()
                        .body()
                } catch (e: Exception) {
                    // The failure is logged and becomes null, so it takes the same path as an
                    // unsuccessful response below.
                    Timber.e(e, "getMyLocalMarketOrders")
                    null
                }
            }
            // A newer load has started, so this result is outdated and the newer load owns the UI.
            if (generation != loadGeneration) return@launch
            // Only the newest load hides the spinner. An outdated load leaves it to the load that
            // replaced it.
            showLoading(false)
            // A null response (exception or empty body) or success false shows the server message
            // or a fallback and clears the list. The summary card keeps whatever it showed before.
            if (response?.success != true) {
                Toast.makeText(
                    this@LocalMarketOrdersActivity,
                    response?.message ?: "Could not load orders",
                    Toast.LENGTH_LONG
                ).show()
                adapter.submit(emptyList())
                binding.tvEmpty.visibility = View.VISIBLE
                return@launch
            }
            // Missing data or a missing order list counts as empty, which shows the empty text.
            val orders = response.data?.orders.orEmpty()
            bindSummary(response.data?.summary)
            adapter.submit(orders)
            binding.tvEmpty.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null summary hides the card. Otherwise counts 3, 1, 1, 1 produce "3 order(s) · Pending 1 ·
     * Delivered 1 · Received 1". The amounts go through LocalMarketMoney.format, while
     * awaitingReceive is printed as is.
     */
    private fun bindSummary(summary: LocalMarketPurchaseSummaryDto?) {
        if (summary == null) {
            binding.summaryCard.visibility = View.GONE
            return
        }
        binding.summaryCard.visibility = View.VISIBLE
        binding.tvSummaryOrders.text =
            "${summary.orderCount} order(s) · Pending ${summary.pendingCount} · " +
                "Delivered ${summary.deliveredCount} · Received ${summary.receivedCount}"
        binding.tvSummaryPurchase.text =
            getString(R.string.local_market_total_purchase) + ": " +
                LocalMarketMoney.format(this, summary.totalPurchase)
        binding.tvSummaryExpense.text =
            getString(R.string.local_market_total_expense) + ": " +
                LocalMarketMoney.format(this, summary.totalExpense)
        binding.tvSummaryDue.text =
            getString(R.string.local_market_total_due) + ": " +
                LocalMarketMoney.format(this, summary.totalDue)
        binding.tvSummaryReceive.text =
            getString(R.string.local_market_awaiting_receive) + ": " +
                summary.awaitingReceive
    }

    /**
     * This request has no generation check, so each tap gets its own request and dialog.
     * Exceptions become null here without being logged.
     */
    private fun showOrderDetail(orderId: Long) {
        val (username, contId) = session() ?: return
        showLoading(true)
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0)
                        .getMyLocalMarketOrderDetail(
                            countryId = contId,
                            email = username,
                            orderId = orderId,
                            versionCode = 210
                        )
                        .execute()
                        .body()
                } catch (e: Exception) {
                    null
                }
            }
            showLoading(false)
            // A null response, null data and a null order all lead to the same toast.
            val order = response?.data?.order
            if (order == null) {
                Toast.makeText(
                    this@LocalMarketOrdersActivity,
                    response?.message ?: "Order not found",
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }
            // Each line becomes one bullet; for example, Rice, quantity 2, unit price 50 gives "•
            // Rice × 2 @ " followed by the formatted 50. With no lines, joinToString returns ""
            // and ifBlank puts in the placeholder.
            val items = order.lines.joinToString("\n") { line ->
                "• ${line.productName} × ${line.quantity} @ " +
                    LocalMarketMoney.format(this@LocalMarketOrdersActivity, line.unitPrice)
            }.ifBlank { "No line items" }

            val detail = buildString {
                append(order.orderNumber)
                append("\nShop: ").append(order.sellerShopName ?: "—")
                append("\nOrder: ").append(order.status)
                append(" · Pay: ").append(order.paymentStatus)
                append("\nReceive: ").append(order.receiveStatusLabel)
                append("\n\n").append(items)
                append("\n\nTotal: ")
                    .append(LocalMarketMoney.format(this@LocalMarketOrdersActivity, order.totalAmount))
                append("\nPaid: ")
                    .append(LocalMarketMoney.format(this@LocalMarketOrdersActivity, order.amountPaid))
                append("\nDue: ")
                    .append(LocalMarketMoney.format(this@LocalMarketOrdersActivity, order.dueAmount))
                // The optional dates and the shop phone are added only when they are present and
                // not blank.
                if (!order.deliveredAt.isNullOrBlank()) {
                    append("\nDelivered: ").append(order.deliveredAt)
                }
                if (!order.receivedAt.isNullOrBlank()) {
                    append("\nReceived: ").append(order.receivedAt)
                }
                if (!order.sellerShopMobile.isNullOrBlank()) {
                    append("\nShop phone: ").append(order.sellerShopMobile)
                }
            }

            AlertDialog.Builder(this@LocalMarketOrdersActivity)
                .setTitle("Order details")
                .setMessage(detail)
                .setPositiveButton("OK", null)
                .apply {
                    // The server's canConfirmReceive flag decides whether the button appears. The
                    // button hands this detail DTO to the same confirmation step used from the
                    // list.
                    if (order.canConfirmReceive) {
                        setNeutralButton(R.string.local_market_confirm_receive) { _, _ ->
                            confirmReceive(order)
                        }
                    }
                }
                .show()
        }
    }

    /**
     * The session is checked before the dialog opens, and the request is sent only after Yes.
     * After a success, loadOrders reruns with the current filter and takes a new generation, so it
     * replaces any older load.
     */
    private fun confirmReceive(order: LocalMarketCustomerOrderDto) {
        val (username, contId) = session() ?: return
        AlertDialog.Builder(this)
            .setTitle(R.string.local_market_confirm_receive)
            .setMessage("Confirm you received products for ${order.orderNumber}?")
            .setPositiveButton("Yes") { _, _ ->
                showLoading(true)
                lifecycleScope.launch {
                    val response = withContext(Dispatchers.IO) {
                        try {
                            ApiInterface.create(0)
                                .confirmLocalMarketReceived(
                                    countryId = contId,
                                    email = username,
                                    orderId = order.id,
                                    versionCode = 210
                                )
                                .execute()
                                .body()
                        } catch (e: Exception) {
                            null
                        }
                    }
                    showLoading(false)
                    Toast.makeText(
                        this@LocalMarketOrdersActivity,
                        response?.message ?: if (response?.success == true) "Updated" else "Failed",
                        Toast.LENGTH_LONG
                    ).show()
                    if (response?.success == true) {
                        loadOrders()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Returns the username and country id only when the username is not blank and the id is
     * positive; for example, contId 0 gives null. In that case it also toasts and finishes the
     * activity, and callers simply return.
     */
    private fun session(): Pair<String, Int>? {
        val username = currentUser.get()?.aempUsnm.orEmpty()
        val contId = currentUser.get()?.contId ?: 0
        if (username.isNotBlank() && contId > 0) return username to contId
        Toast.makeText(this, "Please log in to view your orders.", Toast.LENGTH_LONG).show()
        finish()
        return null
    }

    /**
     * One progress view is shared by every request on this screen.
     */
    private fun showLoading(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }
}
