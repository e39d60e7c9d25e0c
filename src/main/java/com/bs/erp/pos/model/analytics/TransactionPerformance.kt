package com.bs.erp.pos.model.analytics

/**
 * Transaction performance metrics
 */
data class TransactionPerformance(
    val period: String,
    val currentPeriodTransactions: Int,
    val previousPeriodTransactions: Int,
    val growthPercentage: Double,
    val currentPeriodAmount: Double,
    val previousPeriodAmount: Double,
    val amountGrowthPercentage: Double
)
