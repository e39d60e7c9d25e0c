/*
 * Wraps the plans payload with a success flag and optional message; data stays null unless
 * supplied.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionPlansResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: SubscriptionPlansData? = null
)
