/*
 * Per-customer spending summary; the phone and last order date may be null.
 */
package com.bs.erp.pos.model.analytics

data class TopCustomer(
    val customerId: Int,
    val customerName: String,
    val customerPhone: String?,
    val totalSpent: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val lastOrderDate: String?
)
