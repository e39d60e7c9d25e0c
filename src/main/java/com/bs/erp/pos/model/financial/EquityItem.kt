/*
 * Holds one equity category's amount and percentage as immutable values.
 */
package com.bs.erp.pos.model.financial

data class EquityItem(
    val category: String,
    val amount: Double,
    val percentage: Double
)
