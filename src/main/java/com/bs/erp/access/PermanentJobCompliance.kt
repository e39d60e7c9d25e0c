/*
 * Carries a permanent-job compliance snapshot: subscriber counts against thresholds, this month's
 * new subscribers, and pass flags read as sent.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps values
 * like minSubscribed 100 and monthlyNewRequired 20 when keys are missing.
 */
data class PermanentJobCompliance(
    @SerializedName("is_permanent") val isPermanent: Boolean = false,
    @SerializedName("status") val status: String = "none",
    @SerializedName("subscribed_users") val subscribedUsers: Int = 0,
    @SerializedName("min_subscribed") val minSubscribed: Int = 100,
    @SerializedName("keep_100_ok") val keep100Ok: Boolean = false,
    @SerializedName("month") val month: Int = 0,
    @SerializedName("new_subscribed_this_month") val newSubscribedThisMonth: Int = 0,
    @SerializedName("monthly_new_required") val monthlyNewRequired: Int = 20,
    @SerializedName("growth_ok") val growthOk: Boolean = false,
    @SerializedName("compliant") val compliant: Boolean = false
)
