package com.bs.erp.pos.model.analytics

/**
 * Data classes for Report Analytics
 */

// Expense Analytics
data class ExpenseSummary(
    val totalExpenses: Double,
    val expenseCount: Int,
    val averageExpense: Double,
    val period: String
)
