package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * A shop offered for online purchase orders and in the Local Market.
 */
data class OnlinePoShopDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("type") val type: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("fcm_receiver_id") val fcmReceiverId: String? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
)
