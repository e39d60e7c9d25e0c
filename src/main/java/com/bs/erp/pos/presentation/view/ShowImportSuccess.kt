/*
 * Shows a long toast such as "Successfully imported 4 of 5 categories", then reloads categories so
 * the list reflects the inserts.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast
import com.bs.erp.pos.data.entity.CategoryEntity

fun CategoryManagementFragment.showImportSuccess(
    successCount: Int,
    categories: List<CategoryEntity>
) {
    Toast.makeText(
        requireContext(),
        "Successfully imported $successCount of ${categories.size} categories",
        Toast.LENGTH_LONG
    ).show()
    loadCategories()
}
