/*
 * Holds an order's header fields and line items, read by Gson from the data object of a details
 * response.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineOrderDetailsData(
    @SerializedName("order_id") val orderId: Int = 0,
    @SerializedName("order_number") val orderNumber: String = "",
    @SerializedName("item_count") val itemCount: Int = 0,
    @SerializedName("items") val items: List<OnlineOrderLineItem> = emptyList()
)
