/*
 * Turns a finished sale's cart snapshot and payment figures into receipt data marked as paid, then
 * opens the receipt printer dialog on the main thread.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.CartItem

suspend fun SalesFragment.buildAndShowReceipt(
    orderNumber: String,
    cartSnapshotForPrint: ArrayList<CartItem>,
    customerName: String,
    customerPhone: String,
    receivedForPrint: Double,
    amount: Double,
    changeForPrint: Double,
    paymentMethod: String
) {
    val receipt = buildReceiptData(
        orderNumber = orderNumber,
        cartItems = cartSnapshotForPrint,
        customerName = customerName.takeIf { it.isNotBlank() },
        customerPhone = customerPhone.takeIf { it.isNotBlank() },
        amountReceived = receivedForPrint,
        totalAmount = amount,
        changeDue = changeForPrint,
        isPaid = true,
        paymentMethod = paymentMethod
    )
    showReceiptPrinterOnMain(receipt)
}
