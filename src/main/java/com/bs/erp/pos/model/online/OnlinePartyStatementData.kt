package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * openingBalance is the balance before dateFrom; positive means the party owes.
 */
data class OnlinePartyStatementData(
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("opening_balance") val openingBalance: Double = 0.0,
    @SerializedName("lines") val lines: List<OnlinePartyStatementLine> = emptyList()
)
