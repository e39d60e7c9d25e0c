/*
 * One described cash-flow amount, with a flag marking inflow or outflow.
 */
package com.bs.erp.pos.model.financial

data class CashFlowItem(
    val description: String,
    val amount: Double,
    val isInflow: Boolean
)
