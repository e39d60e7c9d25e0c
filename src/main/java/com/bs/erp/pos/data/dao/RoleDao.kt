/*
 * Reads and writes the roles table: inserts with REPLACE, lookups by id and by name, a count and a
 * hard delete by roleId.
 */
package com.bs.erp.pos.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bs.erp.pos.data.entity.Role

@Dao
interface RoleDao {
    /**
     * REPLACE overwrites a role whose key already exists. No rowId is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRole(role: Role)
    /**
     * Alphabetical by roleName.
     */
    @Query("SELECT * FROM roles ORDER BY roleName")
    suspend fun getAllRoles(): List<Role>
    /**
     * Returns null when no role has that id.
     */
    @Query("SELECT * FROM roles WHERE roleId = :roleId")
    suspend fun getRoleById(roleId: Long): Role?
    @Query("SELECT * FROM roles WHERE roleName = :roleName")
    suspend fun getRoleByName(roleName: String): Role?
    @Query("SELECT COUNT(*) FROM roles")
    suspend fun getRoleCount(): Int
    /**
     * Deletes only the role row. Its role_permissions rows are not touched here.
     */
    @Query("DELETE FROM roles WHERE roleId = :roleId")
    suspend fun deleteRole(roleId: Long)
}
