/*
 * Loads the shop filter seeded with the product's shop, then stores the filter's selected shop,
 * falling back to the product's shop.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.Product
import com.bs.erp.pos.util.CompanyShopFilterHelper

internal suspend fun ProductDisplayListFragment.shopFilterLoader(companyShopFilter: CompanyShopFilterHelper, product: Product
) {
    companyShopFilter.load(db, initialShopId = product.shopId)
    selectedShopId = companyShopFilter.selectedShopId ?: product.shopId
}
