/*
 * Holds a sub-admin earnings summary decoded by Gson, with each snake_case JSON key bound to a
 * property through @SerializedName. It combines running totals, the figures for one selected
 * month, and two optional nested lists.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so a key
 * absent from the JSON keeps its default, such as 0, "" or "none".
 */
data class SubAdminEarningsBenefit(
    @SerializedName("referred_users") val referredUsers: Int = 0,
    @SerializedName("subscribed_users") val subscribedUsers: Int = 0,
    @SerializedName("paid_users_this_month") val paidUsersThisMonth: Int = 0,
    @SerializedName("benefit_this_month") val benefitThisMonth: Double = 0.0,
    @SerializedName("total_earnings") val totalEarnings: Double = 0.0,
    @SerializedName("total_paid") val totalPaid: Double = 0.0,
    @SerializedName("total_due") val totalDue: Double = 0.0,
    @SerializedName("detail_month") val detailMonth: Int = 0,
    @SerializedName("detail_month_label") val detailMonthLabel: String = "",
    @SerializedName("detail_opened") val detailOpened: Int = 0,
    @SerializedName("detail_paid") val detailPaid: Int = 0,
    @SerializedName("detail_earning") val detailEarning: Double = 0.0,
    @SerializedName("detail_month_status") val detailMonthStatus: String = "none",
    @SerializedName("detail_month_due") val detailMonthDue: Double = 0.0,
    @SerializedName("filtered_earning") val filteredEarning: Double = 0.0,
    @SerializedName("monthly_history") val monthlyHistory: List<SubAdminEarningsMonth>? = null,
    @SerializedName("lines") val lines: List<SubAdminEarningsLine>? = null
)
