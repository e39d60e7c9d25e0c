/*
 * Pairs a period with its statements and a source label; statements is an empty list when the key
 * is absent.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePeriodStatementsData(
    @SerializedName("source") val source: String? = null,
    @SerializedName("period") val period: OnlinePeriodItem? = null,
    @SerializedName("statements") val statements: List<OnlinePeriodStatementItem> = emptyList(),
)
