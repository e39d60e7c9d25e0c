/*
 * Reads and writes sys_permissions, where each permission has a name, module, resource, action and
 * scope, plus an is_active flag. Reads by id and by name return the row whatever its flag. The
 * list, filter, distinct-value and count queries see active rows only. A permission is removed
 * either by a hard delete or by deactivatePermission, which keeps the row but hides it from the
 * active-only queries.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.bs.erp.pos.data.entity.Permission
import kotlinx.coroutines.flow.Flow

@Dao
interface PermissionDao {
    // Create
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPermission(permission: Permission): Long
    /**
     * Room runs the batch in one transaction. REPLACE overwrites rows whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPermissions(permissions: List<Permission>)  // Batch insert

    // Read
    @Query("SELECT * FROM sys_permissions WHERE permission_id = :permissionId")
    suspend fun getPermissionById(permissionId: Long): Permission?

    @Query("SELECT * FROM sys_permissions WHERE permission_name = :permissionName")
    suspend fun getPermissionByName(permissionName: String): Permission?

    @Query("SELECT * FROM sys_permissions WHERE is_active = 1 ORDER BY module, resource, action")
    fun getAllActivePermissions(): Flow<List<Permission>>

    /**
     * Active rows in one module, sorted by resource and then action, so permissions on one
     * resource sit together.
     */
    @Query("SELECT * FROM sys_permissions WHERE module = :module AND is_active = 1 ORDER BY resource, action")
    suspend fun getPermissionsByModule(module: String): List<Permission>

    /**
     * Active rows for one resource, sorted by action.
     */
    @Query("SELECT * FROM sys_permissions WHERE resource = :resource AND is_active = 1 ORDER BY action")
    suspend fun getPermissionsByResource(resource: String): List<Permission>

    /**
     * Exact match on action, active only, in no set order.
     */
    @Query("SELECT * FROM sys_permissions WHERE action = :action AND is_active = 1")
    suspend fun getPermissionsByAction(action: String): List<Permission>

    /**
     * Exact match on scope, active only, in no set order.
     */
    @Query("SELECT * FROM sys_permissions WHERE scope = :scope AND is_active = 1")
    suspend fun getPermissionsByScope(scope: String): List<Permission>

    /**
     * Both module and scope must match. The sort is the same as getPermissionsByModule.
     */
    @Query("SELECT * FROM sys_permissions WHERE module = :module AND scope = :scope AND is_active = 1 ORDER BY resource, action")
    suspend fun getPermissionsByModuleAndScope(module: String, scope: String): List<Permission>

    /**
     * Ids that are missing or inactive are dropped, so the list can be shorter than the input. An
     * empty list returns no rows.
     */
    @Query("SELECT * FROM sys_permissions WHERE permission_id IN (:permissionIds) AND is_active = 1")
    suspend fun getPermissionsByIds(permissionIds: List<Long>): List<Permission>

    // Update
    @Update
    suspend fun updatePermission(permission: Permission)
    // Delete
    @Query("DELETE FROM sys_permissions WHERE permission_id = :permissionId")
    suspend fun deletePermission(permissionId: Long)

    // Soft delete (set is_active = 0)
    @Query("UPDATE sys_permissions SET is_active = 0 WHERE permission_id = :permissionId")
    suspend fun deactivatePermission(permissionId: Long)

    // Statistics
    @Query("SELECT DISTINCT module FROM sys_permissions WHERE is_active = 1 ORDER BY module")
    suspend fun getAllModules(): List<String>

    /**
     * Each active resource name appears once, in alphabetical order.
     */
    @Query("SELECT DISTINCT resource FROM sys_permissions WHERE is_active = 1 ORDER BY resource")
    suspend fun getAllResources(): List<String>

    /**
     * Each active action appears once, in alphabetical order.
     */
    @Query("SELECT DISTINCT action FROM sys_permissions WHERE is_active = 1 ORDER BY action")
    suspend fun getAllActions(): List<String>

    /**
     * Counts only active rows. Rows hidden by deactivatePermission are not counted.
     */
    @Query("SELECT COUNT(*) FROM sys_permissions WHERE is_active = 1")
    suspend fun getActivePermissionCount(): Int
}
