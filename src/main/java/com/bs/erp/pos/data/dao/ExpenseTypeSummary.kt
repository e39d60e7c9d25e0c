/*
 * Holds one row of getExpensesByTypeAndDateRange, matched by column name.
 */
package com.bs.erp.pos.data.dao

data class ExpenseTypeSummary(
    val expenseType: String,
    val total: Double
)
