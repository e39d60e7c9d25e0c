package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.ReceiptData

/**
 * Extension function to show the receipt printer dialog for the given receipt
 */
fun SalesFragment.showReceiptPrinterDialogFromCart(receiptData: ReceiptData?) {
    // Passes the receipt through unchanged, including null; the cart side adds no checks of its
    // own.
    showReceiptPrinterDialog(receiptData)
}
