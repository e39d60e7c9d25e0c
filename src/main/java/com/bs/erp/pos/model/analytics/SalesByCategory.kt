package com.bs.erp.pos.model.analytics

// Sales by category
data class SalesByCategory(
    val categoryName: String,
    val totalSales: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val percentage: Double
)
