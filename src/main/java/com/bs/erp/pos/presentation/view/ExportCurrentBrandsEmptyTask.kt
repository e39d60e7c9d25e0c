/*
 * Shows a short toast telling the user there are no brands to export.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

internal class ExportCurrentBrandsEmptyTask(
    private val fragment: BrandManagementFragment
) {
    
    suspend fun showNoSelection() {
        Toast.makeText(fragment.requireContext(), "No brands to export", Toast.LENGTH_SHORT).show()
    }
}
