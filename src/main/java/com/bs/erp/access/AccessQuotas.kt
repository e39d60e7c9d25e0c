/*
 * Groups the quota statuses for each resource type under their JSON keys. Any resource missing
 * from the response stays null, not an unlimited default status.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class AccessQuotas(
    @SerializedName("users") val users: AccessQuotaStatus? = null,
    @SerializedName("shops") val shops: AccessQuotaStatus? = null,
    @SerializedName("companies") val companies: AccessQuotaStatus? = null,
    @SerializedName("products") val products: AccessQuotaStatus? = null,
    @SerializedName("brands") val brands: AccessQuotaStatus? = null,
    @SerializedName("categories") val categories: AccessQuotaStatus? = null
)
