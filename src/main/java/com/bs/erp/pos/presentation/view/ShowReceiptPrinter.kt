/*
 * Forwards receipt data unchanged to the receipt printer dialog.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.ReceiptData

internal fun SalesFragment.showReceiptPrinter(data: ReceiptData) {
    showReceiptPrinterDialog(data)
}
