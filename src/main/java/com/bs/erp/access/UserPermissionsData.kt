/*
 * Gson-mapped permission set for one user and POS role: an override flag plus the granted
 * permission ids, all held as Long.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

data class UserPermissionsData(
    @SerializedName("user_id")                val userId: Long = 0L,
    @SerializedName("pos_role_id")            val posRoleId: Long = 0L,
    @SerializedName("has_override")           val hasOverride: Boolean = false,
    @SerializedName("granted_permission_ids") val grantedPermissionIds: List<Long> = emptyList()
)
