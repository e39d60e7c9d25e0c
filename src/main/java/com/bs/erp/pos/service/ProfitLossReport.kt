/*
 * Immutable holder for revenue, expenses, net income and gross profit margin figures.
 */
package com.bs.erp.pos.service

data class ProfitLossReport(
    val totalRevenue: Double,
    val totalExpenses: Double,
    val netIncome: Double,
    val grossProfitMargin: Double
)
