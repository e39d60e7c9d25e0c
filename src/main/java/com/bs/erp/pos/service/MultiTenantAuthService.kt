package com.bs.erp.pos.service

import android.content.Context

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import org.mindrot.jbcrypt.BCrypt

import timber.log.Timber

/**
 * Authentication and Authorization Service for Multi-Tenant System
 * Handles user authentication, permission checking, and multi-company/shop context
 */
class MultiTenantAuthService(private val context: Context) {

    private val db = AppDatabase.getDatabase(context)

    /**
     * Authentication result with user context
     */
    data class LoginResult(
        val success: Boolean,
        val user: User? = null,
        val companies: List<CompanyEntity> = emptyList(),
        val shops: List<ShopEntity> = emptyList(),
        val defaultCompanyId: Long? = null,
        val defaultShopId: Int? = null,
        val message: String? = null
    )

    /**
     * User authorization context
     */
    data class UserPermissions(
        val userId: Long,
        val companyId: Long?,
        val shopId: Int?,
        val permissions: List<Permission>,
        val roleLevel: Int,
        val canAccessAllShops: Boolean,
        val canManageUsers: Boolean
    )

    /**
     * Authenticate user and get their company/shop assignments
     */
    suspend fun authenticateUser(username: String, password: String): LoginResult {
        // Database reads and the bcrypt check are blocking, so they run on the IO dispatcher
        // rather than the caller's thread.
        return withContext(Dispatchers.IO) {
            try {
                // Find user by username
                val user = db.userDao().getUserByUsername(username)
                    ?: return@withContext LoginResult(false, message = "User not found")

                // Verify password
                if (!BCrypt.checkpw(password, user.passwordHash)) {
                    return@withContext LoginResult(false, message = "Invalid password")
                }

                // Get user's company and shop assignments
                val userCompanyShops = db.userCompanyShopDao()
                    .getUserCompanyShops(user.userId)
                    .first()

                // A correct password still fails login when the user has no active assignments;
                // the query already leaves inactive ones out.
                if (userCompanyShops.isEmpty()) {
                    return@withContext LoginResult(false, message = "User has no company/shop assignments")
                }

                // Collect unique companies and shops
                val companies = mutableListOf<CompanyEntity>()
                val shops = mutableListOf<ShopEntity>()
                var defaultCompanyId: Long? = null
                var defaultShopId: Int? = null

                userCompanyShops.forEach { userCompanyShop ->
                    // Get company
                    val company = db.companyDao().getCompanyById(userCompanyShop.companyId)
                    // Rows whose company lookup returns null are skipped. Duplicates are dropped
                    // by id, and first-seen order is kept.
                    if (company != null && companies.none { it.companyId == company.companyId }) {
                        companies.add(company)
                    }

                    // Get shop
                    val shop = db.shopDao().getShopById(userCompanyShop.shopId)
                    if (shop != null && shops.none { it.id == shop.id }) {
                        shops.add(shop)
                    }

                    // Track defaults
                    if (userCompanyShop.isDefault) {
                        // When several assignments are flagged default, the last one in list order
                        // wins. Company and shop defaults always come from that same row, even if
                        // its company or shop lookup returned null.
                        defaultCompanyId = userCompanyShop.companyId
                        defaultShopId = userCompanyShop.shopId
                    }
                }

                // Use first company if no default set
                if (defaultCompanyId == null && companies.isNotEmpty()) {
                    // These fallbacks are picked independently, each from the first resolved
                    // entity in assignment order. The chosen shop need not belong to the chosen
                    // company.
                    defaultCompanyId = companies.first().companyId
                }

                // Use first shop if no default set
                if (defaultShopId == null && shops.isNotEmpty()) {
                    defaultShopId = shops.first().id
                }

                LoginResult(
                    success = true,
                    user = user,
                    companies = companies,
                    shops = shops,
                    defaultCompanyId = defaultCompanyId,
                    defaultShopId = defaultShopId
                )

            } catch (e: Exception) {
                Timber.e(e, "Authentication error: ${e.message}")
                // Any exception, including one from BCrypt on a malformed stored hash, becomes a
                // failed result carrying the exception message.
                LoginResult(false, message = "Authentication failed: ${e.message}")
            }
        }
    }

