/*
 * Immutable value holder for category revenue, cost, profit, margin and percentage, stored as
 * given.
 */
package com.bs.erp.pos.model.analytics

data class ProfitByCategory(
    val categoryName: String,
    val revenue: Double,
    val cost: Double,
    val profit: Double,
    val profitMargin: Double,
    val percentage: Double
)
