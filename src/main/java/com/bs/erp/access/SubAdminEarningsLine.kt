/*
 * Holds one referred user's row in a sub-admin earnings report as parsed by Gson, each property
 * bound to a snake_case JSON key.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON keeps its value here.
 */
data class SubAdminEarningsLine(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("username") val username: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("billing_email") val billingEmail: String = "",
    @SerializedName("opened_at") val openedAt: String? = null,
    @SerializedName("opened_in_month") val openedInMonth: Boolean = false,
    @SerializedName("benefit_month") val benefitMonth: Int = 0,
    @SerializedName("paid_this_month") val paidThisMonth: Boolean = false,
    @SerializedName("rate_percent") val ratePercent: Double = 0.0,
    @SerializedName("amount") val amount: Double = 0.0
)
