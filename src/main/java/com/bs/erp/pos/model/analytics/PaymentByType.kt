/*
 * Immutable value holder for one payment type's total amount, count and percentage.
 */
package com.bs.erp.pos.model.analytics

data class PaymentByType(
    val paymentType: String,
    val totalAmount: Double,
    val count: Int,
    val percentage: Double
)
