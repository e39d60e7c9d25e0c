package com.bs.erp.pos.model.financial

// Financial Ratios Models
data class ProfitabilityRatios(
    val grossProfitMargin: Double,
    val netProfitMargin: Double,
    val returnOnAssets: Double,
    val returnOnEquity: Double
)
