/*
 * Carries summed asset, liability, equity, revenue and expense totals, net income, and per-account
 * balances keyed by Long.
 */
package com.bs.erp.pos.service

data class AccountsReport(
    val totalAssets: Double,
    val totalLiabilities: Double,
    val totalEquity: Double,
    val totalRevenue: Double,
    val totalExpenses: Double,
    val netIncome: Double,
    val accountBalances: Map<Long, Double>
)
