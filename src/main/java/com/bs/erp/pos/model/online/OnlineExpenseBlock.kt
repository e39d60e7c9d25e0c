/*
 * Gson model of an expense summary: total, count, average expense and a period label, defaulting
 * to zero or null.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineExpenseBlock(
    @SerializedName("total_expenses") val totalExpenses: Double = 0.0,
    @SerializedName("expense_count") val expenseCount: Int = 0,
    @SerializedName("average_expense") val averageExpense: Double = 0.0,
    @SerializedName("period") val period: String? = null
)
