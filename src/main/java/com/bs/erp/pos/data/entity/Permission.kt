package com.bs.erp.pos.data.entity

/**
 * Unless set, a permission is GLOBAL-scoped, active and a system permission.
 */
data class Permission(
    val permissionId: Long = 0,
    val permissionName: String,
    val module: String,
    val action: String,
    val resource: String,
    val scope: String = "GLOBAL",
    val description: String? = null,
    val parentPermissionId: Long? = null,
    val isSystemPermission: Boolean = true,
    val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
