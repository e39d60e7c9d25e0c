/*
 * Hands the edited product straight to the view model's updateProduct call.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.data.entity.ProductEntity

private suspend fun updateProduct(fragment: ProductDisplayListFragment, updatedProduct: ProductEntity) {
    fragment.vm.updateProduct(updatedProduct)
}
