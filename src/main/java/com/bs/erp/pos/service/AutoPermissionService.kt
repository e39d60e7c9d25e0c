/*
 * Manages which role a user holds and what that role may do, using the role, user, permission and
 * role-permission DAOs of the app database. Assigning or updating a role replaces all of the
 * user's role links with one link. The first time a role with no permission rows is assigned, it
 * is seeded with granted rows chosen by the role's name. Permission checks and listings go from
 * user to roles to role-permission rows, keeping only granted rows whose company matches the one
 * asked for or is 0L. Every public method catches exceptions, logs them and returns false or an
 * empty list.
 */
package com.bs.erp.pos.service

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.UserRole
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Auto Permission Service - Handles automatic permission assignment for roles
 */
class AutoPermissionService(private val database: AppDatabase) {

    /**
     * Assign role to user with automatic permission assignment
     */
    suspend fun assignRoleToUserWithAutoPermissions(userId: Long, roleId: Long, companyId: Long = 0L): Boolean {
        // The role swap runs before permission seeding. If seeding then fails, the new UserRole
        // row stays in place even though false is returned.
        return try {
            Timber.d("Assigning role $roleId to user $userId with auto permissions")
            
            val role = database.roleDao().getRoleById(roleId)
            // An unknown role id returns false before anything is deleted, so the user's current
            // roles are kept.
            if (role == null) {
                Timber.e("Role $roleId not found")
                return false
            }

            // Remove existing roles for this user
            database.userDao().deleteUserRole(userId)

            // Assign the new role
            database.userDao().insertUserRole(UserRole(userId, roleId))

            // Check if role has permissions, create defaults if not
            val existingPermissions = database.rolePermissionDao().getRolePermissions(roleId)

            // Seeding happens only when the role has no rows at all, so a role is seeded once and
            // its rows are shared by every later user of that role. The companyId of that first
            // assignment is stamped on the seeded rows. A later assignment with another companyId
            // does not add rows.
            if (existingPermissions.isEmpty()) {
                Timber.d("No permissions found for role ${role.roleName}, creating them automatically")
                val permissionsCreated = createPermissionsForRole(roleId, companyId)
                
                if (!permissionsCreated) {
                    Timber.e("Failed to create permissions for role ${role.roleName}")
                    return false
                }
            }

            // This re-read only feeds the log line and does not change the result.
            val allRolePermissions = database.rolePermissionDao().getRolePermissions(roleId)
            Timber.d("User $userId now has ${allRolePermissions.size} permissions through role ${role.roleName}")
            
            true
        } catch (e: Exception) {
            Timber.e(e, "Error assigning role with auto permissions: ${e.message}")
            false
        }
    }

    /**
     * Create permissions for a role based on role type
     */
    private suspend fun createPermissionsForRole(roleId: Long, companyId: Long): Boolean {
        return try {
            // The role is looked up again here, and false is returned if it is no longer there.
            val role = database.roleDao().getRoleById(roleId) ?: return false

            // Get all available permissions
            val allPermissions = database.permissionDao().getAllActivePermissions().first()

            // An empty permission catalogue counts as a failure, which makes the calling
            // assignment return false.
            if (allPermissions.isEmpty()) {
                Timber.e("No permissions available in the system")
                return false
            }

            // Role names are matched exactly. Any other name, including a different casing, gets
            // the read-only fallback of READ and VIEW actions. Every seeded row is granted, with
            // assignedBy 0L.
            val rolePermissions = when (role.roleName) {
                "Super Admin" -> allPermissions.map { permission ->
                    RolePermission(
                        roleId = roleId,
                        permissionId = permission.permissionId,
                        companyId = companyId,
                        isGranted = true,
                        assignedBy = 0L,
                        assignedAt = System.currentTimeMillis()
                    )
                }
                "Company Admin" -> allPermissions.filter { permission ->
                    permission.scope in listOf("COMPANY", "SHOP", "GLOBAL")
                }.map { permission ->
                    RolePermission(
                        roleId = roleId,
                        permissionId = permission.permissionId,
                        companyId = companyId,
                        isGranted = true,
                        assignedBy = 0L,
                        assignedAt = System.currentTimeMillis()
                    )
                }
                "Executive" -> allPermissions.filter { permission ->
                    permission.permissionName in listOf(
                        "view_sales", "create_sales", "edit_sales", "delete_sales",
                        "view_inventory", "edit_inventory", "create_inventory",
                        "view_reports", "export_reports",
                        "view_customers", "create_customers", "edit_customers",
                        "view_products", "create_products", "edit_products",
                        "view_shops", "edit_shops"
                    )
                }.map { permission ->
                    RolePermission(
                        roleId = roleId,
                        permissionId = permission.permissionId,
                        companyId = companyId,
                        isGranted = true,
                        assignedBy = 0L,
                        assignedAt = System.currentTimeMillis()
                    )
                }
                "Shop Manager" -> allPermissions.filter { permission ->
                    permission.scope == "SHOP" || permission.permissionName == "view_settings"
                }.map { permission ->
                    RolePermission(
                        roleId = roleId,
                        permissionId = permission.permissionId,
                        companyId = companyId,
                        isGranted = true,
                        assignedBy = 0L,
                        assignedAt = System.currentTimeMillis()
                    )
                }
                else -> allPermissions.filter { permission ->
                    permission.action in listOf("READ", "VIEW")
                }.map { permission ->
                    RolePermission(
                        roleId = roleId,
                        permissionId = permission.permissionId,
                        companyId = companyId,
                        isGranted = true,
                        assignedBy = 0L,
                        assignedAt = System.currentTimeMillis()
                    )
                }
            }

            // If a role's filter matches nothing, no rows are inserted but true is still returned.
            // An example is Shop Manager when there is no SHOP scope and no view_settings. The
            // role then still has no rows, so the next assignment tries seeding again.
            if (rolePermissions.isNotEmpty()) {
                database.rolePermissionDao().insertRolePermissions(rolePermissions)

                Timber.d("Created ${rolePermissions.size} permissions for role ${role.roleName}")
            }

            true
        } catch (e: Exception) {
            Timber.e(e, "Error creating permissions for role: ${e.message}")
            false
        }
    }

