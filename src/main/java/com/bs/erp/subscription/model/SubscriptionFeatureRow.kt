/*
 * Holds one feature-comparison row read by Gson, with one text cell per tier, and turns it into
 * the app's SubscriptionPlanFeature shape.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionFeatureRow(
    @SerializedName("category") val category: String = "",
    @SerializedName("basic") val basic: String = "-",
    @SerializedName("standard") val standard: String = "-",
    @SerializedName("premium") val premium: String = "-",
    @SerializedName("enterprise") val enterprise: String = "-"
) {
    /**
     * Tier names shift in this mapping: basic becomes generalPackage, standard becomes
     * premiumPackage, premium becomes premiumPlusPackage, and enterprise stays enterprisePackage.
     */
    fun toPlanFeature(): SubscriptionPlanFeature {
        return SubscriptionPlanFeature(
            category = category,
            generalPackage = basic,
            premiumPackage = standard,
            premiumPlusPackage = premium,
            enterprisePackage = enterprise
        )
    }
}
