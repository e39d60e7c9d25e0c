/*
 * Looks up a scanned barcode in the customer table and reports the result on the main thread; when
 * no customer matches, it opens the add-customer dialog for that barcode.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CustomerManagementFragment.processBarcode(barcode: String) {
    try {
        // The lookup runs in the caller's coroutine context; only the UI steps below switch to
        // Dispatchers.Main.
        val customer = db.customerDao().getCustomerByBarcode(barcode)

        withContext(Dispatchers.Main) {
            if (customer != null) {
                Toast.makeText(requireContext(), "Customer found: ${customer.name}", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(requireContext(),
                    "Customer not found. Barcode: $barcode\nYou can create a new customer with this barcode.",
                    Toast.LENGTH_LONG).show()
                showAddCustomerDialogWithBarcode(barcode)
            }
        }
    } catch (e: Exception) {
        // This also catches exceptions thrown inside the first withContext block, such as a
        // failure while opening the dialog.
        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Error processing barcode: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
