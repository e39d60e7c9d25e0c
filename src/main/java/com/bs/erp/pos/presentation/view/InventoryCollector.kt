/*
 * Passes each non-null inventory summary to the fragment for display; a null value is ignored, and
 * no update is called.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.analytics.InventorySummary

import kotlinx.coroutines.flow.FlowCollector

class InventoryCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<InventorySummary?>
{
    override suspend fun emit(value: InventorySummary?)
    {
        value?.let { fragment.updateInventorySummary(it) }
    }
}
