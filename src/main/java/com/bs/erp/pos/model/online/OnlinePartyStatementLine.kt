package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * balance is the running balance after this line, as sent.
 */
data class OnlinePartyStatementLine(
    @SerializedName("date") val date: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("reference") val reference: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("debit") val debit: Double = 0.0,
    @SerializedName("credit") val credit: Double = 0.0,
    @SerializedName("balance") val balance: Double = 0.0
)
