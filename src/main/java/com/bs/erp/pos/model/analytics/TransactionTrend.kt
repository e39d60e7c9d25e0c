package com.bs.erp.pos.model.analytics

/**
 * Individual date data point in transaction trends
 */
data class TransactionTrend(
    val date: String,
    val transactionCount: Int,
    val totalAmount: Double,
    val averageAmount: Double
)
