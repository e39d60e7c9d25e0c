/*
 * Asks CategoryUploader to delete the category on the server right away and returns its Boolean
 * result to the caller.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.common.CategoryUploader
import com.bs.erp.pos.data.entity.CategoryEntity

/**
 * Delete category on the server
 */
internal fun CategoryManagementFragment.deleteCategoryOnServer(
    category: CategoryEntity
): Boolean {
    // A null shopId stays null; any other value is narrowed from Long to Int.
    return CategoryUploader.deleteOnServerNow(
        requireContext(),
        category.id,
        category.name,
        category.shopId?.toInt()
    )
}
