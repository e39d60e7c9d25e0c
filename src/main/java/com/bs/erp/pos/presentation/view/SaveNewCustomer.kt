/*
 * Inserts a new customer and, if that succeeds, confirms on the main thread, reloads the list and
 * closes the dialog; if it fails, the dialog stays open.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bs.erp.pos.data.entity.CustomerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CustomerManagementFragment.saveNewCustomer(
    customer: CustomerEntity,
    dialog: AlertDialog
) {
    try {
        db.customerDao().insert(customer)

        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Customer Saved", Toast.LENGTH_SHORT).show()
            loadCustomers()  // Refresh the customer list
            dialog.dismiss()
        }
    } catch (e: Exception) {
        // The exception's message is not shown, so the user sees only a generic error.
        withContext(Dispatchers.Main) {
            Toast.makeText(requireContext(), "Error saving customer", Toast.LENGTH_SHORT).show()
        }
    }
}
