package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Shop metadata kept for offline use. */
data class OfflineShop(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("ownerName")
    val ownerName: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("ownerId")
    val ownerId: Int? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("type")
    val type: String = "Retail",
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("companyId")
    val companyId: Long? = null,
    @SerializedName("onlinePoEnabled")
    val onlinePoEnabled: Boolean = false,
    @SerializedName("loyaltyEnabled")
    val loyaltyEnabled: Int = 0,
    @SerializedName("loyaltyEarnAmount")
    val loyaltyEarnAmount: Double = 100.0,
    @SerializedName("loyaltyEarnPoints")
    val loyaltyEarnPoints: Double = 0.6,
    @SerializedName("loyaltyPointValue")
    val loyaltyPointValue: Double = 1.0,
    @SerializedName("loyaltyRedeemSmall")
    val loyaltyRedeemSmall: Double = 500.0,
    @SerializedName("loyaltyRedeemLarge")
    val loyaltyRedeemLarge: Double = 1000.0
)
