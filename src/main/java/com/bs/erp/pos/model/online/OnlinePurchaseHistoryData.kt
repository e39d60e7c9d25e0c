/*
 * Gson model of a purchase-history payload with source, date range and items; count is read as
 * sent rather than taken from items.size.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePurchaseHistoryData(
    @SerializedName("source") val source: String? = null,
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("date_to") val dateTo: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("items") val items: List<OnlinePurchaseHistoryItem> = emptyList()
)
