/*
 * Keeps the products in the emitted list whose stock is low and shows them in a dialog, where
 * picking one opens its stock adjustment dialog; when none match, only a toast appears.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

import com.bs.erp.pos.data.entity.ProductEntity

import kotlinx.coroutines.flow.FlowCollector

class LowStockCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<List<ProductEntity>>
{
    override suspend fun emit(value: List<ProductEntity>)
    {
        val lowStockProducts = value.filter {
            // Both ends of 1..9 count, so quantities 1 and 9 pass; 0 and below go to the
            // out-of-stock list instead, and 10 or more is left out.
            it.stockQuantity in 1..9 // Products with stock quantity 1-9 (low stock)
        }

        // Logs how many products matched, which can be zero.
        Log.d("AnalyticsDashboard", "Low stock products from products table: ${lowStockProducts.size}")

        if (lowStockProducts.isNotEmpty())
        {
            fragment.showProductListDialog(
                "Low Stock Products (Stock < 10)",
                lowStockProducts
            ) { product ->
                fragment.showStockAdjustmentDialog(product)
            }
        } else
        {
            Toast.makeText(
                fragment.requireContext(),
                "No low stock items found",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
