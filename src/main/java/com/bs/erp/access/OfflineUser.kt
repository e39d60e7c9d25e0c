package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Minimal snapshot of a POS user. */
data class OfflineUser(
    @SerializedName("userId") val userId: Long = 0L,
    @SerializedName("username") val username: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("posRoleId") val posRoleId: Long = 0L
)
