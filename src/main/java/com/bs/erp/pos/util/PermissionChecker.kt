package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.service.AutoPermissionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PermissionChecker(private val context: Context) {

    private val database by lazy { AppDatabase.getDatabase(context) }
    private val autoPermissionService by lazy { AutoPermissionService(database) }

    companion object {
        @Volatile
        private var INSTANCE: PermissionChecker? = null

        fun getInstance(context: Context): PermissionChecker {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PermissionChecker(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * Check if current user has specific permission (with Super Admin bypass)
     */
    suspend fun hasPermission(permissionName: String, companyId: Long = 0L): Boolean {
        return try {
            val currentUserId = getCurrentUserId()
            if (currentUserId == -1L) {
                Timber.d("No current user found, denying permission: $permissionName")
                return false
            }

            val userWithDetails = database.userDao().getUserWithRolesAndPermissions(currentUserId)
            if (userWithDetails == null) {
                Timber.d("No user details found for user $currentUserId, denying permission: $permissionName")
                return false
            }

            // If no roles assigned, give basic shop executive permissions
            if (userWithDetails.roles.isEmpty()) {
                Timber.d("No roles found for user $currentUserId, denying permission: $permissionName")
                // Grant basic shop executive permissions for users without roles
                return isBasicShopExecutivePermission(permissionName)
            }

            // Check if user is Super Admin
            if (userWithDetails.roles.any {
                    it.level == 1 || it.roleName.equals(
                        "Super Admin",
                        ignoreCase = true
                    ) || it.roleName.contains("Super Admin", ignoreCase = true)
                }) {
                Timber.d("Super Admin user $currentUserId granted permission: $permissionName")
                return true // Super Admin has all permissions
            }

            // For non-Super Admin users, check specific permission
            val permission = database.permissionDao().getPermissionByName(permissionName)
            if (permission == null) {
                Timber.d("Permission $permissionName not found in system, checking basic permissions")
                return isBasicShopExecutivePermission(permissionName)
            }

            // Check specific permission for regular users
            val hasPermission =
                userWithDetails.permissions.any { it.permissionName == permissionName }

            // Fallback to basic shop executive permissions if specific permission not found
            if (!hasPermission) {
                return isBasicShopExecutivePermission(permissionName)
            }

            Timber.d("User $currentUserId permission check for '$permissionName': $hasPermission")
            hasPermission

        } catch (e: Exception) {
            Timber.e(e, "Error checking permission $permissionName: ${e.message}")
            // Return basic permissions as fallback
            isBasicShopExecutivePermission(permissionName)
        }
    }

    private fun isBasicShopExecutivePermission(permissionName: String): Boolean {
        val shopPermissions = listOf(
            "view_sales", "view_reports", "view_settings", "create_sales"
        )
        
        val hasPermission = shopPermissions.contains(permissionName)
        Timber.d("Checking basic shop executive permission for '$permissionName': $hasPermission")
        return hasPermission
    }

    /**
     * Get all current user permissions
     */
    suspend fun getCurrentUserPermissions(companyId: Long = 0L): List<String> {
        return try {
            val currentUserId = getCurrentUserId()
            if (currentUserId == -1L) return emptyList()

            autoPermissionService.getUserPermissions(currentUserId, companyId)
        } catch (e: Exception) {
            Timber.e(e, "Error getting user permissions: ${e.message}")
            emptyList()
        }
    }

    /**
     * Check if current user is admin
     */
    suspend fun isCurrentUserAdmin(): Boolean {
        return hasPermission("manage_users")
    }

    /**
     * Check if user can manage users
     */
    suspend fun canManageUsers(): Boolean {
        return hasPermission("manage_users")
    }

    /**
     * Check if user can view reports
     */
    suspend fun canViewReports(): Boolean {
        return hasPermission("view_reports")
    }

    /**
     * Check if user can edit inventory
     */
    suspend fun canEditInventory(): Boolean {
        return hasPermission("edit_inventory") ||
                hasPermission("product_create") ||
                hasPermission("product_edit")
    }

    /**
     * Check if user can create products
     */
    suspend fun canCreateProducts(): Boolean {
        return hasPermission("product_create")
    }

    /**
     * Check if user can edit products
     */
    suspend fun canEditProducts(): Boolean {
        return hasPermission("product_edit")
    }

    /**
     * Check if user can view sales
     */
    suspend fun canViewSales(): Boolean {
        return hasPermission("view_sales")
    }

    /**
     * Check if user can create sales
     */
    suspend fun canCreateSales(): Boolean {
        return hasPermission("create_sales")
    }

    /**
     * Check if user can delete records
     */
    suspend fun canDeleteRecords(): Boolean {
        return hasPermission("delete_records")
    }

    /**
     * Check if user can manage shops
     */
    suspend fun canManageShops(): Boolean {
        return hasPermission("manage_shops")
    }

    /**
     * Check if user can manage companies
     */
    suspend fun canManageCompanies(): Boolean {
        return hasPermission("manage_companies")
    }

    /**
     * Check if user can view settings
     */
    suspend fun canViewSettings(): Boolean {
        return hasPermission("view_settings")
    }

    /**
     * Check if user can manage settings
     */
    suspend fun canManageSettings(): Boolean {
        return hasPermission("manage_settings")
    }

    /**
     * Check if user can view all shops
     */
    suspend fun canViewAllShops(): Boolean {
        // Requires both the shop view and the company management permission
        return hasPermission("view_shops") &&
                hasPermission("manage_companies")
    }

    /**
     * Get current user ID from shared preferences
     */
    private fun getCurrentUserId(): Long {
        val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
        return prefs.getLong("current_user_id", -1L)
    }

    /**
     * Get current company ID from shared preferences
     */
    private fun getCurrentCompanyId(): Long {
        val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
        return prefs.getLong("current_company_id", -1L)
    }

    /**
     * Check permission with callback (for UI updates)
     */
    fun checkPermissionAsync(
        permissionName: String,
        companyId: Long = 0L,
        onResult: (Boolean) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val hasPermission = hasPermission(permissionName, companyId)
            withContext(Dispatchers.Main) {
                onResult(hasPermission)
            }
        }
    }

    /**
     * Get current user permissions
     */
    suspend fun getCurrentUserPermissions(): List<String> {
        return try {
            val currentUserId = getCurrentUserId()
            if (currentUserId == -1L) {
                emptyList()
            } else {
                val userPermissions = database.userDao().getUserWithRolesAndPermissions(currentUserId)

                // If no user details or no permissions, return basic shop executive permissions
                val basicPermissions = userPermissions?.let {
                    // Check if user is Super Admin
                    val isSuperAdmin = it.roles.any { role ->
                        role.level == 1 || role.roleName.equals(
                            "Super Admin",
                            ignoreCase = true
                        ) || role.roleName.contains("Super Admin", ignoreCase = true)
                    }

                    if (isSuperAdmin) {
                        Timber.d("Super Admin detected - granting all permissions")
                        // Return ALL possible permissions for Super Admin
                        listOf(
                            "manage_users",
                            "delete_records",
                            "edit_inventory",
                            "view_sales",
                            "view_settings",
                            "create_sales",
                            "view_reports",
                            "manage_shops",
                            "manage_companies",
                            "manage_settings",
                            "product_create",
                            "product_edit",
                            "product_delete",
                            "product_view",
                            "sales_create",
                            "sales_view",
                            "report_view",
                            "shop_manage",
                            "user_manage",
                            "company_manage"
                        )
                    } else {
                        it.permissions.map { permission -> permission.permissionName }
                    }
                } ?: emptyList()

                if (basicPermissions.isNotEmpty()) {
                    basicPermissions // Return actual permissions from database
                } else {
                    // Return basic shop executive permissions as fallback
                    getBasicShopExecutivePermissions()
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting current user permissions: ${e.message}")
            // Return basic permissions as fallback
            getBasicShopExecutivePermissions()
        }
    }

    /**
     * Get basic permissions for shop executive
     */
    private fun getBasicShopExecutivePermissions(): List<String> {
        return listOf(
            "view_sales",
            "view_reports",
            "view_settings",
            "create_sales"
        )
    }

    /**
     * Check each of the given permissions for the current user
     */
    suspend fun checkMultiplePermissions(
        permissions: List<String>,
        companyId: Long = 0L
    ): Map<String, Boolean> {
        return try {
            val currentUserId = getCurrentUserId()
            if (currentUserId == -1L) {
                permissions.associateWith { false }
            } else {
                permissions.associateWith { permissionName ->
                    autoPermissionService.hasPermission(currentUserId, permissionName, companyId)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking multiple permissions: ${e.message}")
            permissions.associateWith { false }
        }
    }
}
