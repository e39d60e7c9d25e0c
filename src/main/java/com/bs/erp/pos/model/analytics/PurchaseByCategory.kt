/*
 * Purchase totals for one category: order count, average order value and share of all purchases.
 */
package com.bs.erp.pos.model.analytics

data class PurchaseByCategory(
    val categoryName: String,
    val totalPurchases: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val percentage: Double // Percentage of total purchases
)
