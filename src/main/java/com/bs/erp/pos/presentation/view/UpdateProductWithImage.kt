/*
 * Sends the product with its image through the same view model updateProduct call.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

private suspend fun updateProductWithImage(
    fragment: ProductDisplayListFragment,
    productWithImage: ProductEntity
) {
    fragment.vm.updateProduct(productWithImage)
}
