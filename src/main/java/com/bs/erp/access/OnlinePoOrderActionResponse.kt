package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Reply to an order action (create, agree, pay, deliver, receive, map); data is the order as it
 * stands after the action.
 */
data class OnlinePoOrderActionResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: OnlinePoOrderDto? = null,
)
