/*
 * Hands the start and end dates, unmodified, to the model's customer analytics loader.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep13(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadCustomerAnalytics(startDate, endDate)
}
