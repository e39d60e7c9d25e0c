/*
 * Pairs a liability category label with its amount and a percentage.
 */
package com.bs.erp.pos.model.financial

data class LiabilityItem(
    val category: String,
    val amount: Double,
    val percentage: Double
)
