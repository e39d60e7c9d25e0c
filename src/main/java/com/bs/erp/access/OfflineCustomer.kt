package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Minimal snapshot of a customer. */
data class OfflineCustomer(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("companyId") val companyId: Long? = null
)
