/*
 * Passes the parsed brands to the fragment's import confirmation step, or shows a short toast when
 * the list is null or empty.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.entity.BrandEntity

internal class HandleFileImportResultTask(
    private val brands: List<BrandEntity>?,
    private val fragment: BrandManagementFragment
) {
    
    suspend fun showResult() {
        if (brands != null && brands.isNotEmpty()) {
            fragment.showImportConfirmation(brands)
        } else {
            Toast.makeText(fragment.requireContext(), "No valid brands found in file", Toast.LENGTH_SHORT).show()
        }
    }
}
