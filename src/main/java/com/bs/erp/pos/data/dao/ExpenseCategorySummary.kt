/*
 * Holds one row of getExpensesByCategoryAndDateRange, matched by column name.
 */
package com.bs.erp.pos.data.dao

data class ExpenseCategorySummary(
    val category: String,
    val total: Double
)
