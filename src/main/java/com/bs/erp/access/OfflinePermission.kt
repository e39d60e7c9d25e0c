/*
 * Describes one permission in the offline snapshot, mapped from camelCase JSON keys, with module,
 * action, resource and scope strings plus an optional parent permission id.
 */
package com.bs.erp.access

import com.google.gson.annotations.SerializedName

/**
 * When keys are missing, an entry reads as an active system permission with action READ, scope
 * GLOBAL, and module and resource GENERAL.
 */
data class OfflinePermission(
    @SerializedName("permissionId") val permissionId: Long = 0,
    @SerializedName("permissionName") val permissionName: String = "",
    @SerializedName("module") val module: String = "GENERAL",
    @SerializedName("action") val action: String = "READ",
    @SerializedName("resource") val resource: String = "GENERAL",
    @SerializedName("scope") val scope: String = "GLOBAL",
    @SerializedName("description") val description: String? = null,
    @SerializedName("parentPermissionId") val parentPermissionId: Long? = null,
    @SerializedName("isSystemPermission") val isSystemPermission: Boolean = true,
    @SerializedName("isActive") val isActive: Boolean = true
)
