/*
 * Holds one payment month's sub-admin earnings summary parsed by Gson: referral counts plus
 * earned, paid and due amounts.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Status falls back to "none" when its key is absent; other fields default to zero or empty.
 */
data class SubAdminEarningsMonth(
    @SerializedName("payment_month") val paymentMonth: Int = 0,
    @SerializedName("label") val label: String = "",
    @SerializedName("referred_users_opened") val referredUsersOpened: Int = 0,
    @SerializedName("subscribed_users") val subscribedUsers: Int = 0,
    @SerializedName("earning") val earning: Double = 0.0,
    @SerializedName("paid_amount") val paidAmount: Double = 0.0,
    @SerializedName("due_amount") val dueAmount: Double = 0.0,
    @SerializedName("status") val status: String = "none"
)
