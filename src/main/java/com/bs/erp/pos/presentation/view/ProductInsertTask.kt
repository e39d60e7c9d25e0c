/*
 * Inserts the given product entity through the fragment's productRepository, suspending in the
 * caller's coroutine until the insert returns.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

class ProductInsertTask(
    private val fragment: NewItemEntryFragment,
    private val productWithImage: ProductEntity
) {
    suspend fun run() {
        fragment.productRepository.insertProduct(productWithImage)
    }
}
