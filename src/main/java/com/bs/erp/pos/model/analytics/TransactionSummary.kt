package com.bs.erp.pos.model.analytics

/**
 * Transaction Summary
 */
data class TransactionSummary(
    val totalTransactions: Int,
    val totalAmount: Double,
    val averageTransactionValue: Double,
    val period: String
)
