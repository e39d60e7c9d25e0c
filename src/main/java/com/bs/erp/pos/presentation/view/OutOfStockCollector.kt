/*
 * Keeps the products in the emitted list that have no stock and shows them in a dialog, where
 * picking one opens its stock adjustment dialog; when none match, a toast says so.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

import com.bs.erp.pos.data.entity.ProductEntity

import kotlinx.coroutines.flow.FlowCollector

class OutOfStockCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<List<ProductEntity>>
{
    override suspend fun emit(value: List<ProductEntity>)
    {
        val outOfStockProducts = value.filter {
            // Negative values count as out of stock too, so -2 and 0 pass while 1 does not; 1 to 9
            // belong to the low-stock list.
            it.stockQuantity <= 0 // Products with stock quantity <= 0
        }

        // Logs the number of matches, which can be zero.
        Log.d("AnalyticsDashboard", "Out of stock products from products table: ${outOfStockProducts.size}")

        if (outOfStockProducts.isNotEmpty())
        {
            fragment.showProductListDialog(
                "Out of Stock Products",
                outOfStockProducts
            ) { product ->
                fragment.showStockAdjustmentDialog(product)
            }
        } else
        {
            Toast.makeText(
                fragment.requireContext(),
                "No out of stock items found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
