package com.bs.erp.pos.presentation.viewModel

/**
 * The date strings go to the repository as given and are not validated here.
 */
internal class SalesTrendLoader(private val model: AnalyticsViewModel, private val startDate: String, private val endDate: String) {
    suspend fun load() {
        try {
            model._salesTrend.value = model.repository.getSalesTrend(startDate, endDate)
        } catch (e: Exception) {
            // A failed load leaves the current sales trend unchanged
        }
    }
}
