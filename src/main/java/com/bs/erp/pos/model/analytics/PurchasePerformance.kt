/*
 * Immutable value holder pairing a period's current and previous purchase totals with a growth
 * percentage and amount.
 */
package com.bs.erp.pos.model.analytics

data class PurchasePerformance(
    val period: String,
    val currentPeriodPurchases: Double,
    val previousPeriodPurchases: Double,
    val growthPercentage: Double,
    val growthAmount: Double
)
