/*
 * Calls the model's purchase analytics loader with the unchanged date range, like step 10.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep3(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadPurchaseAnalytics(startDate, endDate)
}
