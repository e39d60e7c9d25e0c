/*
 * One dated point in a sales trend, with order count and average order value.
 */
package com.bs.erp.pos.model.analytics

data class SalesTrend(
    val date: String,
    val totalSales: Double,
    val orderCount: Int,
    val averageOrderValue: Double
)
