package com.bs.erp.pos.data.dao

/**
 * One grouped row from getPaymentsByPartyTypeAndDateRange: a party_type and its summed amount.
 */
data class PaymentPartyTypeSummary(
    val partyType: String,
    val total: Double
)
