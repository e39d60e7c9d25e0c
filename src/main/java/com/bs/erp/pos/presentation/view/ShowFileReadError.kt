/*
 * Shows a long toast with the exception's message when reading an import file fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/**
 * Show file read error message
 */
internal fun CategoryManagementFragment.showFileReadError(e: Exception) {
    Toast.makeText(requireContext(), "Error reading file: ${e.message}", Toast.LENGTH_LONG).show()
}
