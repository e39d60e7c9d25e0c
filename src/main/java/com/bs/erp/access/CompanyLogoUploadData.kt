package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Inner data object of CompanyLogoUploadResponse. */
data class CompanyLogoUploadData(
    @SerializedName("company_id") val companyId: Long = 0L,
    @SerializedName("logo_url") val logoUrlSnake: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null
)
