/*
 * Hands each emitted list of sales by category to the fragment's chart update as it is, with no
 * empty check.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.analytics.SalesByCategory

import kotlinx.coroutines.flow.FlowCollector

class SalesChartCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<List<SalesByCategory>>
{
    override suspend fun emit(value: List<SalesByCategory>)
    {
        fragment.updateSalesChart(value)
    }
}
