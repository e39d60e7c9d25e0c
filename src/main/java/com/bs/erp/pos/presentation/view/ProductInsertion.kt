package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

/**
 * Inserts a single product through the fragment's repository.
 */
internal class ProductInsertion(
    private val fragment: NewItemEntryFragment,
    private val product: ProductEntity,
) {
    suspend fun save() {
        // Not caught here, so insert failures propagate to the caller.
        fragment.productRepository.insertProduct(product)
    }
}
