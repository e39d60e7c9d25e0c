package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.RolePermission

@Dao
interface RolePermissionDao {
    // Assign permissions (bulk)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRolePermissions(rolePermissions: List<RolePermission>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRolePermission(rolePermission: RolePermission): Long
    @Update
    suspend fun updateRolePermission(rolePermission: RolePermission)
    // Get permissions for role & company
    @Query("""
        SELECT * FROM role_permissions 
        WHERE roleId = :roleId AND companyId = :companyId AND isGranted = 1
    """)
    /**
     * Only rows for that exact company; the global rows (companyId 0) come back only for 0.
     */
    suspend fun getRolePermissions(roleId: Long, companyId: Long): List<RolePermission>

    /**
     * Global rows are stored under companyId 0, since companyId is part of the primary key.
     */
    @Query("""
    SELECT * FROM role_permissions 
    WHERE roleId = :roleId AND companyId = 0 AND isGranted = 1
""")
    suspend fun getGlobalRolePermissions(roleId: Long): List<RolePermission>

    /**
     * Ignores companyId and checks only rp.isGranted. A name appears once per matching row, so it
     * can repeat across companies.
     */
    @Query("SELECT permission_name FROM role_permissions rp INNER JOIN sys_permissions p ON rp.permissionId = p.permission_id WHERE rp.roleId = :roleId AND rp.isGranted = 1")
    suspend fun getPermissionNamesForRole(roleId: Long): List<String>

    @Query("SELECT * FROM role_permissions WHERE roleId IN (:roleIds) AND isGranted = 1")
    suspend fun getRolePermissionsForRoles(roleIds: List<Long>): List<RolePermission>

    @Query("SELECT * FROM role_permissions WHERE roleId = :roleId AND isGranted = 1")
    suspend fun getRolePermissions(roleId: Long): List<RolePermission>

    @Query("""
        SELECT * FROM role_permissions 
        WHERE roleId = :roleId AND companyId = :companyId AND isGranted = 1
    """)
    suspend fun getRolePermissionsForCompany(roleId: Long, companyId: Long): List<RolePermission>

    /**
     * Removes granted and denied rows alike; global rows (companyId 0) only when 0 is passed.
     */
    @Query("""
        DELETE FROM role_permissions 
        WHERE roleId = :roleId AND companyId = :companyId
    """)
    suspend fun deleteRolePermissionsForCompany(roleId: Long, companyId: Long)

    // Remove specific permission
    @Query("""
        DELETE FROM role_permissions 
        WHERE roleId = :roleId AND permissionId = :permissionId AND companyId = :companyId
    """)
    /**
     * A global row (companyId 0) is removed only when 0 is passed.
     */
    suspend fun deleteRolePermission(roleId: Long, permissionId: Long, companyId: Long)
    /**
     * Removes the role's rows for every company and the global ones.
     */
    @Query("DELETE FROM role_permissions WHERE roleId = :roleId")
    suspend fun deleteRolePermissionsForRole(roleId: Long)

}
