/*
 * Carries the optional name, email and mobile of the user in a support response.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class SupportUserDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
)
