/*
 * Groups owner, retained and other equity totals with per-category EquityItem rows.
 */
package com.bs.erp.pos.model.financial

data class EquitySection(
    val ownerEquity: Double,
    val retainedEarnings: Double,
    val otherEquity: Double,
    val equityBreakdown: List<EquityItem>
)
