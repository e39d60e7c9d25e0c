/*
 * Adds a category, first turning a shop selection index into a shop id by reloading the shop list
 * on the IO dispatcher.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CategoryManagementFragment.addCategoryForShop(
    selectedShopIndex: Int,
    name: String,
    description: String,
    iconUrl: String,
    parentId: Long?,
    isActive: Boolean
) {
    var shopIdForCategory: Long? = null
    if (selectedShopIndex > 0) {
        val shops = withContext(Dispatchers.IO) { loadShopsForAddDialog() }
        // Offset by one: index 0 keeps a null shop id, and index 3 takes shops[2].
        shopIdForCategory = shops[selectedShopIndex - 1].id.toLong()
    }
    addCategory(
        name = name,
        description = description,
        iconUrl = iconUrl,
        parentId = parentId,
        isActive = isActive,
        shopId = shopIdForCategory
    )
}
