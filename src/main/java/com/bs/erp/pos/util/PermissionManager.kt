package com.bs.erp.pos.util

import com.bs.erp.pos.data.dao.RoleDao
import com.bs.erp.pos.data.dao.ShopDao
import com.bs.erp.pos.data.entity.Role
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Centralized permission management system
 *
 * Hierarchy:
 * 1. Super Admin (Global) - Sees everything across all companies
 * 2. Company Admin - Full control within company
 * 3. Shop Manager - Full control within shop
 * 4. Shop Executive - Limited access within shop
 */
@Singleton
class PermissionManager @Inject constructor(
    private val roleDao: RoleDao,
    private val shopDao: ShopDao
) {

    /**
     * Resolved on first use from the application object, so the app must have set appContext
     * before any method here runs.
     */
    private val context: android.content.Context by lazy {
        com.bs.erp.MyApp.appContext
    }

    /**
     * The database comes from the static getDatabase rather than injection; roleDao and shopDao
     * come through the constructor, while user, company-shop and product lookups go through this
     * instance.
     */
    private val database: com.bs.erp.common.db.AppDatabase by lazy {
        com.bs.erp.common.db.AppDatabase.getDatabase(context)
    }

    companion object {
        // Role names
        const val ROLE_SUPER_ADMIN_GLOBAL = "Super Admin"
        /**
         * Role names are compared exactly and case-sensitively in isCompanyAdmin, isShopManager
         * and isShopExecutive, while Super Admin matching is a case-insensitive substring test.
         */
        const val ROLE_COMPANY_ADMIN = "Company Admin"
        const val ROLE_SHOP_MANAGER = "Shop Manager"
        const val ROLE_SHOP_EXECUTIVE = "Executive"

        // Permission names
        const val PERMISSION_PRODUCT_CREATE = "product_create"
        const val PERMISSION_PRODUCT_EDIT = "product_edit"
        const val PERMISSION_PRODUCT_DELETE = "product_delete"
        const val PERMISSION_PRODUCT_VIEW = "product_view"
        const val PERMISSION_SALES_CREATE = "sales_create"
        const val PERMISSION_SALES_VIEW = "sales_view"
        const val PERMISSION_REPORT_VIEW = "report_view"
        const val PERMISSION_SHOP_MANAGE = "shop_manage"
        const val PERMISSION_USER_MANAGE = "user_manage"
        const val PERMISSION_COMPANY_MANAGE = "company_manage"
    }

    /**
     * Get current POS user ID
     */
    private fun getCurrentPosUserId(): Long? {
        // Get from SharedPreferences
        val prefs = context.getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
        // A missing "current_user_id" entry yields -1, and any id of zero or below is treated as
        // no logged-in user.
        val userId = prefs.getLong("current_user_id", -1)
        return if (userId > 0) userId else null
    }

    /**
     * Get current user's role
     * ALWAYS returns role based on POS user ID
     */
    suspend fun getCurrentUserRole(): Role? {
        val userId = getCurrentPosUserId()
        if (userId == null) {
            android.util.Log.e("PermissionManager", "POS user ID is null! Check if user is logged into POS module.")
            return null
        }

        // Only user_roles is consulted here, so this can return a non-Super-Admin role for a user
        // whom isSuperAdminGlobal accepts via users.posRoleId or user_company_shops.
        android.util.Log.d("PermissionManager", "=== getCurrentUserRole for user ID: $userId ===")

        // Get all roles for user, prioritize Super Admin with role level 1
        val allUserRoles = database.userDao().getUserRoles(userId)
        android.util.Log.d("PermissionManager", "Found ${allUserRoles.size} user_roles entries for user $userId")

        if (allUserRoles.isEmpty()) {
            android.util.Log.w("PermissionManager", "No user_roles found for user $userId")
            return null
        }

        // Check each role to find Super Admin (level 1)
        for (userRole in allUserRoles) {
            android.util.Log.d("PermissionManager", "Checking role ID: ${userRole.roleId}")
            val role = roleDao.getRoleById(userRole.roleId)
            if (role != null) {
                android.util.Log.d("PermissionManager", "Role found - Name: '${role.roleName}', Level: ${role.level}, Scope: '${role.scope}'")
                // Super Admin has role level 1
                if (role.level == 1 || role.roleName.contains("Super Admin", ignoreCase = true)) {
                    android.util.Log.d("PermissionManager", "Found Super Admin role! Returning this role.")
                    return role
                }
            } else {
                android.util.Log.w("PermissionManager", "Role not found for roleId: ${userRole.roleId}")
            }
        }

        // If no Super Admin found, return first role
        val firstRoleId = allUserRoles.first().roleId
        // Only the first entry is used as the fallback; if its role row is missing the result is
        // null, even when later entries resolve to roles.
        val firstRole = roleDao.getRoleById(firstRoleId)
        android.util.Log.d("PermissionManager", "Returning first role: ${firstRole?.roleName}, Level: ${firstRole?.level}")
        return firstRole
    }

    /**
     * Get current user's role name
     */
    suspend fun getCurrentUserRoleName(): String? {
        // Each call repeats all the role lookups; nothing is cached.
        return getCurrentUserRole()?.roleName
    }

    /**
     * Get current user's role level (1 = Super Admin, 2 = Company Admin, etc.)
     */
    suspend fun getCurrentUserRoleLevel(): Int? {
        return getCurrentUserRole()?.level
    }

    /**
     * Check if current user is Super Admin (Global)
     *
     * Only return true if the current POS user has a "Super Admin" role.
     */
    suspend fun isSuperAdminGlobal(): Boolean {
        android.util.Log.d("PermissionManager", "=== isSuperAdminGlobal() called ===")
        val userId = getCurrentPosUserId()
        android.util.Log.d("PermissionManager", "Current POS user ID from SharedPreferences: $userId")

        if (userId == null) {
            android.util.Log.e("PermissionManager", "User ID is null - cannot check Super Admin")
            return false
        }

        // Check the users, user_roles and user_company_shops tables

        try {
            // Check the POS user's actual role via multiple methods
            val user = database.userDao().getUserById(userId)
            // An id present in preferences but absent from the users table is treated as not Super
            // Admin.
            if (user == null) {
                android.util.Log.e("PermissionManager", "User not found in users table for userId: $userId")
                return false
            }

            android.util.Log.d("PermissionManager", "User found: username=${user.username}, posRoleId=${user.posRoleId}")

            // Method 1: Check user.posRoleId
            if (user.posRoleId > 0) {
                val roleById = roleDao.getRoleById(user.posRoleId)
                if (roleById != null) {
                    android.util.Log.d("PermissionManager", "Checking posRoleId role: Name='${roleById.roleName}', Level=${roleById.level}, Scope='${roleById.scope}'")
                    if (roleById.level == 1 || roleById.roleName.contains("Super Admin", ignoreCase = true) || roleById.roleName.equals("Super Admin", ignoreCase = true)) {
                        android.util.Log.d("PermissionManager", "*** USER IS SUPER ADMIN via users.posRoleId! ***")
                        return true
                    }
                }
            }

            // Method 2: Check user_roles table for Super Admin role
            val userRoles = database.userDao().getUserRoles(userId)
            android.util.Log.d("PermissionManager", "Found ${userRoles.size} entries in user_roles table for user $userId")

            for (userRole in userRoles) {
                val role = roleDao.getRoleById(userRole.roleId)
                if (role != null) {
                    android.util.Log.d("PermissionManager", "Checking role from user_roles: Name='${role.roleName}', Level=${role.level}, Scope='${role.scope}'")
                    // Only return true if role LEVEL is 1 OR the name contains "Super Admin"
                    if (role.level == 1 || role.roleName.contains("Super Admin", ignoreCase = true) || role.roleName.equals("Super Admin", ignoreCase = true)) {
                        android.util.Log.d("PermissionManager", "*** USER IS SUPER ADMIN via user_roles! ***")
                        return true
                    }
                }
            }

            // Method 3: Check user_company_shops for Super Admin role
            try {
                // first() takes the current snapshot of the flow instead of collecting updates.
                val allCompanyShops = database.userCompanyShopDao().getUserCompanyShops(userId).first()
                android.util.Log.d("PermissionManager", "Found ${allCompanyShops.size} entries in user_company_shops table")

                for (ucs in allCompanyShops) {
                    if (ucs.roleId > 0) {
                        val role = roleDao.getRoleById(ucs.roleId)
                        if (role != null) {
                            android.util.Log.d("PermissionManager", "Checking role from user_company_shops: Name='${role.roleName}', Level=${role.level}, Scope='${role.scope}'")
                            // Only return true if role LEVEL is 1 OR the name contains "Super Admin"
                            if (role.level == 1 || role.roleName.contains("Super Admin", ignoreCase = true) || role.roleName.equals("Super Admin", ignoreCase = true)) {
                                android.util.Log.d("PermissionManager", "*** USER IS SUPER ADMIN via user_company_shops! ***")
                                return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure in this source is logged and ignored, so the result then depends only
                // on the first two sources.
                android.util.Log.w("PermissionManager", "Error checking user_company_shops: ${e.message}")
            }

            android.util.Log.d("PermissionManager", "No Super Admin role found in any table - user is NOT Super Admin")
            return false
        } catch (e: Exception) {
            // Any other failure denies Super Admin status rather than propagating.
            android.util.Log.e("PermissionManager", "Error checking Super Admin: ${e.message}", e)
            e.printStackTrace()
            return false
        }
    }

    /**
     * Check if current user is Company Admin
     */
    suspend fun isCompanyAdmin(): Boolean {
        val role = getCurrentUserRole()
        // && binds tighter than ||, so this reads as (level 2 and scope "COMPANY") or an exact
        // name match; after role?.level == 2 holds, role is smart-cast non-null for the scope
        // check.
        return role?.level == 2 && role.scope == "COMPANY" || role?.roleName == ROLE_COMPANY_ADMIN
    }

    /**
     * Check if current user is Shop Manager
     */
    suspend fun isShopManager(): Boolean {
        val role = getCurrentUserRole()
        // Same shape as isCompanyAdmin, with level 3 and scope "SITE".
        return role?.level == 3 && role.scope == "SITE" || role?.roleName == ROLE_SHOP_MANAGER
    }

    /**
     * Check if current user is Shop Executive
     */
    suspend fun isShopExecutive(): Boolean {
        val role = getCurrentUserRole()
        // Same shape, with level 4 and scope "SITE"; a role named exactly "Executive" matches
        // regardless of level.
        return role?.level == 4 && role.scope == "SITE" || role?.roleName == ROLE_SHOP_EXECUTIVE
    }

    /**
     * Get list of shop IDs accessible by current user
     * ALWAYS returns shops based on POS user ID
     */
    suspend fun getUserAccessibleShops(): List<Long> {
        val userId = getCurrentPosUserId()
        if (userId == null) {
            android.util.Log.w("PermissionManager", "POS user ID is null - returning empty shop list")
            return emptyList()
        }

        android.util.Log.d("PermissionManager", "Getting accessible shops for POS user ID: $userId")

        // Super Admin can see all shops
        if (isSuperAdminGlobal()) {
            android.util.Log.d("PermissionManager", "User is Super Admin - getting all shops")
            // Super Admin gets every shop id in the shop table, not just assigned ones.
            val allShops = shopDao.getAllShops().first()
            val shopIds = allShops.map { it.id.toLong() }
            android.util.Log.d("PermissionManager", "Super Admin can access ${shopIds.size} shops: $shopIds")
            return shopIds
        }

        // Regular users only see their assigned shops
        android.util.Log.d("PermissionManager", "User is not Super Admin - getting assigned shops")
        val userShops = database.userDao().getUserShops(userId)
        val shopIds = userShops.map { it.shopId }
        android.util.Log.d("PermissionManager", "User can access ${shopIds.size} shops: $shopIds")
        return shopIds
    }

    /**
     * Check if current user has access to a specific shop
     */
    suspend fun hasShopAccess(shopId: Long): Boolean {
        // Super Admin has access to all shops
        if (isSuperAdminGlobal()) {
            // This early return matters: getUserAccessibleShops would otherwise run
            // isSuperAdminGlobal's lookups a second time.
            android.util.Log.d("PermissionManager", "Super Admin - granting access to shop: $shopId")
            return true
        }

        // Check if shop is in user's accessible shops
        val accessibleShops = getUserAccessibleShops()
        val hasAccess = accessibleShops.contains(shopId)
        android.util.Log.d("PermissionManager", "Shop access check for shop $shopId: $hasAccess (accessible shops: $accessibleShops)")
        return hasAccess
    }

    /**
     * Check if current user has a specific permission
     * NOTE: Roles already define their permissions implicitly
     *
     * This method checks roles first, then falls back to explicit permissions
     */
    suspend fun hasPermission(permission: String): Boolean {
        val userId = getCurrentPosUserId()
        if (userId == null) {
            android.util.Log.e("PermissionManager", "POS user ID is null - denying permission: $permission (User may not be logged into POS module)")
            return false
        }

        android.util.Log.d("PermissionManager", "=== hasPermission() called for permission: $permission, userId: $userId ===")

        // Super Admin has ALL permissions
        if (isSuperAdminGlobal()) {
            android.util.Log.d("PermissionManager", "*** Super Admin detected - GRANTING permission: $permission ***")
            return true
        }

        android.util.Log.d("PermissionManager", "Not Super Admin - checking permission: $permission for user: $userId")

        // The role is only tested for presence; each branch below loads it again through its own
        // is...() call.
        getCurrentUserRole() ?: run {
            android.util.Log.d("PermissionManager", "No role found - denying permission: $permission")
            return false
        }

        // Company Admin has all permissions within company
        if (isCompanyAdmin()) {
            // The branches are tried in order and the first matching role decides; a permission
            // outside its list falls to the explicit table, never to a lower role's list.
            val companyAdminPermissions = listOf(
                PERMISSION_PRODUCT_CREATE, PERMISSION_PRODUCT_EDIT, PERMISSION_PRODUCT_DELETE,
                PERMISSION_PRODUCT_VIEW, PERMISSION_SALES_CREATE, PERMISSION_SALES_VIEW,
                PERMISSION_REPORT_VIEW, PERMISSION_SHOP_MANAGE, PERMISSION_USER_MANAGE,
                PERMISSION_COMPANY_MANAGE
            )
            // This list holds every constant, so the explicit check below can only grant names
            // outside the constants.
            if (permission in companyAdminPermissions) return true

            // Fall back to explicit permission check
            return checkExplicitPermission(userId, permission)
        }

        // Shop Manager has most permissions
        if (isShopManager()) {
            val shopManagerPermissions = listOf(
                PERMISSION_PRODUCT_CREATE, PERMISSION_PRODUCT_EDIT, PERMISSION_PRODUCT_DELETE,
                PERMISSION_PRODUCT_VIEW, PERMISSION_SALES_CREATE, PERMISSION_SALES_VIEW,
                PERMISSION_REPORT_VIEW
            )
            if (permission in shopManagerPermissions) return true

            // Fall back to explicit permission check
            return checkExplicitPermission(userId, permission)
        }

        // Shop Executive has limited permissions
        if (isShopExecutive()) {
            val executivePermissions = listOf(
                PERMISSION_PRODUCT_VIEW, PERMISSION_SALES_CREATE, PERMISSION_SALES_VIEW,
                PERMISSION_REPORT_VIEW
            )
            if (permission in executivePermissions) return true

            // Fall back to explicit permission check
            return checkExplicitPermission(userId, permission)
        }

        // Check explicit permissions as last resort
        return checkExplicitPermission(userId, permission)
    }

    /**
     * Check explicit permission in permissions table
     */
    private suspend fun checkExplicitPermission(userId: Long, permissionName: String): Boolean {
        val userPermissions = database.userDao().getUserWithRolesAndPermissions(userId)
        // A null result or null permission list becomes false through == true.
        val hasExplicit = userPermissions?.permissions?.any { it.permissionName == permissionName } == true
        android.util.Log.d("PermissionManager", "Explicit permission check for user $userId, permission $permissionName: $hasExplicit")
        return hasExplicit
    }

    /**
     * Quick permission checks
     */
    suspend fun canCreateProducts(): Boolean = hasPermission(PERMISSION_PRODUCT_CREATE)
    suspend fun canEditProducts(): Boolean = hasPermission(PERMISSION_PRODUCT_EDIT)
    suspend fun canDeleteProducts(): Boolean = hasPermission(PERMISSION_PRODUCT_DELETE)
    suspend fun canViewProducts(): Boolean = hasPermission(PERMISSION_PRODUCT_VIEW)
    suspend fun canCreateSales(): Boolean = hasPermission(PERMISSION_SALES_CREATE)
    suspend fun canViewSales(): Boolean = hasPermission(PERMISSION_SALES_VIEW)
    suspend fun canViewReports(): Boolean = hasPermission(PERMISSION_REPORT_VIEW)
    suspend fun canManageShops(): Boolean = hasPermission(PERMISSION_SHOP_MANAGE)
    suspend fun canManageUsers(): Boolean = hasPermission(PERMISSION_USER_MANAGE)
    suspend fun canManageCompany(): Boolean = hasPermission(PERMISSION_COMPANY_MANAGE)

    /**
     * Get products accessible by current user
     * Filters products by accessible shops
     */
    suspend fun getAccessibleProducts(): List<Long> {
        val accessibleShops = getUserAccessibleShops()
        // With no accessible shops the product table is not read at all.
        if (accessibleShops.isEmpty()) return emptyList()

        // Get all products and filter by shop access
        val allProducts = database.productDao().getAllProducts().first()
        // Products are kept only when their shopId is accessible; for shops [1, 3] and products in
        // shops 1, 2 and 3, the products in shops 1 and 3 are kept.
        return allProducts.filter { accessibleShops.contains(it.shopId.toLong()) }.map { it.id }
    }

    /**
     * Check if product-related actions are allowed for specific product
     */
    suspend fun canAccessProduct(productId: Long): Boolean {
        // Each call rebuilds the full accessible product list, including the shop and role
        // lookups.
        return getAccessibleProducts().contains(productId)
    }

    /**
     * Get current POS user ID from the "auth" preferences
     */
    fun getCurrentUserId(): Long? {
        return getCurrentPosUserId()
    }
}
