/*
 * Holds one country's currency and four plan prices as plain values, with no JSON key names.
 */
package com.bs.erp.subscription.model

data class CountrySubscriptionPricing(
    val countryId: Int,
    val countryName: String,
    val currency: String,
    val currencySymbol: String,
    val basicPlanPrice: Double,
    val standardPlanPrice: Double,
    val premiumPlanPrice: Double,
    val enterprisePlanPrice: Double
)
