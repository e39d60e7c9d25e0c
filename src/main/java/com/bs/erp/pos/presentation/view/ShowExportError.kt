/*
 * Shows a long toast with the exception's message after a category export fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/**
 * Show export error message
 */
internal fun CategoryManagementFragment.showExportError(e: Exception) {
    Toast.makeText(requireContext(), "Export error: ${e.message}", Toast.LENGTH_LONG).show()
}
