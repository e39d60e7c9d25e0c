/*
 * Response wrapper holding a success flag, an optional message and catalog data that may be
 * absent.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class TrainingCatalogResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: TrainingCatalogData? = null,
)
