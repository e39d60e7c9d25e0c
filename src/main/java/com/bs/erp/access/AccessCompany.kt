/*
 * Holds a company's id and name as read from JSON by Gson.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class AccessCompany(
    @SerializedName("company_id") val companyId: Int = 0,
    @SerializedName("company_name") val companyName: String? = null
)
