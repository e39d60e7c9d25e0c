/*
 * Shows a long toast with the exception's message when the brand import fails.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

/**
 * Error toast for brand import
 */
internal fun BrandManagementFragment.importBrandsErrorToast(e: Exception) {
    Toast.makeText(
        requireContext(),
        "Error importing brands: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
