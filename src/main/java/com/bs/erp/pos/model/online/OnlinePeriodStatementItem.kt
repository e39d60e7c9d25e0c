/*
 * Carries one financial statement of a period as decoded by Gson, with its summary totals as plain
 * doubles and its body left as raw JSON.
 */
package com.bs.erp.pos.model.online

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * statementData stays an untyped JsonElement, so whatever object or array arrives is kept whole
 * for later parsing, while absent totals read as 0.0.
 */
data class OnlinePeriodStatementItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("statement_type") val statementType: String = "",
    @SerializedName("statement_name") val statementName: String = "",
    @SerializedName("generated_date") val generatedDate: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("total_revenue") val totalRevenue: Double = 0.0,
    @SerializedName("total_expenses") val totalExpenses: Double = 0.0,
    @SerializedName("net_income") val netIncome: Double = 0.0,
    @SerializedName("total_assets") val totalAssets: Double = 0.0,
    @SerializedName("total_liabilities") val totalLiabilities: Double = 0.0,
    @SerializedName("total_equity") val totalEquity: Double = 0.0,
    @SerializedName("statement_data") val statementData: JsonElement? = null,
)
