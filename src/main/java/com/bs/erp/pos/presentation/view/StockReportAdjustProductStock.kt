/*
 * Saves a new stock quantity for one product to the local database. It then shows the result in a
 * toast and reloads the stock report.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast
import com.bs.erp.pos.data.entity.ProductEntity

internal suspend fun adjustProductStock(
    fragment: StockReportFragment,
    product: ProductEntity,
    newQuantity: Int
) {
    try {
        // Changed locally, so the row is flagged as not yet synced
        val updatedProduct = product.copy(stockQuantity = newQuantity, synced = 0)
        fragment.db.productDao().update(updatedProduct)
        Toast.makeText(fragment.requireContext(), "Stock updated successfully", Toast.LENGTH_SHORT).show()
        // The report is reloaded only after the update returns, so it shows the new quantity.
        fragment.loadStockReport()
    } catch (e: Exception) {
        Log.e("StockReportFragment", "Error updating product stock", e)
        Toast.makeText(fragment.requireContext(), "Error updating stock: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
