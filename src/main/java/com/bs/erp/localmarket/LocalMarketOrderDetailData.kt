package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

data class LocalMarketOrderDetailData(
    @SerializedName("order") val order: LocalMarketCustomerOrderDto? = null,
)
