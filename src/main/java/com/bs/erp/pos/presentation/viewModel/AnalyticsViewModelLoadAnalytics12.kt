/*
 * Triggers the model's inventory analytics load, which takes no date range at all.
 */
package com.bs.erp.pos.presentation.viewModel

internal suspend fun loadAnalyticsStep12(model: AnalyticsViewModel) {
    model.loadInventoryAnalytics()
}
