/*
 * Immutable value holder for one payment method's transaction count, total, average and
 * percentage.
 */
package com.bs.erp.pos.model.analytics

data class PaymentMethod(
    val paymentMethod: String,
    val transactionCount: Int,
    val totalAmount: Double,
    val averageAmount: Double,
    val percentage: Double
)
