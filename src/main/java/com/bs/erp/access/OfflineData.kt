/*
 * Holds the offline access snapshot that Gson reads from JSON: the current user id, a super-admin
 * flag, and lists of companies, shops, roles, permissions, role-permission links, users,
 * assignments and customers.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these values: zero for the
 * user id, false for the admin flag and empty lists otherwise.
 */
data class OfflineData(
    @SerializedName("current_user_id") val currentUserId: Long = 0,
    @SerializedName("is_super_admin") val isSuperAdmin: Boolean = false,
    @SerializedName("companies") val companies: List<OfflineCompany> = emptyList(),
    @SerializedName("shops") val shops: List<OfflineShop> = emptyList(),
    @SerializedName("roles") val roles: List<OfflineRole> = emptyList(),
    @SerializedName("permissions") val permissions: List<OfflinePermission> = emptyList(),
    @SerializedName("role_permissions") val rolePermissions: List<OfflineRolePermission> = emptyList(),
    @SerializedName("users") val users: List<OfflineUser> = emptyList(),
    @SerializedName("assignments") val assignments: List<OfflineAssignment> = emptyList(),
    @SerializedName("customers") val customers: List<OfflineCustomer> = emptyList()
)
