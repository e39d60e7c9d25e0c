/*
 * Passes each non-null sales summary to the fragment's update method; a null value is ignored, and
 * no update is called.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.analytics.SalesSummary

import kotlinx.coroutines.flow.FlowCollector

class SalesSummaryCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<SalesSummary?>
{
    override suspend fun emit(value: SalesSummary?)
    {
        value?.let { fragment.updateSalesSummary(it) }
    }
}
