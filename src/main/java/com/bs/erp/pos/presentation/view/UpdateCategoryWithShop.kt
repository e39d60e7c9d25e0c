/*
 * Maps the chosen spinner index to a shop id, then saves an edited copy of the category through
 * updateCategory.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.CategoryEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CategoryManagementFragment.updateCategoryWithShop(
    category: CategoryEntity,
    name: String,
    description: String,
    parentId: Long?,
    selectedShopIndex: Int,
    iconUrl: String,
    isActive: Boolean
) {
    val shops = withContext(Dispatchers.IO) {
        loadShops()
    }

    // Index 0 means no shop; index 3 picks shops[2], matching the spinner offset.
    val shopId = if (selectedShopIndex > 0) {
        shops[selectedShopIndex - 1].id
    } else {
        null
    }

    // An empty description or icon becomes null, and the active flag is stored as 1 or 0.
    updateCategory(
        category.copy(
            category.id,
            name,
            description.takeIf { it.isNotEmpty() },
            parentId,
            null,
            iconUrl.takeIf { it.isNotEmpty() },
            if (isActive) 1 else 0,
            shopId?.toLong()
        )
    )
}
