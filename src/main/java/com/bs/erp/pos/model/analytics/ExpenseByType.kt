package com.bs.erp.pos.model.analytics

/**
 * Expense by type breakdown
 */
data class ExpenseByType(
    val expenseType: String,
    val totalAmount: Double,
    val count: Int,
    val percentage: Double
)
