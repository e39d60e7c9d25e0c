package com.bs.erp.pos.model.analytics

/**
 * Expense by category breakdown
 */
data class ExpenseByCategory(
    val category: String,
    val totalAmount: Double,
    val count: Int,
    val percentage: Double
)
