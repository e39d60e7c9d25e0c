/*
 * The seller shop with its product list; both have defaults when absent.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class OnlinePoProductsData(
    @SerializedName("shop") val shop: OnlinePoShopDto? = null,
    @SerializedName("products") val products: List<OnlinePoProductDto> = emptyList(),
)
