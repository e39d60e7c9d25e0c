/*
 * Gson model of an earnings schedule: an enabled flag, rates keyed by string, basic plan price and
 * name, and two permanent thresholds with defaults.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class SubAdminEarningsSchedule(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("rates") val rates: Map<String, Double>? = null,
    @SerializedName("basic_monthly") val basicMonthly: Double = 0.0,
    @SerializedName("basic_plan_name") val basicPlanName: String = "Basic",
    @SerializedName("permanent_min_subscribed") val permanentMinSubscribed: Int = 100,
    @SerializedName("permanent_monthly_new") val permanentMonthlyNew: Int = 20
)
