/*
 * Delegates to the model's performance analytics loader, passing both date strings through as
 * given.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep15(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadPerformanceAnalytics(startDate, endDate)
}
