package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * One row of the month-by-month earnings ledger.
 */
data class SubAdminEarningsLedgerRow(
    @SerializedName("earning_month") val earningMonth: Int = 0,
    @SerializedName("label") val label: String = "",
    @SerializedName("referred_users_opened") val referredUsersOpened: Int = 0,
    @SerializedName("subscribed_users") val subscribedUsers: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("paid_amount") val paidAmount: Double = 0.0,
    @SerializedName("due_amount") val dueAmount: Double = 0.0,
    @SerializedName("status") val status: String = "due",
    @SerializedName("note") val note: String? = null,
    @SerializedName("paid_at") val paidAt: String? = null
)
