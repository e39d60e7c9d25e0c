package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

/**
 * Absent keys decode as success false with null message and data.
 */
data class LocalMarketOrderDetailResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: LocalMarketOrderDetailData? = null,
)
