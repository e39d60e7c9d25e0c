package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Envelope for a user permissions response. */
data class UserPermissionsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data")    val data: UserPermissionsData? = null
)
