/*
 * Bundles profitability, liquidity, efficiency and leverage ratio groups under one period label.
 */
package com.bs.erp.pos.model.financial

data class FinancialRatios(
    val period: String,
    val profitability: ProfitabilityRatios,
    val liquidity: LiquidityRatios,
    val efficiency: EfficiencyRatios,
    val leverage: LeverageRatios
)
