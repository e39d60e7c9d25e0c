/*
 * Holds one subscription plan read from JSON through Gson field names, carrying prices, annual
 * terms, display strings and features, and works out a yearly price when none is given.
 */
package com.bs.erp.subscription.model

import com.google.gson.annotations.SerializedName

data class SubscriptionPlanItem(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("plan_name")
    val planName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("monthly_price")
    val monthlyPrice: Double? = null,
    @SerializedName("annual_price")
    val annualPrice: Double? = null,
    @SerializedName("annual_months_charged")
    val annualMonthsCharged: Int = 10,
    @SerializedName("annual_months_covered")
    val annualMonthsCovered: Int = 12,
    @SerializedName("annual_savings_percent")
    val annualSavingsPercent: Double = 16.7,
    @SerializedName("monthly_display")
    val monthlyDisplay: String? = null,
    @SerializedName("annual_display")
    val annualDisplay: String? = null,
    @SerializedName("features")
    val features: List<String> = emptyList()
) {
    // Falls back to the monthly price times the charged months, rounded to two decimals.
    fun resolvedAnnualPrice(): Double? {
        // A positive annual price is returned as is; null, zero or negative values fall through to
        // the monthly calculation.
        annualPrice?.let { if (it > 0) return it }
        val monthly = monthlyPrice ?: return null
        if (monthly <= 0) return null
        // A non-positive charged-month count falls back to 10, the same as the field default.
        val months = if (annualMonthsCharged > 0) annualMonthsCharged else 10
        // Rounds to two decimals, so monthly 3.333 with 10 months gives 33.33.
        return kotlin.math.round(monthly * months * 100) / 100
    }
}
