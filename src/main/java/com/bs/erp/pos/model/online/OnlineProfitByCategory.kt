/*
 * Gson model of one category's row in a profit breakdown, where absent JSON fields keep the
 * empty-name and zero defaults.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

data class OnlineProfitByCategory(
    @SerializedName("category_name") val categoryName: String = "",
    @SerializedName("revenue") val revenue: Double = 0.0,
    @SerializedName("cost") val cost: Double = 0.0,
    @SerializedName("profit") val profit: Double = 0.0,
    @SerializedName("profit_margin") val profitMargin: Double = 0.0,
    @SerializedName("percentage") val percentage: Double = 0.0
)
