/*
 * Cash-flow report for one period with operating, investing and financing sections; net flow and
 * beginning and ending cash are stored as given, not derived.
 */
package com.bs.erp.pos.model.financial

data class CashFlowStatement(
    val id: String,
    val period: String,
    val generatedDate: String,
    val operatingActivities: CashFlowSection,
    val investingActivities: CashFlowSection,
    val financingActivities: CashFlowSection,
    val netCashFlow: Double,
    val beginningCash: Double,
    val endingCash: Double
)
