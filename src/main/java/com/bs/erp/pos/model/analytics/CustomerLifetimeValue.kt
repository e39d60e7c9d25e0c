/*
 * Holds per-customer revenue, average order value, purchase frequency and lifetime value, with an
 * Int customer id.
 */
package com.bs.erp.pos.model.analytics

data class CustomerLifetimeValue(
    val customerId: Int,
    val customerName: String,
    val totalRevenue: Double,
    val averageOrderValue: Double,
    val purchaseFrequency: Double,
    val customerLifetimeValue: Double
)
