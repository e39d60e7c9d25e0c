/*
 * Describes whether the user may apply for a permanent job, with agent and pending-request flags,
 * thresholds and optional reasons.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Unlike the list fields elsewhere, reasons defaults to null rather than an empty list, so callers
 * must null-check it.
 */
data class PermanentJobEligibility(
    @SerializedName("can_apply") val canApply: Boolean = false,
    @SerializedName("is_agent") val isAgent: Boolean = false,
    @SerializedName("is_permanent") val isPermanent: Boolean = false,
    @SerializedName("status") val status: String = "none",
    @SerializedName("subscribed_users") val subscribedUsers: Int = 0,
    @SerializedName("min_subscribed") val minSubscribed: Int = 100,
    @SerializedName("monthly_new_required") val monthlyNewRequired: Int = 20,
    @SerializedName("pending_request") val pendingRequest: Boolean = false,
    @SerializedName("reasons") val reasons: List<String>? = null
)
