package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave success false and message null.
 */
data class SetRolePermissionsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
)
