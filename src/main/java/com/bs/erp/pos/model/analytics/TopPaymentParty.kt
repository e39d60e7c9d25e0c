/*
 * Per-party payment summary: total amount, payment count and average amount.
 */
package com.bs.erp.pos.model.analytics

data class TopPaymentParty(
    val partyName: String,
    val totalAmount: Double,
    val paymentCount: Int,
    val averageAmount: Double
)
