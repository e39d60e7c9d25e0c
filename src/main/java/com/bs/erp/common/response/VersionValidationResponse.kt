/*
 * Describes the version-check reply that Gson reads, matching each field to the JSON key in its
 * SerializedName. Every parameter has a default, so a key missing from the reply keeps false, 0 or
 * "".
 */
package com.bs.erp.common.response

import com.google.gson.annotations.SerializedName

data class VersionValidationResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("force_status")
    val forceStatus: Int = 0,
    @SerializedName("subscription")
    val subscription: Int = 0,
    @SerializedName("countryAllow")
    val countryAllow: Int = 0,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("countryidentity")
    val countryidentity: Int = 0,
    @SerializedName("version_code")
    val versionCode: Int = 0,
    @SerializedName("email")
    val email: String = ""
)
