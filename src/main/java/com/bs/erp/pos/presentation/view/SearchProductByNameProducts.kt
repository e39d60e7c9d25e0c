/*
 * Finds the products of one shop whose name contains the search text, ignoring case.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first

suspend fun SalesFragment.searchProductByNameProducts(name: String, currentShop: ShopEntity): List<ProductEntity> {
    val db = com.bs.erp.common.db.AppDatabase.getDatabase(requireContext())
    // Only the first emission of the product flow is taken and filtered in memory, so later
    // database changes are not seen.
    return db.productDao().getAllProducts().first().filter {
        it.name.contains(name, ignoreCase = true) && it.shopId == currentShop.id
    }
}
