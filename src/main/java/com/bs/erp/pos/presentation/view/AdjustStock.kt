/*
 * Saves a new current quantity for one stock record through the stock DAO, confirms it with a
 * toast and then asks the dashboard view model to refresh its analytics.
 */
package com.bs.erp.pos.presentation.view

import android.util.Log
import android.widget.Toast

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.StockEntity

internal suspend fun AnalyticsDashboardFragment.adjustStock(
    stock: StockEntity,
    newQuantity: Int
)
{
    try
    {
        // Only currentQuantity changes and every other field is copied as it is, so the update
        // targets the same record.
        val updatedStock = stock.copy(currentQuantity = newQuantity)
        AppDatabase.getDatabase(requireContext())
            .stockDao()
            .update(updatedStock)

        Toast.makeText(
            requireContext(),
            "Stock updated successfully",
            Toast.LENGTH_SHORT
        ).show()

        // This line is reached only after a successful update; any exception goes to the catch
        // block, which logs it, shows its message and does not refresh.
        viewModel.refreshAnalytics()
    } catch (e: Exception)
    {
        Log.e("AnalyticsDashboard", "Error updating stock", e)
        Toast.makeText(
            requireContext(),
            "Error updating stock: ${e.message}",
            Toast.LENGTH_SHORT
        ).show()
    }
}
