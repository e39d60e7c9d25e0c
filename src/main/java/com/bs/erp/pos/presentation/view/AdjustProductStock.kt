/*
 * Saves a new stock quantity for one product through the product DAO, confirms it with a short
 * toast and then asks the dashboard view model to refresh its analytics.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity

internal suspend fun AnalyticsDashboardFragment.adjustProductStock(
    product: ProductEntity,
    newQuantity: Int
)
{
    try
    {
        // copy keeps every other field, including the key, and replaces only stockQuantity, so a
        // product at 5 that is set to 12 is written back with 12.
        val updatedProduct = product.copy(stockQuantity = newQuantity)
        AppDatabase.getDatabase(requireContext())
            .productDao()
            .update(updatedProduct)

        Toast.makeText(
            requireContext(),
            "Stock updated successfully",
            Toast.LENGTH_SHORT
        ).show()

        // The refresh runs only when the update returned without throwing; on an exception,
        // control jumps to the catch, which logs and toasts the message and skips the refresh.
        viewModel.refreshAnalytics()
    } catch (e: Exception)
    {
        Log.e("AnalyticsDashboard", "Error updating product stock", e)
        Toast.makeText(
            requireContext(),
            "Error updating stock: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
