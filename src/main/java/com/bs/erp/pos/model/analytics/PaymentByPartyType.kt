/*
 * Immutable value holder for one party type's payment total, count and percentage.
 */
package com.bs.erp.pos.model.analytics

data class PaymentByPartyType(
    val partyType: String,
    val totalAmount: Double,
    val count: Int,
    val percentage: Double
)
