/*
 * Holds sales totals for one period as Gson maps them from snake_case keys; only period is
 * nullable, and numeric fields default to zero.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineSalesBlock(
    @SerializedName("total_sales")
    val totalSales: Double = 0.0,

    @SerializedName("total_orders")
    val totalOrders: Int = 0,

    @SerializedName("average_order_value")
    val averageOrderValue: Double = 0.0,

    @SerializedName("total_discount")
    val totalDiscount: Double = 0.0,

    @SerializedName("net_sales")
    val netSales: Double = 0.0,

    @SerializedName("period")
    val period: String? = null
)
