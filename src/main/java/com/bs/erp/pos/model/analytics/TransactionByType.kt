package com.bs.erp.pos.model.analytics

/**
 * Transaction by Type
 */
data class TransactionByType(
    val transactionType: TransactionType,
    val count: Int,
    val totalAmount: Double,
    val averageAmount: Double,
    val percentage: Double
)
