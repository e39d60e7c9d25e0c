/*
 * Reports a failed payment collection in a short toast with the exception's message.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

fun SalesFragment.showCollectionError(e: Exception) {
    Toast.makeText(requireContext(), "Error collecting payment: ${e.message}", Toast.LENGTH_SHORT).show()
}
