package com.bs.erp.pos.service

import com.bs.erp.common.db.AppDatabase
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Service to handle initial setup and system status checks
 */
class InitialSetupService(
    private val database: AppDatabase
) {
    
    /**
     * Check if the system has been initialized with at least one company, user, and admin
     */
    suspend fun isSystemInitialized(): Boolean {
        // Any exception makes this return false, so a database error reads as "not initialized"
        // rather than failing.
        return try {
            val companyCount = database.companyDao().getActiveCompanyCount()
            val userCount = database.userDao().getUserCount()
            val adminExists = hasAdminUser()
            
            Timber.d("System check - Companies: $companyCount, Users: $userCount, Has Admin: $adminExists")
            
            companyCount > 0 && userCount > 0 && adminExists
        } catch (e: Exception) {
            Timber.e(e, "Error checking system initialization status")
            false
        }
    }
    
    /**
     * Check if there's at least one admin user in the system
     */
    private suspend fun hasAdminUser(): Boolean {
        return try {
            // Check if any user has admin-level roles (level 2 or lower)
            val users = database.userDao().getAllUsersWithDetails().first()
            // A user counts as admin only when their single role has level 2 or lower, so a lower
            // level means more privilege. A user with no role, or a role with no level, never
            // counts.
            users.any { user ->
                user.role?.level?.let { level -> 
                    level <= 2
                } ?: false
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking for admin users")
            false
        }
    }
    
    /**
     * Get initial setup status - whether user can perform initial setup
     */
    suspend fun canPerformInitialSetup(): Boolean {
        // Setup is allowed only while the active-company count is exactly zero. If the count
        // cannot be read, setup is refused.
        return try {
            val companyCount = database.companyDao().getActiveCompanyCount()
            // Only allow initial setup if no companies exist
            companyCount == 0
        } catch (e: Exception) {
            Timber.e(e, "Error checking initial setup permission")
            false
        }
    }
    
    /**
     * Check whether the given user has an admin-level role
     */
    suspend fun isCurrentUserAdmin(userId: Long): Boolean {
        return try {
            val user = database.userDao().getUserById(userId)
            if (user != null) {
                // Check user's roles for admin level (level 2 or lower)
                val userWithRoles = database.userDao().getUserWithRolesAndPermissions(userId)
                // Here the user may hold several roles, and one role with level 2 or lower is
                // enough. A missing user or a null role lookup yields false.
                userWithRoles?.roles?.any { role ->
                    role.level <= 2
                } ?: false
            } else {
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking admin status for user $userId")
            false
        }
    }
    
    /**
     * Check if user can create other users (only global admins)
     */
    suspend fun canCreateUsers(userId: Long): Boolean {
        // This applies the same admin rule as isCurrentUserAdmin.
        return isCurrentUserAdmin(userId)
    }
    
    /**
     * Check if user can create companies (only global admins)
     */
    suspend fun canCreateCompanies(userId: Long): Boolean {
        return isCurrentUserAdmin(userId)
    }
    
    /**
     * Check if user can create shops (global admins or users assigned to the company)
     */
    suspend fun canCreateShops(userId: Long, companyId: Long? = null): Boolean {
        return try {
            // Global admins can always create shops
            if (isCurrentUserAdmin(userId)) {
                true
            } else if (companyId != null) {
                // Check if user has any assignment within the specific company
                val userCompanyShops = database.userCompanyShopDao().getUserCompanyShopsForCompany(userId, companyId).first()
                userCompanyShops.isNotEmpty()
            } else {
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking shop creation permission for user $userId")
            false
        }
    }
    
    /**
     * Get companies accessible to current user
     */
    suspend fun getAccessibleCompanies(userId: Long): List<Long> {
        return try {
            if (isCurrentUserAdmin(userId)) {
                // Global admins can see all companies
                database.companyDao().getAllActiveCompanies().first().map { it.companyId }
            } else {
                // Regular users only see companies they have access to
                database.userCompanyShopDao().getUserCompanyShops(userId).first()
                    .map { it.companyId }
                    .distinct()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting accessible companies for user $userId")
            emptyList()
        }
    }
    
    /**
     * Get shops accessible to current user
     */
    suspend fun getAccessibleShops(userId: Long, companyId: Long? = null): List<Int> {
        return try {
            // Admins get every shop, optionally limited to one company. Non-admins get only the
            // shops in their own assignments.
            if (isCurrentUserAdmin(userId)) {
                // Global admins can see all shops
                if (companyId != null) {
                    database.shopDao().getShopsByCompany(companyId).first().map { it.id }
                } else {
                    database.shopDao().getAllShops().first().map { it.id }
                }
            } else {
                // Regular users only see shops they have access to
                if (companyId != null) {
                    database.userCompanyShopDao().getUserCompanyShopsForCompany(userId, companyId)
                        .first().map { it.shopId }
                } else {
                    database.userCompanyShopDao().getUserCompanyShops(userId).first()
                        .map { it.shopId }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting accessible shops for user $userId")
            emptyList()
        }
    }
}
