package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Shop metadata. */
data class AccessShop(
    @SerializedName("id")           val id: Int = 0,
    @SerializedName("name")         val name: String? = null,
    @SerializedName("company_id")   val companyId: Int? = null,
    @SerializedName("company_name") val companyName: String? = null,
)
