/*
 * Invokes the model's performance analytics loader with the given dates, as step 15 does.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep6(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadPerformanceAnalytics(startDate, endDate)
}
