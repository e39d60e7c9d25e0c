/*
 * Applies edited form values to an existing brand: it loads the shop list once on the IO
 * dispatcher, maps the selected position to a shop id, and passes a modified copy of the brand to
 * updateBrand.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.BrandEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

internal suspend fun BrandManagementFragment.updateBrandWithShop(
    selectedShopIndex: Int,
    brand: BrandEntity,
    name: String,
    description: String,
    logoUrl: String,
    isActive: Boolean,
) {
    val shops = withContext(Dispatchers.IO) { db.shopDao().getAllShops().first() }
    // Index 0 means "no shop"; shop entries start at index 1
    val shopId = if (selectedShopIndex > 0) shops[selectedShopIndex - 1].id else null
    updateBrand(
        brand.copy(
            name        = name,
            description = description.ifEmpty { null },
            logoUrl     = logoUrl.ifEmpty { null },
            isActive    = if (isActive) 1 else 0,
            shopId      = shopId?.toLong(),
        )
    )
}
