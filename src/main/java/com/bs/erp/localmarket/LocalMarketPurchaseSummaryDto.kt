/*
 * Holds the local-market purchase totals and order counts that Gson reads from snake_case JSON
 * keys.
 */
package com.bs.erp.localmarket

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also builds a no-argument constructor; a key missing
 * from the payload then leaves its field at zero.
 */
data class LocalMarketPurchaseSummaryDto(
    @SerializedName("order_count") val orderCount: Int = 0,
    @SerializedName("total_purchase") val totalPurchase: Double = 0.0,
    @SerializedName("total_paid") val totalPaid: Double = 0.0,
    @SerializedName("total_due") val totalDue: Double = 0.0,
    @SerializedName("total_expense") val totalExpense: Double = 0.0,
    @SerializedName("awaiting_receive") val awaitingReceive: Int = 0,
    @SerializedName("pending_count") val pendingCount: Int = 0,
    @SerializedName("delivered_count") val deliveredCount: Int = 0,
    @SerializedName("received_count") val receivedCount: Int = 0,
)
