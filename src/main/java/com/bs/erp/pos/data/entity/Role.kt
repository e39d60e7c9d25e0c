package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Represents a role that can be assigned to users.
 * Roles can have a hierarchical structure via a parent role.
 */
@Entity(
    tableName = "roles",
    indices = [Index(value = ["roleName"], unique = true)]
)
/**
 * roleName carries a unique index, so a second role with the same name violates it. createdAt and
 * updatedAt default to when the object is built, not when the row is written.
 */
data class Role(
    @PrimaryKey(autoGenerate = true)
    val roleId: Long = 0,

    val roleName: String,

    /** Parent role ID (NULL = no parent) */
    val parentRoleId: Long? = null,

    /** Role scope */
    val scope: String = "GLOBAL",

    /** Optional: specific company this role applies to */
    val companyId: Long? = null,

    /** Hierarchy level */
    val level: Int = 1,

    /** Whether this is a system role */
    val isSystemRole: Boolean = false,

    /** Optional description of the role */
    val description: String? = null,

    /** Whether the role is active */
    val isActive: Boolean = true,

    /** Who created this role */
    val createdBy: Long? = null,

    /** Timestamps */
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
