/*
 * Immutable value holder for one date's purchase total, order count and average order value.
 */
package com.bs.erp.pos.model.analytics

data class PurchaseTrend(
    val date: String,
    val totalPurchases: Double,
    val orderCount: Int,
    val averageOrderValue: Double
)
