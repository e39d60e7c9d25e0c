/*
 * Fetches the database entity matching the product's id through the product DAO.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.model.Product

internal suspend fun ProductDisplayListFragment.productEntityLoader(
    product: Product
): ProductEntity? {

    return db.productDao().getProductById(product.id)
}
