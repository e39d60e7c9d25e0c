/*
 * Immutable value holder for one date, kept as a string, with its payment total, count and
 * average.
 */
package com.bs.erp.pos.model.analytics

data class PaymentTrend(
    val date: String,
    val totalPayments: Double,
    val paymentCount: Int,
    val averagePayment: Double
)
