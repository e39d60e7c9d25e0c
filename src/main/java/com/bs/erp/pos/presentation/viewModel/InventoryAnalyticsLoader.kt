/*
 * Holds an AnalyticsViewModel and, on load, suspends on its loadInventoryAnalytics.
 */
package com.bs.erp.pos.presentation.viewModel

internal class InventoryAnalyticsLoader(private val model: AnalyticsViewModel) {
    suspend fun load() {
        model.loadInventoryAnalytics()
    }
}
