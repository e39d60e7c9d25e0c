package com.bs.erp.pos.data.response

import com.google.gson.annotations.SerializedName

/**
 * data lists the client ids of the orders and payments the server applied.
 */
data class OrderSyncResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
) {
    data class Data(
        @SerializedName("applied") val applied: List<String> = emptyList(),
        @SerializedName("applied_payments") val appliedPayments: List<String> = emptyList()
    )
}
