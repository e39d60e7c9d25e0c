/*
 * Holds one category's share of sales as Gson maps it from snake_case keys, with every field
 * defaulting to an empty string or zero.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineSalesByCategory(
    @SerializedName("category_name")
    val categoryName: String = "",

    @SerializedName("total_sales")
    val totalSales: Double = 0.0,

    @SerializedName("order_count")
    val orderCount: Int = 0,

    @SerializedName("average_order_value")
    val averageOrderValue: Double = 0.0,

    @SerializedName("percentage")
    val percentage: Double = 0.0
)
