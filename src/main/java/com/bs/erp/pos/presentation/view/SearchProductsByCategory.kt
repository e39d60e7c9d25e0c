/*
 * Reads the first emission of the full product list from the database and filters it in memory, so
 * every call scans all products.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

internal suspend fun searchProductsByCategory(fragment: SalesFragment, category: String, currentShop: ShopEntity): List<ProductEntity> {
    // Products with exactly this category name in the current shop
    val allProducts = com.bs.erp.common.db.AppDatabase.getDatabase(fragment.requireContext()).productDao().getAllProducts().first()
    // The category match is case-sensitive, unlike the code search.
    return allProducts.filter { 
        it.categoryName == category && it.shopId == currentShop.id
    }
}
