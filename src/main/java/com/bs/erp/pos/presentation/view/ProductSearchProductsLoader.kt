package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

/** Loads the products needed to seed the product-search dialog. */
class ProductSearchProductsLoader(private val fragment: PurchaseOrderFragment) {
    /**
     * Returns every product unfiltered; the search listeners narrow it afterwards.
     */
    suspend operator fun invoke(): List<ProductEntity> {
        val productDao = fragment.db.productDao()
        return productDao.getAllProductsSync()
    }
}
