/*
 * Gson-mapped payload of an online payments listing: the source and date range queried, the
 * reported count and total amount, and the OnlinePaymentItem rows.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlinePaymentsData(
    @SerializedName("source")
    val source: String? = null,

    @SerializedName("date_from")
    val dateFrom: String? = null,

    @SerializedName("date_to")
    val dateTo: String? = null,

    @SerializedName("count")
    val count: Int = 0,

    @SerializedName("total_amount")
    val totalAmount: Double = 0.0,

    @SerializedName("items")
    val items: List<OnlinePaymentItem> = emptyList()
)
