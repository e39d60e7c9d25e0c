package com.bs.erp.pos.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * UserCompanyShopEntity - Represents the relationship between Users, Companies, Shops, and Roles
 *
 * This table establishes which roles are assigned to which users for each company/shop combination
 */
@Entity(tableName = "user_company_shops")
data class UserCompanyShopEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val userId: Long,

    val companyId: Long,

    val shopId: Int,

    val roleId: Long,

    val isActive: Boolean = true,

    // Whether this is the user's default company/shop combination
    val isDefault: Boolean = false,

    // Additional access control fields
    val accessLevel: String = "SHOP", // COMPANY, SHOP, NONE

    val canViewAllShops: Boolean = false,

    val canManageUsers: Boolean = false,

    val canViewReports: Boolean = true,

    // Audit fields
    val assignedBy: Long? = null, // Who assigned this role

    val assignedAt: Long = System.currentTimeMillis(),

    val lastAccessedAt: Long? = null,

    val accessCount: Int = 0,

    val revokedAt: Long? = null,

    // Metadata
    val synced: Int = 0 // 0=pending sync, 1=synced, 2=failed
)
