/*
 * Shows a short toast reporting a failed customer save, including the exception's message.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun addCustomerWithBarcodeErrorToast(fragment: CustomerManagementFragment, e: Exception) {
    Toast.makeText(fragment.requireContext(), "Error saving customer: ${e.message}", Toast.LENGTH_SHORT).show()
}
