/*
 * Deletes the given category row from the local database through the fragment's DAO.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CategoryEntity

internal suspend fun CategoryManagementFragment.removeCategoryFromDb(
    category: CategoryEntity
) {
    db.categoryDao().deleteCategory(category)
}
