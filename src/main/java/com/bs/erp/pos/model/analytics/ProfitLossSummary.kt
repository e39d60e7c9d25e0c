package com.bs.erp.pos.model.analytics

/**
 * The last three fields have defaults, so a caller that omits them gets a summary with no
 * missing-cost flag and no warning.
 */
data class ProfitLossSummary(
    val totalRevenue: Double,
    val totalCost: Double,
    val grossProfit: Double,
    val grossProfitMargin: Double,
    val operatingExpenses: Double,
    val netProfit: Double,
    val netProfitMargin: Double,
    val period: String,
    val hasMissingCostData: Boolean = false, // Flag to indicate missing cost data
    val missingCostItemsCount: Int = 0, // Count of items with missing cost data
    val warningMessage: String? = null // Optional warning message
)
