/*
 * Gson maps a create-user reply onto this class; any absent field falls back to false or null.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class CreateUserResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: CreateUserData? = null
)
