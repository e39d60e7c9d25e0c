/*
 * Immutable per-date expense row holding the total, count and average expense.
 */
package com.bs.erp.pos.model.analytics

data class ExpenseTrend(
    val date: String,
    val totalExpenses: Double,
    val expenseCount: Int,
    val averageExpense: Double
)
