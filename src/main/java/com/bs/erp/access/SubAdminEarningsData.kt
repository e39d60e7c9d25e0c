/*
 * Holds the decoded earnings payload, mapping snake_case JSON keys via Gson onto nested schedule,
 * benefit, permanent-job and agent-request objects, a ledger of month rows, and currency,
 * rules-text and access flags.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; keys missing from the
 * JSON keep these values, such as currency BDT, view "all" and both flags false.
 */
data class SubAdminEarningsData(
    @SerializedName("schedule") val schedule: SubAdminEarningsSchedule? = null,
    @SerializedName("benefit") val benefit: SubAdminEarningsBenefit? = null,
    @SerializedName("permanent_job") val permanentJob: PermanentJobPayload? = null,
    @SerializedName("ledger") val ledger: List<SubAdminEarningsLedgerRow>? = null,
    @SerializedName("month") val month: Int = 0,
    @SerializedName("user_view") val userView: String = "all",
    @SerializedName("currency_code") val currencyCode: String = "BDT",
    @SerializedName("currency_symbol") val currencySymbol: String = "৳",
    @SerializedName("rules_locale") val rulesLocale: String = "en",
    @SerializedName("rules_text") val rulesText: String = "",
    @SerializedName("permanent_job_rules_text") val permanentJobRulesText: String = "",
    @SerializedName("is_agent") val isAgent: Boolean = false,
    @SerializedName("can_view_earnings") val canViewEarnings: Boolean = false,
    @SerializedName("agent_request") val agentRequest: AgentRequestStatus? = null
)
