/*
 * Shows a short toast reporting a failed barcode lookup, including the exception's message.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun scanCustomerErrorToast(
    fragment: CustomerManagementFragment,
    e: Exception
) {
    Toast.makeText(
        fragment.requireContext(),
        "Error looking up customer: ${e.message}",
        Toast.LENGTH_SHORT
    ).show()
}
