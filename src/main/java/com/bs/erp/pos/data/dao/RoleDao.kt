package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.Role

@Dao
interface RoleDao {
    /**
     * A role with a clashing key replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRole(role: Role)
    /**
     * Alphabetical by role_name.
     */
    @Query("SELECT * FROM sys_roles ORDER BY role_name")
    suspend fun getAllRoles(): List<Role>
    @Query("SELECT * FROM sys_roles WHERE role_id = :roleId")
    suspend fun getRoleById(roleId: Long): Role?
    @Query("SELECT * FROM sys_roles WHERE role_name = :roleName")
    suspend fun getRoleByName(roleName: String): Role?
    @Query("SELECT COUNT(*) FROM sys_roles")
    suspend fun getRoleCount(): Int
    @Query("DELETE FROM sys_roles WHERE role_id = :roleId")
    suspend fun deleteRole(roleId: Long)
}
