package com.bs.erp.access

import com.google.gson.annotations.SerializedName

// ── API response ─────────────────────────────────────────────────────────────

data class CompanySettingsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: CompanySettingsData? = null
)
