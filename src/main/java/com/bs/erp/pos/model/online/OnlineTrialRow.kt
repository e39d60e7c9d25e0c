/*
 * One account row with name, code, type, debit and credit amounts; absent JSON fields default to
 * empty text or zero.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineTrialRow(
    @SerializedName("account_name") val accountName: String = "",
    @SerializedName("account_code") val accountCode: String = "",
    @SerializedName("account_type") val accountType: String = "",
    @SerializedName("debit") val debit: Double = 0.0,
    @SerializedName("credit") val credit: Double = 0.0
)
