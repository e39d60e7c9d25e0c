/*
 * Reads a subscription status from JSON using snake_case keys. Every parameter has a default, so
 * the class also gets a no-argument constructor, and absent keys give no active subscription and
 * null names.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class CurrentSubscription(
    @SerializedName("has_active")     val hasActive: Boolean = false,
    @SerializedName("package_name")   val packageName: String? = null,
    @SerializedName("subscription_type") val subscriptionType: String? = null,
    @SerializedName("covered_by_parent") val coveredByParent: Boolean = false,
    @SerializedName("billing_owner_name") val billingOwnerName: String? = null,
)
