/*
 * Shows every collected error in a single long toast, with one message per line.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/**
 * Shows the collected errors, one per line.
 */
internal class ProductErrorsToast(
    private val fragment: NewItemEntryFragment,
    private val errors: List<String>,
) {
    fun show() {
        // requireContext throws if the fragment is no longer attached.
        Toast
            .makeText(fragment.requireContext(), errors.joinToString("\n"), Toast.LENGTH_LONG)
            .show()
    }
}
