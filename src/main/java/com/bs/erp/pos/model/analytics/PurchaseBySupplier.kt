/*
 * Immutable value holder for one supplier's purchase total, order count, average order value and
 * percentage.
 */
package com.bs.erp.pos.model.analytics

data class PurchaseBySupplier(
    val supplier: String,
    val totalPurchases: Double,
    val orderCount: Int,
    val averageOrderValue: Double,
    val percentage: Double
)
