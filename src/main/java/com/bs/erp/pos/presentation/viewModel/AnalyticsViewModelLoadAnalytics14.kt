/*
 * Delegates to the model's transaction analytics loader, passing both date strings through as
 * given.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep14(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadTransactionAnalytics(startDate, endDate)
}
