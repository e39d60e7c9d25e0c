/*
 * Gates an import: a null or empty parsed list ends in a toast, and any other list goes on to
 * showImportConfirmation.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.CategoryEntity

/**
 * Show import confirmation dialog
 */
internal fun CategoryManagementFragment.showImportPreview(categories: List<CategoryEntity>?) {
    if (categories.isNullOrEmpty()) {
        Toast.makeText(requireContext(), "No valid categories found in file", Toast.LENGTH_SHORT).show()
        return
    }

    showImportConfirmation(categories)
}
