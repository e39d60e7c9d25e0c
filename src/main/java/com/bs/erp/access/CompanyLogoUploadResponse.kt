package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Response model for company logo uploads.
 */
data class CompanyLogoUploadResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("data") val data: CompanyLogoUploadData? = null
)
