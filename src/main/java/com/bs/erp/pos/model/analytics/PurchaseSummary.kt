/*
 * Immutable value holder for a period's purchase total, order count, average order value and total
 * cost.
 */
package com.bs.erp.pos.model.analytics

data class PurchaseSummary(
    val totalPurchases: Double,
    val totalOrders: Int,
    val averageOrderValue: Double,
    val totalCost: Double,
    val period: String
)
