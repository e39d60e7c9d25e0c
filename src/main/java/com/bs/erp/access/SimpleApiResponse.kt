/*
 * Holds a success flag and optional message that Gson decodes from JSON.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class SimpleApiResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null
)
