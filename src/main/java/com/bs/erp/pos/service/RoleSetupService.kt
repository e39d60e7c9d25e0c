/*
 * Seeds and checks the local role-based access data: four named roles with fixed ids, a fixed list
 * of 24 permissions, and the mappings that link each role to its permissions.
 * setupDefaultRolesAndPermissions runs the three seeding steps in order, because the mapping step
 * reads back whatever roles and permissions the first two left in the database rather than using
 * their in-memory lists. isRoleSetupComplete reports whether seeding looks done, assignRoleToUser
 * swaps a user's role, and ensureRolePermissions fills in mappings for a single role that has
 * none. Every method catches exceptions, logs them through Timber and returns false, so callers
 * only ever see a Boolean.
 */
package com.bs.erp.pos.service

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.UserRole
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Service to set up default roles, permissions, and role-permission mappings
 */
class RoleSetupService(private val database: AppDatabase) {
    
    /**
     * Initialize default roles, permissions, and assign permissions to roles
     */
    suspend fun setupDefaultRolesAndPermissions(): Boolean {
        // Each step's result is stored in its own value before they are combined, so all three
        // steps run even when an earlier one returns false; the mapping step then works with
        // whatever rows exist at that point.
        return try {
            Timber.d("Starting role and permission setup")
            
            // Create default roles
            val rolesCreated = createDefaultRoles()
            
            // Create default permissions
            val permissionsCreated = createDefaultPermissions()
            
            // Assign permissions to roles
            val permissionsAssigned = assignPermissionsToRoles()
            
            val success = rolesCreated && permissionsCreated && permissionsAssigned
            if (success) {
                Timber.d("Role and permission setup completed successfully")
            } else {
                Timber.e("Role and permission setup failed")
            }
            
            success
        } catch (e: Exception) {
            // The step methods catch their own exceptions, so this branch is reached only by
            // something thrown outside them, such as in logging.
            Timber.e(e, "Error during role and permission setup: ${e.message}")
            false
        }
    }
    
    /**
     * Create default roles for the system
     */
    private suspend fun createDefaultRoles(): Boolean {
        return try {
            // Check if roles already exist and have the correct names
            val existingRoles = database.roleDao().getAllRoles()
            // An empty role table skips this check and goes straight to inserting the four
            // defaults.
            if (existingRoles.isNotEmpty()) {
                // Check if all expected roles exist
                val expectedRoleNames = listOf("Super Admin", "Company Admin", "Shop Manager", "Executive")
                val existingRoleNames = existingRoles.map { it.roleName }
                
                // Only containment is compared, so extra roles alongside the four expected names
                // are kept and no rebuild happens.
                if (existingRoleNames.containsAll(expectedRoleNames)) {
                    Timber.d("All ${expectedRoleNames.size} roles already exist with correct names, skipping role creation")
                    // Returning here leaves the role table untouched; the permission step decides
                    // separately whether its own table needs seeding.
                    return true
                } else {
                    Timber.d("Roles exist but are incorrect, recreating roles")
                    // Delete existing roles and recreate them
                    for (role in existingRoles) {
                        // Every existing role is deleted by id, extras included, so a table
                        // holding three of the four expected names loses all three before the four
                        // defaults are written again.
                        database.roleDao().deleteRole(role.roleId)
                    }
                }
            }
            
            // The ids are the ones the server gives these system roles, so the start-of-session
            // download writing them at the same time leaves the same ids in whichever order.
            val roles = listOf(
                Role(1L, "Super Admin", null, "GLOBAL", null, 1, true, "Full system access", true, 0L, System.currentTimeMillis(), System.currentTimeMillis()),
                Role(2L, "Company Admin", null, "COMPANY", null, 2, true, "Company-level administration", true, 0L, System.currentTimeMillis(), System.currentTimeMillis()),
                Role(3L, "Shop Manager", null, "SHOP", null, 3, true, "Shop-level management", true, 0L, System.currentTimeMillis(), System.currentTimeMillis()),
                Role(4L, "Executive", null, "SHOP", null, 4, true, "Executive with operational access", true, 0L, System.currentTimeMillis(), System.currentTimeMillis())
            )
            
            // Roles are inserted one call at a time, so an exception partway leaves the earlier
            // roles written and makes this method return false.
            for (role in roles) {
                database.roleDao().insertRole(role)
            }
            
            Timber.d("Created ${roles.size} default roles")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error creating default roles: ${e.message}")
            false
        }
    }
    
