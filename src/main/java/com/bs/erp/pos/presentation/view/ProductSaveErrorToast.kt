/*
 * Shows a short toast in the fragment's context reporting a failed product save, with the
 * IOException's message appended.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import java.io.IOException

class ProductSaveErrorToast(
    private val fragment: NewItemEntryFragment,
    private val e: IOException
) {
    fun show() {
        Toast.makeText(
            fragment.requireContext(),
            "Failed to save product: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
