/*
 * Looks up a customer by barcode and passes the result to scanCustomerResult on the main thread.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun scanCustomerLookup(
    fragment: CustomerManagementFragment,
    barcode: String
) {
    try {
        val customer = fragment.db.customerDao().getCustomerByBarcode(barcode)

        withContext(Dispatchers.Main) {
            scanCustomerResult(fragment, customer, barcode)
        }
    } catch (e: Exception) {
        // A failed lookup shows only an error toast, so neither the details dialog nor the create
        // dialog opens.
        withContext(Dispatchers.Main) {
            scanCustomerErrorToast(fragment, e)
        }
    }
}
