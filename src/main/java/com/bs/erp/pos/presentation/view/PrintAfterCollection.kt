/*
 * Builds receipt data from the order number, a cart snapshot and payment amounts, then clears the
 * cart and opens the printer dialog.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.CartItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SalesFragment.printAfterCollection(
    orderNumber: String,
    cartSnapshot: List<CartItem>,
    customerName: String,
    customerPhone: String,
    received: Double,
    amount: Double,
    change: Double,
    paymentMethod: String
) {
    val receiptData = buildReceiptData(
        orderNumber, cartSnapshot,
        customerName.takeIf { it.isNotBlank() },
        customerPhone.takeIf { it.isNotBlank() },
        received, amount, change,
        true,
        paymentMethod
    )
    // Receipt data is built before the cart is cleared, and the dialog steps run on the Main
    // dispatcher.
    withContext(Dispatchers.Main) {
        clearCart()
        showReceiptPrinterDialog(receiptData)
    }
}
