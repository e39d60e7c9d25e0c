/*
 * Lists the distinct category names of the current shop's products in sorted order.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

class CategoryLoader(
    private val fragment: SalesFragment,
    private val currentShop: com.bs.erp.pos.data.entity.ShopEntity
) {
    suspend fun load(): List<String> {
        val db = com.bs.erp.common.db.AppDatabase.getDatabase(fragment.requireContext())
        // first() takes one snapshot of the product flow, and the filtering by shop happens in
        // memory afterwards.
        val allProducts = db.productDao().getAllProducts().first()
        return allProducts
            .filter { it.shopId == currentShop.id }
            .map { it.categoryName }
            .distinct()
            .sorted()
    }
}
