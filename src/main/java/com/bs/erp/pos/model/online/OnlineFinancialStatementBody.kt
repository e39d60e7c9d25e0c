package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * Finansal tablo gövdesi: gelir tablosu, bilanço, nakit akışı ve mizan alanları.
 * Tüm alanlar varsayılan değerlidir.
 */
data class OnlineFinancialStatementBody(
    // Gelir tablosu
    @SerializedName("revenues") val revenues: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("expenses") val expenses: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("totalRevenue") val totalRevenue: Double = 0.0,
    @SerializedName("vatRevenue") val vatRevenue: Double = 0.0,
    @SerializedName("operatingExpenses") val operatingExpenses: Double = 0.0,
    @SerializedName("operatingIncome") val operatingIncome: Double = 0.0,
    @SerializedName("totalExpense") val totalExpense: Double = 0.0,
    @SerializedName("netIncome") val netIncome: Double = 0.0,
    @SerializedName("cogs") val cogs: Double = 0.0,
    @SerializedName("grossProfit") val grossProfit: Double = 0.0,
    // Bilanço
    @SerializedName("assets") val assets: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("currentAssets") val currentAssets: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("fixedAssets") val fixedAssets: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("liabilities") val liabilities: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("equity") val equity: List<OnlineNamedAmount> = emptyList(),
    @SerializedName("totalAssets") val totalAssets: Double = 0.0,
    @SerializedName("totalCurrentAssets") val totalCurrentAssets: Double = 0.0,
    @SerializedName("totalFixedAssets") val totalFixedAssets: Double = 0.0,
    @SerializedName("totalLiabilities") val totalLiabilities: Double = 0.0,
    @SerializedName("totalEquity") val totalEquity: Double = 0.0,
    @SerializedName("totalLiabilitiesAndEquity") val totalLiabilitiesAndEquity: Double = 0.0,
    @SerializedName("isBalanced") val isBalanced: Boolean = false,
    // Nakit akışı
    @SerializedName("openingCash") val openingCash: Double = 0.0,
    @SerializedName("inflows") val inflows: Double = 0.0,
    @SerializedName("outflows") val outflows: Double = 0.0,
    @SerializedName("netCashFlow") val netCashFlow: Double = 0.0,
    @SerializedName("salesRevenue") val salesRevenue: Double = 0.0,
    @SerializedName("operatingExpense") val operatingExpense: Double = 0.0,
    @SerializedName("netCashFromOperatingActivities") val netCashFromOperatingActivities: Double = 0.0,
    @SerializedName("operatingActivities") val operatingActivities: Double = 0.0,
    @SerializedName("financingActivities") val financingActivities: Double = 0.0,
    @SerializedName("investingActivities") val investingActivities: Double = 0.0,
    @SerializedName("closingCash") val closingCash: Double = 0.0,
    // Mizan
    @SerializedName("rows") val rows: List<OnlineTrialRow> = emptyList(),
    @SerializedName("totalDebit") val totalDebit: Double = 0.0,
    @SerializedName("totalCredit") val totalCredit: Double = 0.0,
)
