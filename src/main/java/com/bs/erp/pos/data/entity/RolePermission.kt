package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.Index

/**
 * Maps roles to permissions, optionally per company.
 */
@Entity(
    tableName = "role_permissions",
    primaryKeys = ["roleId", "permissionId", "companyId"],
    indices = [
        Index(value = ["roleId"], unique = false),
        Index(value = ["permissionId"], unique = false),
        Index(value = ["companyId"], unique = false),
        Index(value = ["roleId", "companyId"], unique = false)
    ]
)
/**
 * companyId is part of the composite primary key, so it is non-null and defaults to 0. Each role,
 * permission and company combination holds one row, so a grant and a deny cannot coexist for it.
 */
data class RolePermission(
    val roleId: Long,
    val permissionId: Long,

    /** Company this mapping applies to */
    val companyId: Long = 0,

    /** Permission granted (true) or denied (false) */
    val isGranted: Boolean = true,

    /** Optional conditions for the permission */
    val conditions: String? = null,

    /** Who assigned this permission */
    val assignedBy: Long? = null,

    /** When this permission was assigned */
    val assignedAt: Long = System.currentTimeMillis(),

    /** Optional expiry timestamp for time-limited permissions. */
    val expiresAt: Long? = null
)
