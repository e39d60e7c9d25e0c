/*
 * Carries total, cost-of-goods, operating and other expense figures plus per-category ExpenseItem
 * rows.
 */
package com.bs.erp.pos.model.financial

data class ExpenseSection(
    val totalExpenses: Double,
    val costOfGoodsSold: Double,
    val operatingExpenses: Double,
    val otherExpenses: Double,
    val expenseBreakdown: List<ExpenseItem>
)
