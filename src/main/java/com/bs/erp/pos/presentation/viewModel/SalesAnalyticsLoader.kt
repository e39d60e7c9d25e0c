/*
 * Holds an AnalyticsViewModel and a date range, passed unchanged to loadSalesAnalytics on load.
 */
package com.bs.erp.pos.presentation.viewModel

internal class SalesAnalyticsLoader(private val model: AnalyticsViewModel, private val startDate: String, private val endDate: String) {
    suspend fun load() {
        model.loadSalesAnalytics(startDate, endDate)
    }
}
