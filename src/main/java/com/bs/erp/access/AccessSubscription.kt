package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Subscription summary. */
data class AccessSubscription(
    @SerializedName("tier")               val tier: Int = 0,
    @SerializedName("has_active")         val hasActive: Boolean = false,
    @SerializedName("exempt")             val exempt: Boolean = false,
    @SerializedName("is_biller")          val isBiller: Boolean = false,
    @SerializedName("covered_by_parent")  val coveredByParent: Boolean = false,
    @SerializedName("billing_username")   val billingUsername: String? = null,
    @SerializedName("billing_user_id")    val billingUserId: Int? = null,
    @SerializedName("package_name")       val packageName: String? = null,
    @SerializedName("subscription_type")  val subscriptionType: String? = null,
    @SerializedName("quotas")             val quotas: AccessQuotas? = null,
    @SerializedName("agent_demo_limits")  val agentDemoLimits: AgentDemoLimitsDto? = null,
)
