package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Company metadata kept for offline use. */
data class OfflineCompany(
    @SerializedName("companyId") val companyId: Long = 0L,
    @SerializedName("companyName") val companyName: String = "",
    @SerializedName("companyCode") val companyCode: String = "",
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("isActive") val isActive: Boolean = true
)
