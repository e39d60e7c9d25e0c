/*
 * Pairs a revenue category label with an amount and percentage, like LiabilityItem.
 */
package com.bs.erp.pos.model.financial

data class RevenueItem(
    val category: String,
    val amount: Double,
    val percentage: Double
)
