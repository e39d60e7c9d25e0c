/*
 * Pairs a stored net cash-flow figure with its list of cash-flow items.
 */
package com.bs.erp.pos.model.financial

data class CashFlowSection(
    val netCashFlow: Double,
    val items: List<CashFlowItem>
)
