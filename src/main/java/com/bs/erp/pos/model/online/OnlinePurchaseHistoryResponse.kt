/*
 * Wraps a purchase-history reply; absent keys leave success false and message, data and error
 * null.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePurchaseHistoryResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: OnlinePurchaseHistoryData? = null,

    @SerializedName("error")
    val error: String? = null
)
