/*
 * Keeps the fragment's shop-name-to-ID map in step with the shop stream, rebuilding it on each
 * emission; with duplicate names the last shop's ID wins.
 */
package com.bs.erp.pos.presentation.view

import kotlinx.coroutines.flow.collectLatest

internal class ProductDisplayListFragmentOnViewCreated8(private val fragment: ProductDisplayListFragment) {
    suspend operator fun invoke() {
        fragment.shopViewModel.shops.collectLatest { shops ->
            // Map shop name -> ID
            fragment.shopNameToId = shops.associate { it.name to it.id }
        }
    }
}
