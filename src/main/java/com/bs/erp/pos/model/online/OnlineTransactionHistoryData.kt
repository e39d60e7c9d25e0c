/*
 * Carries the payload of an online transaction history reply: source, date range, count, total
 * amount and invoice items, read by Gson from snake_case JSON keys.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineTransactionHistoryData(
    @SerializedName("source") val source: String? = null,
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("date_to") val dateTo: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("items") val items: List<OnlineInvoiceItem> = emptyList()
)
