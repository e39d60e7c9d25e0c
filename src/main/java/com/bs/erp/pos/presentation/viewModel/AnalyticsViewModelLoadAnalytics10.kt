/*
 * Forwards the start and end date strings unchanged to the model's purchase analytics loader.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep10(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadPurchaseAnalytics(startDate, endDate)
}
