package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

data class LocalMarketMyOrdersData(
    @SerializedName("orders") val orders: List<LocalMarketCustomerOrderDto> = emptyList(),
    @SerializedName("summary") val summary: LocalMarketPurchaseSummaryDto? = null,
)
