/*
 * Gson envelope of the comprehensive report reply, with the report under "data".
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * success defaults to false, so a reply that omits it reads as failed.
 */
data class OnlineComprehensiveReportResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OnlineComprehensiveReportData? = null,
    @SerializedName("error") val error: String? = null
)
