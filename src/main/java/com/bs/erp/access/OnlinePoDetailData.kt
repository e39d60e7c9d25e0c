package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * The order with the caller's side of it; buyerProducts are the buyer's own products that order
 * lines can be mapped to.
 */
data class OnlinePoDetailData(
    @SerializedName("order") val order: OnlinePoOrderDto? = null,
    @SerializedName("is_buyer") val isBuyer: Boolean = false,
    @SerializedName("is_seller") val isSeller: Boolean = false,
    @SerializedName("buyer_products") val buyerProducts: List<IdNameDto> = emptyList(),
)
