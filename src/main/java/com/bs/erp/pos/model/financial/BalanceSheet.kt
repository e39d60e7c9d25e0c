/*
 * Immutable snapshot for one period that joins the asset, liability and equity sections; the three
 * totals are stored as given, not computed from those sections.
 */
package com.bs.erp.pos.model.financial

data class BalanceSheet(
    val id: String,
    val period: String,
    val generatedDate: String,
    val assets: AssetSection,
    val liabilities: LiabilitySection,
    val equity: EquitySection,
    val totalAssets: Double,
    val totalLiabilities: Double,
    val totalEquity: Double
)
