package com.bs.erp.pos.model.analytics

/**
 * Customer Summary data class
 */
data class CustomerSummary(
    val totalCustomers: Int,
    val activeCustomers: Int,
    val newCustomers: Int,
    val averageOrderValue: Double,
    val customerRetentionRate: Double
)
