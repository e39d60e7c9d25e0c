/*
 * Holds the server's expense items; the list defaults to empty.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineExpensesData(
    @SerializedName("items") val items: List<OnlineExpenseItem> = emptyList()
)
