package com.bs.erp.pos.data.dao

/**
 * One grouped row from getTopPaymentsByParty: a party_name and its summed amount.
 */
data class PaymentPartySummary(
    val partyName: String,
    val total: Double
)
