/*
 * Gson-mapped id, name and code, where absent fields default to zero or empty.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class IdNameDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("code") val code: String = ""
)
