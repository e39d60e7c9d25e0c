/*
 * Passes each non-null profit and loss summary to the fragment's update method; a null value is
 * ignored, and no update is called.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.model.analytics.ProfitLossSummary

import kotlinx.coroutines.flow.FlowCollector

class ProfitLossCollector(private val fragment: AnalyticsDashboardFragment) : FlowCollector<ProfitLossSummary?>
{
    override suspend fun emit(value: ProfitLossSummary?)
    {
        value?.let { fragment.updateProfitLossSummary(it) }
    }
}
