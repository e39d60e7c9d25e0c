/*
 * Pairs a period's profit with the previous period's, plus the growth as an amount and a
 * percentage.
 */
package com.bs.erp.pos.model.analytics

data class ProfitPerformance(
    val period: String,
    val currentPeriodProfit: Double,
    val previousPeriodProfit: Double,
    val growthPercentage: Double,
    val growthAmount: Double
)
