package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Hierarchical role. */
data class OfflineRole(
    @SerializedName("roleId")
    val roleId: Long = 0L,
    @SerializedName("roleName")
    val roleName: String = "",
    @SerializedName("parentRoleId")
    val parentRoleId: Long? = null,
    @SerializedName("scope")
    val scope: String = "GLOBAL",
    @SerializedName("companyId")
    val companyId: Long? = null,
    @SerializedName("level")
    val level: Int = 1,
    @SerializedName("isSystemRole")
    val isSystemRole: Boolean = false,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("isActive")
    val isActive: Boolean = true
)
