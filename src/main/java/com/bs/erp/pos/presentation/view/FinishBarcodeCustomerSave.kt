/*
 * Shows a saved confirmation, reloads the customer list and closes the dialog; it does not switch
 * threads, so callers must be on the main thread.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import androidx.appcompat.app.AlertDialog

internal fun CustomerManagementFragment.finishBarcodeCustomerSave(dialog: AlertDialog) {
    Toast.makeText(requireContext(), "Customer Saved", Toast.LENGTH_SHORT).show()
    loadCustomers()  // Refresh the customer list
    dialog.dismiss()
}
