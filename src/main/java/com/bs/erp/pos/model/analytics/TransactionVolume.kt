package com.bs.erp.pos.model.analytics

/**
 * Transaction volume by time period
 */
data class TransactionVolume(
    val date: String,
    val hour: Int,
    val transactionCount: Int,
    val totalAmount: Double
)
