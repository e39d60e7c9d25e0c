package com.bs.erp.access

import com.google.gson.annotations.SerializedName

// ── Nested user object ────────────────────────────────────────────────────────

data class CreateUserData(
    @SerializedName("user_id") val userId: Long = 0L,
    @SerializedName("username") val username: String? = null,
    @SerializedName("role_id") val roleId: Long = 0L,
    @SerializedName("shop_id") val shopId: Long? = null,
    @SerializedName("company_id") val companyId: Long? = null,
    @SerializedName("granted_permission_ids") val grantedPermissionIds: List<Long>? = null,
    @SerializedName("reused") val reused: Boolean = false
)
