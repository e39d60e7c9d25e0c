/*
 * Collects the view model's products, stores each emitted list as the fragment's full list, then
 * reapplies filters; collectLatest cancels an unfinished pass when newer data arrives.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import kotlinx.coroutines.flow.collectLatest

internal class ProductDisplayListFragmentOnViewCreated6(private val fragment: ProductDisplayListFragment) {
    suspend operator fun invoke() {
        fragment.vm.products.collectLatest { products ->
            Log.d("ProductDebug", "UI received ${products.size} products")

            fragment.allProducts = products
            fragment.applyProductFilters()

        }
    }
}
