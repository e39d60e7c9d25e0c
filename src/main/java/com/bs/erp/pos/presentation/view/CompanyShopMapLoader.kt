/*
 * Maps each shop id in the first emitted shop list to its company id, skipping shops without a
 * company.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.first

internal class CompanyShopMapLoader(private val fragment: ProductDisplayListFragment) {
    suspend fun load(): Map<Int, Long> {
        val shops = fragment.db.shopDao().getAllShops().first()
        return shops.mapNotNull { shop -> shop.companyId?.let { shop.id to it } }.toMap()
    }
}
