/*
 * Shows a short toast with the message of an exception raised while importing a file.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

class ImportErrorToast(
    private val fragment: NewItemEntryFragment,
    private val e: Exception
) {
    fun show() {
        Toast.makeText(
            fragment.requireContext(),
            "Error importing file: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
