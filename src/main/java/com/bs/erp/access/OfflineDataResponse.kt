/*
 * Wraps the offline snapshot with a success flag and optional message; data stays null when the
 * key is absent.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class OfflineDataResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OfflineData? = null
)
