/*
 * Loads shops on the IO dispatcher, maps the spinner position to a shop id, then adds the brand.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine to add brand
 */
internal suspend fun BrandManagementFragment.addBrandCoroutine(
    selectedShopIndex: Int,
    name: String,
    description: String,
    logoUrl: String,
    isActive: Boolean
) {
    val shops = withContext(Dispatchers.IO) {
        addBrandShopsLoader()
    }
    // Index 0 means no shop selected
    val shopId = if (selectedShopIndex > 0) {
        // Position 2 maps to shops[1], so the list must match the spinner order.
        shops[selectedShopIndex - 1].id
    } else {
        null
    }
    
    addBrand(name, description, logoUrl, isActive, shopId)
}
