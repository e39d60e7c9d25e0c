package com.bs.erp.pos.model.analytics

/**
 * Customer Retention data class
 */
data class CustomerRetention(
    val period: String,
    val newCustomers: Int,
    val returningCustomers: Int,
    val retentionRate: Double
)
