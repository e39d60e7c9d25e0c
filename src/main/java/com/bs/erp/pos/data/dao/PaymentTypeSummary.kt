package com.bs.erp.pos.data.dao

/**
 * One grouped row from getPaymentsByTypeAndDateRange: a payment_type and its summed amount.
 */
data class PaymentTypeSummary(
    val paymentType: String,
    val total: Double
)
