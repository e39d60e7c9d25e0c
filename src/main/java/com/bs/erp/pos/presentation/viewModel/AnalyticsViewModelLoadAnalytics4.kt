/*
 * Forwards both date strings to the model's customer analytics loader, matching step 13.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep4(model: AnalyticsViewModel, startDate: String, endDate: String) {
    model.loadCustomerAnalytics(startDate, endDate)
}
