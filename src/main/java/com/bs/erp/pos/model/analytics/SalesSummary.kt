/*
 * Holds one period's totals: sales, order count, average order value, discount and net sales.
 */
package com.bs.erp.pos.model.analytics

data class SalesSummary(
    val totalSales: Double,
    val totalOrders: Int,
    val averageOrderValue: Double,
    val totalDiscount: Double,
    val netSales: Double,
    val period: String
)
