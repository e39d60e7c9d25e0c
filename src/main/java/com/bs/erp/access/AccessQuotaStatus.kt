/*
 * Holds usage against one quota as parsed from JSON and formats it for display.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class AccessQuotaStatus(
    @SerializedName("used") val used: Int = 0,
    @SerializedName("quota") val quota: Int? = null,
    @SerializedName("allowed") val allowed: Boolean = true,
    @SerializedName("plan") val plan: String? = null
) {
    /**
     * A null quota means no limit: used 3 gives "Users: 3 / ∞", while a quota of 10 gives "Users:
     * 3 / 10".
     */
    fun label(resourceLabel: String): String =
        if (quota == null) "$resourceLabel: $used / ∞" else "$resourceLabel: $used / $quota"
}
