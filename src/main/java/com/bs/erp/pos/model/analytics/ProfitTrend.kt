/*
 * One dated point of revenue, cost, profit and profit margin.
 */
package com.bs.erp.pos.model.analytics

data class ProfitTrend(
    val date: String,
    val revenue: Double,
    val cost: Double,
    val profit: Double,
    val profitMargin: Double
)
