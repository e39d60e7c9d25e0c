package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

data class LocalMarketOrderLineDto(
    @SerializedName("product_name") val productName: String = "",
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("unit_price") val unitPrice: Double = 0.0,
)
