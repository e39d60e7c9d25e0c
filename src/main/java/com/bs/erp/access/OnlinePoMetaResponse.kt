package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * myShops are the caller's own shops, which can buy through online purchase orders.
 */
data class OnlinePoMetaResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("my_shops") val myShops: List<OnlinePoShopDto> = emptyList(),
)
