package com.bs.erp.pos.model.analytics

// Sales by customer
data class SalesByCustomer(
    val customerId: Int?,
    val customerName: String?,
    val customerPhone: String?,
    val totalSales: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val lastOrderDate: String?
)
