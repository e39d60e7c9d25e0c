/*
 * Groups the plan screen payload: country details, billing and payment text, payment accounts, the
 * current subscription, the plan list and feature matrix rows, with the lists defaulting to empty
 * in the constructor.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionPlansData(
    @SerializedName("country")
    val country: SubscriptionCountryInfo? = null,
    @SerializedName("billing_note")
    val billingNote: String? = null,
    @SerializedName("current_subscription")
    val currentSubscription: CurrentSubscription? = null,
    @SerializedName("payment_intro")
    val paymentIntro: String? = null,
    @SerializedName("payment_accounts")
    val paymentAccounts: List<PaymentAccount> = emptyList(),
    @SerializedName("plans")
    val plans: List<SubscriptionPlanItem> = emptyList(),
    @SerializedName("feature_matrix")
    val featureMatrix: List<SubscriptionFeatureRow> = emptyList()
)
