/*
 * Takes each emitted product list and, if it is not empty, opens a list dialog on the fragment;
 * picking a product then opens its stock adjustment dialog.
 */
package com.bs.erp.pos.presentation.view

import android.widget.Toast

import com.bs.erp.pos.data.entity.ProductEntity

import kotlinx.coroutines.flow.FlowCollector

class AllProductsCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<List<ProductEntity>>
{
    override suspend fun emit(value: List<ProductEntity>)
    {
        if (value.isNotEmpty())
        {
            fragment.showProductListDialog(
                "All Products",
                value
            ) { product ->
                fragment.showStockAdjustmentDialog(product)
            }
        } else
        {
            // An empty list gets only this toast and no dialog.
            Toast.makeText(
                fragment.requireContext(),
                "No products found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
