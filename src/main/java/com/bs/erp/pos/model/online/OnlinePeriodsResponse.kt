/*
 * Gson envelope for the periods call: a success flag, optional message and error text, and a
 * nullable periods data block.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePeriodsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: OnlinePeriodsData? = null,
    @SerializedName("error")
    val error: String? = null
)
