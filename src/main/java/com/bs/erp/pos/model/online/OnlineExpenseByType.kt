/*
 * One expense-type row of an expense breakdown: summed amount, number of expenses and percentage
 * share, with zero or empty defaults.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineExpenseByType(
    @SerializedName("expense_type") val expenseType: String = "",
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("percentage") val percentage: Double = 0.0
)
