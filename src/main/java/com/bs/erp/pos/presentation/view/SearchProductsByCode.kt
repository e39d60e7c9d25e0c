/*
 * Reads the first emission of the full product list from the database and filters it in memory, so
 * every call scans all products.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

internal suspend fun searchProductsByCode(fragment: SalesFragment, code: String, currentShop: ShopEntity): List<ProductEntity> {
    // Case-insensitive partial code match within the current shop
    val allProducts = com.bs.erp.common.db.AppDatabase.getDatabase(fragment.requireContext()).productDao().getAllProducts().first()
    // An empty code matches every product in the shop, because any string contains the empty
    // string.
    return allProducts.filter { 
        it.code.contains(code, ignoreCase = true) && it.shopId == currentShop.id 
    }
}
