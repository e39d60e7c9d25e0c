/*
 * Starts the fragment's worker, then clears the entry form and confirms the save with a short
 * toast, in that order.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class ProductSavedWorkerToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        // Starts the worker before resetting the form.
        fragment.startMyWorker()
        fragment.clearInputFields()
        Toast
            .makeText(
                fragment.requireContext(),
                "Product saved successfully",
                Toast.LENGTH_SHORT,
            ).show()
    }
}
