/*
 * Resets the entry form and then confirms the product save with a short toast.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class ProductSavedToast(private val fragment: NewItemEntryFragment) {
    fun show() {
        fragment.clearInputFields()
        Toast
            .makeText(
                fragment.requireContext(),
                "Product saved successfully",
                Toast.LENGTH_SHORT,
            ).show()
    }
}
