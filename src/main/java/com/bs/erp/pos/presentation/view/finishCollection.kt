/*
 * Closes the collection dialog, shows the change due in a short toast, then hands the sale details
 * to the print prompt.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bs.erp.pos.model.CartItem

import kotlin.jvm.internal.Ref

fun SalesFragment.finishCollection(
    dialog: AlertDialog,
    change: Double,
    orderNumber: String,
    customerName: String,
    customerPhone: String,
    appliedAmount: Ref.ObjectRef<Double>,
    received: Double?,
    paymentMethod: String,
    reference: String,
    receiptNotes: String,
    cartSnapshot: ArrayList<CartItem>
) {
    dialog.dismiss()
    Toast.makeText(
        requireContext(),
        "Payment collected. Change: ${getCurrency()} ${"%.2f".format(change)}",
        Toast.LENGTH_SHORT
    ).show()

    promptPrintAfterCollection(
        orderNumber = orderNumber,
        customerName = customerName,
        customerPhone = customerPhone,
        amount = appliedAmount.element,
        received = received,
        change = change,
        paymentMethod = paymentMethod,
        reference = reference,
        notes = receiptNotes,
        cartSnapshot = cartSnapshot
    )
}
