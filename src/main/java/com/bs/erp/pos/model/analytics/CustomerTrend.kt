package com.bs.erp.pos.model.analytics

/**
 * Customer Trend data class
 */
data class CustomerTrend(
    val date: String,
    val newCustomers: Int,
    val returningCustomers: Int,
    val totalCustomers: Int
)
