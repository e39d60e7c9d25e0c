/*
 * Holds current and previous period sales plus growth as both an amount and a percentage.
 */
package com.bs.erp.pos.model.analytics

data class SalesPerformance(
    val period: String,
    val currentPeriodSales: Double,
    val previousPeriodSales: Double,
    val growthPercentage: Double,
    val growthAmount: Double
)
