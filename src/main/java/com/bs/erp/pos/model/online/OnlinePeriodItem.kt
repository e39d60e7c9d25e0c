/*
 * Describes one accounting period decoded from JSON by Gson, with each property bound to its
 * snake_case key.
 */
package com.bs.erp.pos.model.online

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the no-argument constructor and an absent key
 * keeps its default, such as OPEN.
 */
data class OnlinePeriodItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("period_name") val periodName: String = "",
    @SerializedName("start_date") val startDate: String = "",
    @SerializedName("end_date") val endDate: String = "",
    @SerializedName("year") val year: Int = 0,
    @SerializedName("month") val month: Int = 0,
    @SerializedName("quarter") val quarter: Int = 0,
    @SerializedName("period_type") val periodType: String = "MONTHLY",
    @SerializedName("status") val status: String = "OPEN",
    @SerializedName("is_current_period") val isCurrentPeriod: Boolean = false,
    @SerializedName("shop_id") val shopId: Int? = null,
)
