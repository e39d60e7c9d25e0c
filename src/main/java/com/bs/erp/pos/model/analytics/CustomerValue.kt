package com.bs.erp.pos.model.analytics

/**
 * Customer Value data class
 */
data class CustomerValue(
    val customerId: Int,
    val customerName: String,
    val customerPhone: String?,
    val totalSpent: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val lastOrderDate: String?,
    val customerSegment: CustomerSegment
)
