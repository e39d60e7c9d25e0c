/*
 * Immutable value holder for current and previous period payments and growth, all stored as given.
 */
package com.bs.erp.pos.model.analytics

data class PaymentPerformance(
    val period: String,
    val currentPeriodPayments: Double,
    val previousPeriodPayments: Double,
    val growthPercentage: Double,
    val growthAmount: Double
)
