/*
 * Gson wrapper for an earnings reply: success flag, optional message and optional data payload.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class SubAdminEarningsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: SubAdminEarningsData? = null
)
