/*
 * Passes the date range to the model's transaction analytics loader, the same call step 14 makes.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep5(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadTransactionAnalytics(startDate, endDate)
}
