/*
 * Passes the given date range straight through to the model's profit and loss loader.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep11(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadProfitLossAnalytics(startDate, endDate)
}
