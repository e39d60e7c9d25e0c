package com.bs.erp.pos.model.analytics

// Payment Analytics Models
data class PaymentSummary(
    val totalPayments: Double,
    val paymentCount: Int,
    val averagePayment: Double,
    val period: String
)
