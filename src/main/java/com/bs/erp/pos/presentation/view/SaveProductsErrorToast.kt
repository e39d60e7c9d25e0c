/*
 * Shows a short toast on the fragment's context with the failed save's exception message appended.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class SaveProductsErrorToast(
    private val fragment: NewItemEntryFragment,
    private val e: Exception,
) {
    fun show() {
        Toast
            .makeText(
                fragment.requireContext(),
                "Error saving products: ${e.message}",
                Toast.LENGTH_SHORT,
            ).show()
    }
}
