/*
 * Shows a long toast with the exception message when product export fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal fun NewItemEntryFragment.showExportError(e: Exception) {
    Toast.makeText(requireContext(), "Error exporting products: ${e.message}", Toast.LENGTH_LONG).show()
}
