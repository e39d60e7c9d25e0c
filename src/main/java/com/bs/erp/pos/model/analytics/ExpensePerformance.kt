/*
 * Immutable record that sets current-period expenses beside the previous period's, with growth
 * amount and percentage.
 */
package com.bs.erp.pos.model.analytics

data class ExpensePerformance(
    val period: String,
    val currentPeriodExpenses: Double,
    val previousPeriodExpenses: Double,
    val growthPercentage: Double,
    val growthAmount: Double
)
