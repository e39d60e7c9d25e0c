/*
 * Maps one permission record to a Room row, described by module, action and resource, with an
 * optional parent permission id.
 */
package com.bs.erp.pos.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unless given, scope defaults to GLOBAL, and new rows count as active system permissions.
 */
@Entity(tableName = "sys_permissions")
data class Permission(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "permission_id") val permissionId: Long = 0,
    @ColumnInfo(name = "permission_name") val permissionName: String,
    val module: String,
    val action: String,
    val resource: String,
    val scope: String = "GLOBAL",
    val description: String? = null,
    val parentPermissionId: Long? = null,
    val isSystemPermission: Boolean = true,
    @ColumnInfo(name = "is_active") val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
