package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the reply fall back to false and to an empty list.
 */
data class OnlinePoOrdersResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<OnlinePoOrderDto> = emptyList(),
)
