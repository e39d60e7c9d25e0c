/*
 * Wraps a support reply: a success flag, an optional message and the SupportHomeData payload.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class SupportHomeResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: SupportHomeData? = null,
)
