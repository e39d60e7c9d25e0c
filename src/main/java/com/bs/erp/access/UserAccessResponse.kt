/*
 * Gson envelope around UserAccessData; when a key is absent, success stays false and data stays
 * null.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class UserAccessResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data")    val data: UserAccessData? = null
)