    /**
     * Check if user has specific permission
     */
    suspend fun hasPermission(userId: Long, permissionName: String, companyId: Long = 0L): Boolean {
        // Loads the user's roles, then all role-permission rows for those roles, then the named
        // permission. It answers true if any one row grants it for the company.
        return try {
            val userWithRolesAndPermissions = database.userDao().getUserWithRolesAndPermissions(userId)
            // A user that is not found is handled like a user with no roles, and false is
            // returned.
            val userRoles = userWithRolesAndPermissions?.roles ?: emptyList<Role>()

            if (userRoles.isEmpty()) {
                Timber.d("User $userId has no roles")
                return false
            }

            // Check through role permissions
            val roleIds = userRoles.map { it.roleId }
            val rolePermissions = database.rolePermissionDao().getRolePermissionsForRoles(roleIds)

            // An unknown permission name returns false even when the user holds roles.
            val permission = database.permissionDao().getPermissionByName(permissionName)
            if (permission == null) {
                Timber.d("Permission $permissionName not found")
                return false
            }

            // Example: a query with companyId 5 matches rows with companyId 5 or 0L, but not a row
            // with companyId 7. With the default companyId 0L, only rows stored with 0L can match.
            // A row with isGranted false never grants.
            val hasPermission = rolePermissions.any { rp ->
                rp.permissionId == permission.permissionId &&
                rp.isGranted &&
                (rp.companyId == companyId || rp.companyId == 0L) // Allow global permissions
            }

            Timber.d("User $userId has permission $permissionName: $hasPermission")
            hasPermission
        } catch (e: Exception) {
            Timber.e(e, "Error checking permission: ${e.message}")
            false
        }
    }

    /**
     * Get user's permissions through roles
     */
    suspend fun getUserPermissions(userId: Long, companyId: Long = 0L): List<String> {
        return try {
            val userWithRolesAndPermissions = database.userDao().getUserWithRolesAndPermissions(userId)
            val userRoles = userWithRolesAndPermissions?.roles ?: emptyList<Role>()

            if (userRoles.isEmpty()) {
                // A user with no roles, or a user not found, returns an empty list without
                // querying role permissions.
                return emptyList()
            }

            val roleIds = userRoles.map { it.roleId }
            // This applies the same grant and company filter as hasPermission, so both methods
            // agree on which rows count.
            val rolePermissions = database.rolePermissionDao().getRolePermissionsForRoles(roleIds)
                .filter { it.isGranted && (it.companyId == companyId || it.companyId == 0L) }

            // Get permission names
            val permissionIds = rolePermissions.map { it.permissionId }
            // Names are taken from the permission rows the DAO returns for the collected ids. The
            // ids may include repeats when two roles grant the same permission.
            val permissions = database.permissionDao().getPermissionsByIds(permissionIds)
            
            permissions.map { it.permissionName }
        } catch (e: Exception) {
            Timber.e(e, "Error getting user permissions: ${e.message}")
            emptyList()
        }
    }

    /**
     * Update user role with auto permissions
     */
    suspend fun updateUserRole(userId: Long, newRoleId: Long, companyId: Long = 0L): Boolean {
        return try {
            // The role is checked before deleting, so a bad id leaves the user's roles untouched.
            // The assign call below checks again, deletes again and seeds if needed, and its
            // result becomes this method's result.
            if (database.roleDao().getRoleById(newRoleId) == null) {
                Timber.e("Role $newRoleId not found")
                return false
            }

            // Remove all existing roles
            database.userDao().deleteUserRole(userId)
            
            // Assign new role with auto permissions
            assignRoleToUserWithAutoPermissions(userId, newRoleId, companyId)
        } catch (e: Exception) {
            Timber.e(e, "Error updating user role: ${e.message}")
            false
        }
    }

    /**
     * Remove permissions for user
     */
    suspend fun removeAllUserPermissions(userId: Long): Boolean {
        return try {
            // Only the user's role links are removed. The roles' RolePermission rows stay for
            // other users. This user loses every permission because lookups go through roles.
            database.userDao().deleteUserRole(userId)
            Timber.d("Removed all permissions for user $userId")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error removing user permissions: ${e.message}")
            false
        }
    }
}
