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
        SELECT * FROM sys_role_permissions 
        WHERE role_id = :roleId AND company_id = :companyId AND is_active = 1
    """)
    /**
     * Only rows for that exact company. Global rows with NULL company_id are left out.
     */
    suspend fun getRolePermissions(roleId: Long, companyId: Long): List<RolePermission>

    /**
     * company_id = NULL never matches in SQL, so global rows need IS NULL.
     */
    @Query("""
    SELECT * FROM sys_role_permissions 
    WHERE role_id = :roleId AND company_id IS NULL AND is_active = 1
""")
    suspend fun getGlobalRolePermissions(roleId: Long): List<RolePermission>

    /**
     * Ignores company_id and checks only rp.is_active. A name appears once per matching row, so it
     * can repeat across companies.
     */
    @Query("SELECT permission_name FROM sys_role_permissions rp INNER JOIN sys_permissions p ON rp.permission_id = p.permission_id WHERE rp.role_id = :roleId AND rp.is_active = 1")
    suspend fun getPermissionNamesForRole(roleId: Long): List<String>

    @Query("SELECT * FROM sys_role_permissions WHERE role_id IN (:roleIds) AND is_active = 1")
    suspend fun getRolePermissionsForRoles(roleIds: List<Long>): List<RolePermission>

    @Query("SELECT * FROM sys_role_permissions WHERE role_id = :roleId AND is_active = 1")
    suspend fun getRolePermissions(roleId: Long): List<RolePermission>

    @Query("""
        SELECT * FROM sys_role_permissions 
        WHERE role_id = :roleId AND company_id = :companyId AND is_active = 1
    """)
    suspend fun getRolePermissionsForCompany(roleId: Long, companyId: Long): List<RolePermission>

    /**
     * Removes active and inactive rows alike, but leaves global rows with NULL company_id.
     */
    @Query("""
        DELETE FROM sys_role_permissions 
        WHERE role_id = :roleId AND company_id = :companyId
    """)
    suspend fun deleteRolePermissionsForCompany(roleId: Long, companyId: Long)

    // Remove specific permission
    @Query("""
        DELETE FROM sys_role_permissions 
        WHERE role_id = :roleId AND permission_id = :permissionId AND company_id = :companyId
    """)
    /**
     * companyId is non-null, so this never removes a global row.
     */
    suspend fun deleteRolePermission(roleId: Long, permissionId: Long, companyId: Long)
    /**
     * Removes the role's rows for every company and the global ones.
     */
    @Query("DELETE FROM sys_role_permissions WHERE role_id = :roleId")
    suspend fun deleteRolePermissionsForRole(roleId: Long)

}
