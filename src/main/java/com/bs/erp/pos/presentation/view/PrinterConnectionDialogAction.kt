/*
 * Holds an order's customer and payment details, so that a later run() call can open the
 * fragment's printer connection dialog with them.
 */
package com.bs.erp.pos.presentation.view

class PrinterConnectionDialogAction(
    private val fragment: SalesFragment,
    private val orderNumber: String,
    private val customerName: String,
    private val customerPhone: String,
    private val amount: Double,
    private val paymentMethod: String,
    private val reference: String,
    private val notes: String
) {
    fun run() {
        fragment.showPrinterConnectionDialog(orderNumber, customerName, customerPhone, amount, paymentMethod, reference, notes)
    }
}
