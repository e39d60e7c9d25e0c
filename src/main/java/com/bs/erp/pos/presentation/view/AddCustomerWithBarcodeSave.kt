/*
 * Inserts the customer, then, on the main thread, finishes the barcode save dialog or toasts the
 * error.
 */
package com.bs.erp.pos.presentation.view

import androidx.appcompat.app.AlertDialog

import com.bs.erp.pos.data.entity.CustomerEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun addCustomerWithBarcodeSave(
    fragment: CustomerManagementFragment,
    customer: CustomerEntity,
    dialog: AlertDialog
) {
    try {
        fragment.db.customerDao().insert(customer)
        // Dialog and toast work must run on the main thread after the insert.
        withContext(Dispatchers.Main) {
            fragment.finishBarcodeCustomerSave(dialog)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            addCustomerWithBarcodeErrorToast(fragment, e)
        }
    }
}
