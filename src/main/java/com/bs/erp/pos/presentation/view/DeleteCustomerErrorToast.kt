/*
 * Shows a short toast reporting a failed customer delete, including the exception's message.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun deleteCustomerErrorToast(
    fragment: CustomerManagementFragment,
    e: Exception
) {
    Toast.makeText(
        fragment.requireContext(),
        "Error deleting customer: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}