    /**
     * Create default permissions for the system
     */
    private suspend fun createDefaultPermissions(): Boolean {
        return try {
            // Check if permissions already exist
            val existingPermissions = database.permissionDao().getAllActivePermissions().first()
            if (existingPermissions.isNotEmpty()) {
                Timber.d("Permissions already exist, skipping permission creation")
                return true
            }
            
            // The 24 entries each carry a GLOBAL, COMPANY or SHOP value that the scope filters in
            // the mapping step match on, so moving an entry to another scope changes which roles
            // receive it.
            val permissions = listOf(
                // User Management
                Permission(0L, "manage_users", "User Management", "CREATE", "USER", "GLOBAL", "Create new users"),
                Permission(0L, "view_users", "User Management", "READ", "USER", "GLOBAL", "View user information"),
                Permission(0L, "edit_users", "User Management", "UPDATE", "USER", "GLOBAL", "Edit user information"),
                Permission(0L, "delete_users", "User Management", "DELETE", "USER", "GLOBAL", "Delete users"),
                
                // Company Management
                Permission(0L, "manage_companies", "Company Management", "CREATE", "COMPANY", "GLOBAL", "Create new companies"),
                Permission(0L, "view_companies", "Company Management", "READ", "COMPANY", "GLOBAL", "View company information"),
                Permission(0L, "edit_companies", "Company Management", "UPDATE", "COMPANY", "GLOBAL", "Edit company information"),
                Permission(0L, "delete_companies", "Company Management", "DELETE", "COMPANY", "GLOBAL", "Delete companies"),
                
                // Shop Management
                Permission(0L, "manage_shops", "Shop Management", "CREATE", "SHOP", "COMPANY", "Create new shops"),
                Permission(0L, "view_shops", "Shop Management", "READ", "SHOP", "COMPANY", "View shop information"),
                Permission(0L, "edit_shops", "Shop Management", "UPDATE", "SHOP", "COMPANY", "Edit shop information"),
                Permission(0L, "delete_shops", "Shop Management", "DELETE", "SHOP", "COMPANY", "Delete shops"),
                
                // Sales Management
                Permission(0L, "view_sales", "Sales Management", "READ", "SALES", "SHOP", "View sales information"),
                Permission(0L, "create_sales", "Sales Management", "CREATE", "SALES", "SHOP", "Create new sales"),
                Permission(0L, "edit_sales", "Sales Management", "UPDATE", "SALES", "SHOP", "Edit sales information"),
                Permission(0L, "delete_sales", "Sales Management", "DELETE", "SALES", "SHOP", "Delete sales"),
                
                // Inventory Management
                Permission(0L, "edit_inventory", "Inventory Management", "UPDATE", "INVENTORY", "SHOP", "Edit inventory"),
                Permission(0L, "view_inventory", "Inventory Management", "READ", "INVENTORY", "SHOP", "View inventory"),
                
                // Reports
                Permission(0L, "view_reports", "Reports", "READ", "REPORTS", "SHOP", "View reports"),
                Permission(0L, "export_reports", "Reports", "EXPORT", "REPORTS", "SHOP", "Export reports"),
                
                // Settings
                Permission(0L, "manage_settings", "System Settings", "UPDATE", "SETTINGS", "GLOBAL", "Manage system settings"),
                Permission(0L, "view_settings", "System Settings", "READ", "SETTINGS", "GLOBAL", "View system settings"),
                
                // Record Management
                Permission(0L, "delete_records", "Records Management", "DELETE", "RECORDS", "SHOP", "Delete records"),
                Permission(0L, "manage_records", "Records Management", "UPDATE", "RECORDS", "SHOP", "Manage records")
            )
            
            // Each entry is passed with id 0L; the ids the mapping step uses are read back from
            // the database afterwards, not taken from this list.
            for (permission in permissions) {
                database.permissionDao().insertPermission(permission)
            }
            
            Timber.d("Created ${permissions.size} default permissions")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error creating default permissions: ${e.message}")
            false
        }
    }
    
