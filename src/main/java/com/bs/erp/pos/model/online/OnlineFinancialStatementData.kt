/*
 * Payload of a financial statement reply: the generation time as a string and the statement body,
 * both nullable.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineFinancialStatementData(
    @SerializedName("generated_at") val generatedAt: String? = null,
    @SerializedName("statement") val statement: OnlineFinancialStatementBody? = null
)
