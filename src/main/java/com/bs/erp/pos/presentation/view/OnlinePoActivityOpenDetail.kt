/*
 * Loads one online PO detail on the IO dispatcher, hides the loading indicator, then shows the
 * order's number, status, lines and totals in an AlertDialog. The buttons offered depend on
 * whether the caller is buyer or seller, whether it is a local-market order, the order and payment
 * status, and the outstanding balance.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bs.erp.common.api.ApiInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun OnlinePoActivity.openDetail(pair: Pair<String, Int>, orderId: Long) {
    // Network or parsing failures are logged and become null, so they take the same path below as
    // an empty response.
    val res = withContext(Dispatchers.IO) {
        try {
            ApiInterface.create().getOnlinePoDetail(pair.second, pair.first, orderId, 210).execute().body()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
    // Hidden before any early return, so the loader also clears on errors.
    showLoading(false)
    val order = res?.data?.order
    // A missing response or data shows the server message, or "Not found", and stops; ctx then
    // supplies the buyer/seller flags and buyer products.
    val ctx = res?.data ?: run {
        Toast.makeText(this, res?.message ?: "Not found", Toast.LENGTH_SHORT).show()
        return
    }
    if (order == null) {
        Toast.makeText(this, res.message ?: "Not found", Toast.LENGTH_SHORT).show()
        return
    }
    val body = order.lines.joinToString("\n") { "${it.productName} × ${it.quantity} @ ${String.format("%.2f", it.unitPrice)}" }
    // Overpayment is clamped: total 100, paid 120 gives 0, not -20.
    val bal = (order.totalAmount - order.amountPaid).coerceAtLeast(0.0)
    val msg = buildString {
        append(order.orderNumber).append("\n")
        append(order.status).append(" / ").append(order.paymentStatus).append("\n\n")
        append(body).append("\n\n")
        append("Total: ").append(String.format("%.2f", order.totalAmount))
        // Balances of 0.009 or less count as settled, so a residue like 0.005 shows no Due line.
        if (bal > 0.009) append("\nDue: ").append(String.format("%.2f", bal))
    }
    val b = AlertDialog.Builder(this)
        .setTitle(if (isLocalMarketOrder(order)) "Local customer order" else "Online PO")
        .setMessage(msg)
        .setPositiveButton("OK", null)
    val activeStatus = order.status in setOf("PENDING", "PAID", "DELIVERED", "RECEIVED")
    // Only the first matching branch sets the neutral button: offline-agreed orders with a
    // balance, unpaid orders already delivered, received or paid, or unpaid pending orders that
    // get a choice of paying or agreeing offline.
    when {
        ctx.isBuyer &&
            !isLocalMarketOrder(order) &&
            bal > 0.009 &&
            order.paymentStatus != "PAID" &&
            activeStatus &&
            order.paymentStatus == "AGREED_OFFLINE" ->
            b.setNeutralButton("Mark as PAID") { _, _ -> confirmMarkPaid(orderId, bal) }

        ctx.isBuyer &&
            !isLocalMarketOrder(order) &&
            bal > 0.009 &&
            order.paymentStatus != "PAID" &&
            activeStatus &&
            order.paymentStatus == "UNPAID" &&
            order.status in setOf("DELIVERED", "RECEIVED", "PAID") ->
            b.setNeutralButton("Mark as PAID") { _, _ -> confirmMarkPaid(orderId, bal) }

        ctx.isBuyer &&
            !isLocalMarketOrder(order) &&
            order.paymentStatus == "UNPAID" &&
            order.status == "PENDING" ->
            b.setNeutralButton("Pay / Agree…") { _, _ ->
                AlertDialog.Builder(this)
                    .setTitle("Payment")
                    .setItems(arrayOf("Mark as PAID (${String.format("%.2f", bal)})", "Agree offline pay"), OnlinePoDetailDialogClickListener(this, bal, orderId))
                    .setNegativeButton("Cancel", null)
                    .show()
            }
    }
    // The buyer branches above exclude local-market orders, so this seller button never competes
    // with them for the neutral slot.
    if (ctx.isSeller && isLocalMarketOrder(order) && bal > 0.009 &&
        order.paymentStatus != "PAID" && order.status != "CANCELLED"
    ) {
        b.setNeutralButton("Collect payment") { _, _ -> confirmCollectLocalPayment(orderId, bal) }
    }
    // The pending/paid check keeps this from clashing with the buyer's receive buttons, which need
    // DELIVERED.
    if (ctx.isSeller && (order.status == "PENDING" || order.status == "PAID")) {
        b.setNegativeButton("Mark delivered") { _, _ ->
            confirmDeliverLocalOrPo(orderId, isLocalMarketOrder(order))
        }
    }
    if (ctx.isBuyer && !isLocalMarketOrder(order) && order.status == "DELIVERED") {
        // Goods can be received directly only when every line is mapped to a buyer product
        val allMapped = order.lines.all { it.buyerProductId != null }
        // Both the server's allLinesMapped flag and the local check must hold; otherwise the buyer
        // maps lines before receiving.
        if (order.allLinesMapped && allMapped) {
            b.setNegativeButton("Receive goods") { _, _ ->
                runAction { api, id, token ->
                    val response = api.receiveOnlinePo(id, token, orderId, 210, 0).execute()
                    // A response without a body is turned into an action result by
                    // parseActionError.
                    response.body() ?: parseActionError(response)
                }
            }
        } else {
            b.setNegativeButton("Map / Receive") { _, _ ->
                showMapAndReceiveDialog(orderId, order, ctx.buyerProducts)
            }
        }
        b.show()
        return
    }
    b.show()
}