    /**
     * Assign permissions to roles
     */
    private suspend fun assignPermissionsToRoles(): Boolean {
        return try {
            val roles = database.roleDao().getAllRoles()
            // Both lists are read fresh here, so this step runs on every setup call, including
            // when roles and permissions were already present and their steps were skipped.
            val permissions = database.permissionDao().getAllActivePermissions().first()
            
            // Returning false here also makes the whole setup report failure, for example when
            // permission seeding threw and left that table empty.
            if (roles.isEmpty() || permissions.isEmpty()) {
                Timber.e("No roles or permissions found for assignment")
                return false
            }
            
            val rolePermissions = mutableListOf<RolePermission>()
            
            // Every role in the table is visited, not only the four defaults; matching is on the
            // exact role name, so a renamed or custom role falls to the else branch and gets no
            // mappings.
            for (role in roles) {
                val rolePerms = when (role.roleName) {
                    "Super Admin" -> {
                        // Super Admin gets all permissions
                        permissions.map { permission ->
                            RolePermission(role.roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                        }
                    }
                    "Company Admin" -> {
                        // Company Admin gets company, shop and global scoped permissions
                        permissions.filter { 
                            // These are all three scopes the defaults use, so with the default 24
                            // permissions Company Admin receives all 24, the same as Super Admin;
                            // only a permission with some other scope would separate the two.
                            it.scope == "COMPANY" || it.scope == "SHOP" || it.scope == "GLOBAL"
                        }.map { permission ->
                            RolePermission(role.roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                        }
                    }
                    "Executive" -> {
                        // Executive gets operational permissions without company/shop management
                        permissions.filter { 
                            // Of these 15 names only 8 exist among the defaults (the four sales,
                            // two inventory and two report permissions), so Executive gets 8
                            // mappings; the other names match only if rows with those names are
                            // present.
                            it.permissionName in listOf(
                                "view_sales", "create_sales", "edit_sales", "delete_sales",
                                "view_inventory", "edit_inventory",
                                "create_inventory",
                                "view_reports", "export_reports",
                                "view_customers", "create_customers", "edit_customers",
                                "view_products", "create_products", "edit_products"
                            )
                        }.map { permission ->
                            RolePermission(role.roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                        }
                    }
                    "Shop Manager" -> {
                        // Shop Manager gets shop-level permissions
                        permissions.filter { 
                            // SHOP-scoped rows and view_settings are kept here; with the defaults
                            // that leaves the sales, inventory, report and record permissions and
                            // the Settings screen, 11 of 24.
                            it.scope == "SHOP" || it.permissionName == "view_settings"
                        }.map { permission ->
                            RolePermission(role.roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                        }
                    }
                    else -> emptyList()
                }
                
                // All mappings are collected first and written in a single insertRolePermissions
                // call after the loop.
                rolePermissions.addAll(rolePerms)
            }
            
            // Insert all role-permission mappings
            database.rolePermissionDao().insertRolePermissions(rolePermissions)
            
            // The logged count is the number of roles visited, including any that received no
            // mappings.
            Timber.d("Assigned permissions to ${roles.size} roles")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error assigning permissions to roles: ${e.message}")
            false
        }
    }
    
    /**
     * Check if the role and permission setup is complete
     */
    suspend fun isRoleSetupComplete(): Boolean {
        return try {
            val roleCount = database.roleDao().getRoleCount()
            val permissionCount = database.permissionDao().getActivePermissionCount()
            // The role list is read separately from the count; the isNotEmpty check below comes
            // first because roles.first() throws on an empty list.
            val roles = database.roleDao().getAllRoles()
            // Only the first role is checked for existing mappings
            val hasRolePermissions = roles.isNotEmpty() &&
                database.rolePermissionDao().getRolePermissions(roles.first().roleId).isNotEmpty()
            
            // For example, 4 roles and 24 permissions still give false when the first role
            // returned has no mappings.
            val isComplete = roleCount > 0 && permissionCount > 0 && hasRolePermissions
            
            Timber.d("Role setup check - Roles: $roleCount, Permissions: $permissionCount, HasRolePermissions: $hasRolePermissions, Complete: $isComplete")
            
            isComplete
        } catch (e: Exception) {
            Timber.e(e, "Error checking role setup status: ${e.message}")
            false
        }
    }
    
    /**
     * Assign role to user, replacing any existing role assignment
     */
    suspend fun assignRoleToUser(userId: Long, roleId: Long, companyId: Long? = null): Boolean {
        return try {
            // Make sure the role exists
            val role = database.roleDao().getRoleById(roleId)
            // The role is looked up before the delete, so an unknown roleId returns false and
            // leaves the user's current assignment in place.
            if (role == null) {
                Timber.e("Role not found: $roleId")
                return false
            }
            
            // Remove existing role assignments
            database.userDao().deleteUserRole(userId)
            
            // Assign new role
            database.userDao().insertUserRole(UserRole(userId, roleId))
            
            // Log how many permissions the assigned role carries
            val rolePermissions = database.rolePermissionDao().getRolePermissions(roleId)
            // The permission count is read only for this log line; a role with zero mappings is
            // still assigned and the method returns true.
            Timber.d("Assigned role '${role.roleName}' to user $userId with ${rolePermissions.size} permissions")
            
            true
        } catch (e: Exception) {
            Timber.e(e, "Error assigning role to user: ${e.message}")
            false
        }
    }
    
    /**
     * Ensure a role has proper permissions assigned
     */
    suspend fun ensureRolePermissions(roleId: Long): Boolean {
        return try {
            val role = database.roleDao().getRoleById(roleId)
            if (role == null) {
                Timber.e("Role not found: $roleId")
                return false
            }
            
            // Check if role already has permissions
            val existingPermissions = database.rolePermissionDao().getRolePermissions(roleId)
            // Any existing mapping counts, so a role holding only some of its expected permissions
            // is not topped up.
            if (existingPermissions.isNotEmpty()) {
                Timber.d("Role '${role.roleName}' already has ${existingPermissions.size} permissions")
                return true
            }
            
            // Get all permissions
            val permissions = database.permissionDao().getAllActivePermissions().first()
            // With no active permissions there is nothing to map, which is reported as a failure
            // rather than an empty success.
            if (permissions.isEmpty()) {
                Timber.e("No permissions found")
                return false
            }
            
            // Assign permissions based on role type
            val rolePerms = when (role.roleName) {
                "Super Admin" -> permissions.map { permission ->
                    RolePermission(roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                }
                "Company Admin" -> permissions.filter { 
                    // These name and scope rules repeat the ones in assignPermissionsToRoles, and
                    // both build mappings for the same roles, so a change to one set has to be
                    // made in the other to keep results consistent.
                    it.scope == "COMPANY" || it.scope == "SHOP" || it.scope == "GLOBAL"
                }.map { permission ->
                    RolePermission(roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                }
                "Executive" -> permissions.filter { 
                    it.permissionName in listOf(
                        "view_sales", "create_sales", "edit_sales", "delete_sales",
                        "view_inventory", "edit_inventory",
                        "create_inventory",
                        "view_reports", "export_reports",
                        "view_customers", "create_customers", "edit_customers",
                        "view_products", "create_products", "edit_products"
                    )
                }.map { permission ->
                    RolePermission(roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                }
                "Shop Manager" -> permissions.filter { 
                    it.scope == "SHOP" || it.permissionName == "view_settings"
                }.map { permission ->
                    RolePermission(roleId, permission.permissionId, 0L, true, null, 0L, System.currentTimeMillis(), null)
                }
                else -> emptyList()
            }
            
            // A role whose name matches none of the four branches produces an empty list, so
            // nothing is written and the method still returns true.
            if (rolePerms.isNotEmpty()) {
                database.rolePermissionDao().insertRolePermissions(rolePerms)
                Timber.d("Assigned ${rolePerms.size} permissions to role '${role.roleName}'")
            }
            
            true
        } catch (e: Exception) {
            Timber.e(e, "Error ensuring role permissions: ${e.message}")
            false
        }
    }
}
