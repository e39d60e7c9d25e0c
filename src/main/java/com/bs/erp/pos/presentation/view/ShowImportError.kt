/*
 * Shows a long toast with the import exception's message, or "null" if the exception has none.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

fun CategoryManagementFragment.showImportError(e: Exception) {
    Toast.makeText(
        requireContext(),
        "Error importing categories: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
