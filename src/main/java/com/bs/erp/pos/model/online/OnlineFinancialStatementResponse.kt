/*
 * Gson envelope of the financial statement reply; the statement arrives under "data".
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * error and message stay null when the reply omits them.
 */
data class OnlineFinancialStatementResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OnlineFinancialStatementData? = null,
    @SerializedName("error") val error: String? = null
)
