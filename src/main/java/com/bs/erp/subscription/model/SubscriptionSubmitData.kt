/*
 * Carries the reply to a subscription submission, with ticket and transaction identifiers, plan,
 * billing choice and amount all kept as nullable strings.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionSubmitData(
    @SerializedName("ticket_number")
    val ticketNumber: String? = null,
    @SerializedName("transaction_id")
    val transactionId: String? = null,
    @SerializedName("plan_name")
    val planName: String? = null,
    @SerializedName("billing")
    val billing: String? = null,
    @SerializedName("amount")
    val amount: String? = null
)
