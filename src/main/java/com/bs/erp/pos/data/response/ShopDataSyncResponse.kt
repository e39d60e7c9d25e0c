package com.bs.erp.pos.data.response

import com.google.gson.annotations.SerializedName

/**
 * Shared by the shop, product, supplier, category and brand sync calls.
 */
data class ShopDataSyncResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null
)
