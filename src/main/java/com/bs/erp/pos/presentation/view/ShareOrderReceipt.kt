/*
 * Builds receipt data for a posted order from a cart snapshot and customer details, then opens the
 * share options on the main thread.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.CartItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SalesFragment.shareOrderReceipt(
    orderNumber: String,
    cartSnapshot: List<CartItem>,
    custPhone: String
) {
    // Mirrors the print path: paid, due and discount are zero.
    val rcpt = buildReceiptData(
        orderNo = orderNumber,
        cart = cartSnapshot,
        customerName = selectedCustomer?.name,
        customerPhone = custPhone,
        paidAmount = 0.0,
        calculatedDueAmount = 0.0,
        totalDiscount = 0.0,
        useSumFallback = false
    )
    withContext(Dispatchers.Main) {
        showShareOptions(rcpt)
    }
}
