/*
 * Holds a parsed shop-list reply with its success flag, optional message and shop entries.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Lists default to empty when their keys are absent from the JSON.
 */
data class OnlinePoShopListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<OnlinePoShopDto> = emptyList(),
    @SerializedName("shop_types") val shopTypes: List<String> = emptyList(),
    @SerializedName("shop_categories") val shopCategories: List<String> = emptyList()
)
