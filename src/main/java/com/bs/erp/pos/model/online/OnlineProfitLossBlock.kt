/*
 * Gson model of a profit-and-loss summary: revenue, cost, gross and net profit with their margins,
 * operating expenses and an optional period label.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * All figures are stored as received; none is computed here, so netProfit need not match
 * grossProfit minus operatingExpenses.
 */
data class OnlineProfitLossBlock(
    @SerializedName("total_revenue") val totalRevenue: Double = 0.0,
    @SerializedName("total_cost") val totalCost: Double = 0.0,
    @SerializedName("gross_profit") val grossProfit: Double = 0.0,
    @SerializedName("gross_profit_margin") val grossProfitMargin: Double = 0.0,
    @SerializedName("operating_expenses") val operatingExpenses: Double = 0.0,
    @SerializedName("net_profit") val netProfit: Double = 0.0,
    @SerializedName("net_profit_margin") val netProfitMargin: Double = 0.0,
    @SerializedName("period") val period: String? = null
)
