/*
 * Gson-mapped submit reply: a success flag plus an optional message and payload; missing fields
 * become false or null.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionSubmitResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: SubscriptionSubmitData? = null
)