    /**
     * Get user permissions for specific company/shop context
     */
    suspend fun getUserPermissions(
        userId: Long,
        companyId: Long? = null,
        shopId: Int? = null
    ): UserPermissions? {
        return withContext(Dispatchers.IO) {
            try {
                // Get user's assignments for this context
                val userCompanyShops = if (companyId != null && shopId != null) {
                    // Specific context requested
                    listOfNotNull(
                        db.userCompanyShopDao().getUserCompanyShop(userId, companyId, shopId)
                    )
                } else {
                    // Get active assignments, limited to the requested company when one is given
                    db.userCompanyShopDao().getUserCompanyShops(userId).first()
                        .filter { companyId == null || it.companyId == companyId }
                }

                // The queries count active assignments only. When both ids are given, an exact user, company
                // and shop match must exist. Otherwise any assignment in the requested company (or
                // any assignment when no company is given) counts, and the first one becomes primary.
                if (userCompanyShops.isEmpty()) {
                    return@withContext null
                }

                // Use the first assignment for permission context
                val primaryAssignment = userCompanyShops.first()

                // Get role and permissions
                val role = db.roleDao().getRoleById(primaryAssignment.roleId)
                    ?: return@withContext null

                // Get role permissions
                val rolePermissions = if (companyId != null) {
                    // Passing companyId alone selects company-scoped permissions. The role comes
                    // from the first of the user's assignments in that company.
                    db.rolePermissionDao().getRolePermissions(primaryAssignment.roleId, companyId)
                } else {
                    // For global context, get system-wide permissions
                    db.rolePermissionDao().getGlobalRolePermissions(primaryAssignment.roleId)
                }

                // Get permission details
                val permissionIds = rolePermissions?.map { it.permissionId }
                // A null or empty id list skips the lookup, so the result is always a list, never
                // null.
                val permissions = if (!permissionIds.isNullOrEmpty()) {
                    db.permissionDao().getPermissionsByIds(permissionIds) ?: emptyList()
                } else {
                    emptyList()
                }

                // companyId and shopId echo the arguments and stay null when they were not given.
                UserPermissions(
                    userId = userId,
                    companyId = companyId,
                    shopId = shopId,
                    permissions = permissions,
                    roleLevel = role.level,
                    canAccessAllShops = primaryAssignment.canViewAllShops,
                    canManageUsers = primaryAssignment.canManageUsers
                )

            } catch (e: Exception) {
                Timber.e(e, "Error getting user permissions: ${e.message}")
                null
            }
        }
    }

    /**
     * Check if user has specific permission
     */
    suspend fun hasPermission(
        userId: Long,
        permissionName: String,
        companyId: Long? = null,
        shopId: Int? = null
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val userPermissions = getUserPermissions(userId, companyId, shopId)
                // The name must match exactly, including case. A null permission context yields
                // false.
                userPermissions?.permissions?.any { it.permissionName == permissionName } ?: false
            } catch (e: Exception) {
                Timber.e(e, "Error checking permission: ${e.message}")
                false
            }
        }
    }

    /**
     * Check if user can access specific shop
     */
    suspend fun canAccessShop(userId: Long, shopId: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Only active assignments grant access. first() takes the flow's current snapshot
                // and does not keep observing.
                db.userCompanyShopDao().getUserCompanyShops(userId).first()
                    .any { it.shopId == shopId && it.isActive }
            } catch (e: Exception) {
                Timber.e(e, "Error checking shop access: ${e.message}")
                false
            }
        }
    }

    /**
     * Check if user can access specific company
     */
    suspend fun canAccessCompany(userId: Long, companyId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                db.userCompanyShopDao().getUserCompanyShops(userId).first()
                    .any { it.companyId == companyId && it.isActive }
            } catch (e: Exception) {
                Timber.e(e, "Error checking company access: ${e.message}")
                false
            }
        }
    }

    /**
     * Get super admin status
     */
    suspend fun isSuperAdmin(userId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Check if user has any role with system-wide scope
                val userCompanyShops = db.userCompanyShopDao().getUserCompanyShops(userId).first()
                userCompanyShops.any { userCompanyShop ->
                    val role = db.roleDao().getRoleById(userCompanyShop.roleId)
                    // The user qualifies only if some assigned role has level 1 and scope exactly
                    // "GLOBAL". Assignments whose role is missing are skipped.
                    role?.level == 1 && role.scope == "GLOBAL" // Super admin level
                }
            } catch (e: Exception) {
                Timber.e(e, "Error checking super admin status: ${e.message}")
                false
            }
        }
    }

    /**
     * Logout user; no session data is kept, so this only logs the logout
     */
    suspend fun logout() {
        withContext(Dispatchers.IO) {
            try {
                // No stored state is cleared here; the call only writes a log line.
                Timber.d("User logged out successfully")
            } catch (e: Exception) {
                Timber.e(e, "Error during logout: ${e.message}")
            }
        }
    }

    /**
     * Switch user context (company/shop)
     */
    suspend fun switchContext(userId: Long, companyId: Long?, shopId: Int?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Verify user has access to the requested context
                if (companyId != null && !canAccessCompany(userId, companyId)) {
                    return@withContext false
                }

                if (shopId != null && !canAccessShop(userId, shopId)) {
                    return@withContext false
                }

                if (companyId != null && shopId != null &&
                    db.userCompanyShopDao().getUserCompanyShops(userId).first()
                        .none { it.companyId == companyId && it.shopId == shopId }
                ) {
                    return@withContext false
                }

                // Success only means the checks passed. Nothing about the new context is stored.
                true
            } catch (e: Exception) {
                Timber.e(e, "Error switching context: ${e.message}")
                false
            }
        }
    }
}
