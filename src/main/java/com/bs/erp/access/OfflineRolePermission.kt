package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/** Role to permission row. */
data class OfflineRolePermission(
    @SerializedName("roleId")
    val roleId: Long = 0L,
    @SerializedName("permissionId")
    val permissionId: Long = 0L,
    @SerializedName("companyId")
    val companyId: Long = 0L,
    @SerializedName("isGranted")
    val isGranted: Boolean = true
)
