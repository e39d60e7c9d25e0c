/*
 * Opens the receipt printer dialog on the main dispatcher, so coroutines on background threads can
 * call it.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.ReceiptData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SalesFragment.showReceiptPrinterOnMain(data: ReceiptData) {
    withContext(Dispatchers.Main) {
        showReceiptPrinterDialog(data)
    }
}
