package com.bs.erp.pos.service

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Service to filter data based on user's company and shop associations
 */
class DataFilterService(private val database: AppDatabase) {

    /**
     * Built on first use, so it is only created when an admin check actually runs.
     */
    private val initialSetupService: InitialSetupService by lazy {
        InitialSetupService(database)
    }

    /**
     * Permission snapshot taken from the user's default association, plus the user ID.
     */
    data class UserContext(
        val userId: Long,
        val companyId: Long,
        val shopId: Int,
        val roleId: Long,
        val accessLevel: String,
        val canViewAllShops: Boolean,
        val canManageUsers: Boolean,
        val canViewReports: Boolean
    )

    /**
     * Get list of company IDs user can access
     */
    suspend fun getAccessibleCompanyIds(userId: Long): List<Long> {
        /**
         * Any failure yields an empty list, so callers treat errors as no access.
         */
        return try {
            val isAdmin = initialSetupService.isCurrentUserAdmin(userId)
            // Admins see every active company. Regular users see only companies in their
            // associations, with duplicates removed because one company can have several shop
            // rows.
            if (isAdmin) {
                // Admin can access all companies
                database.companyDao().getAllActiveCompanies().first().map { it.companyId }
            } else {
                // Regular users can only access assigned companies
                database.userCompanyShopDao().getUserCompanyShops(userId).first()
                    .map { it.companyId }
                    .distinct()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting accessible company IDs for user $userId")
            emptyList()
        }
    }

    /**
     * Get list of shop IDs user can access for a specific company
     */
    suspend fun getAccessibleShopIds(userId: Long, companyId: Long? = null): List<Int> {
        return try {
            val isAdmin = initialSetupService.isCurrentUserAdmin(userId)
            
            if (isAdmin) {
                // Admin can access all shops
                if (companyId != null) {
                    // Admin shop lists come from the shop table, not from associations.
                    database.shopDao().getShopsByCompany(companyId).first().map { it.id }
                } else {
                    database.shopDao().getAllShops().first().map { it.id }
                }
            } else {
                // Regular users can only access assigned shops
                if (companyId != null) {
                    // Shop IDs are not deduplicated here; the contains() checks that use this list
                    // are unaffected.
                    database.userCompanyShopDao().getUserCompanyShopsForCompany(userId, companyId).first()
                        .map { it.shopId }
                } else {
                    database.userCompanyShopDao().getUserCompanyShops(userId).first()
                        .map { it.shopId }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting accessible shop IDs for user $userId")
            emptyList()
        }
    }

    /**
     * Check if user can access a specific company
     */
    suspend fun canAccessCompany(userId: Long, companyId: Long): Boolean {
        return try {
            // getAccessibleCompanyIds already returns an empty list on error, so a failure here
            // also ends in false.
            getAccessibleCompanyIds(userId).contains(companyId)
        } catch (e: Exception) {
            Timber.e(e, "Error checking company access for user $userId, company $companyId")
            false
        }
    }

    /**
     * Check if user can access a specific shop
     */
    suspend fun canAccessShop(userId: Long, shopId: Int, companyId: Long? = null): Boolean {
        return try {
            getAccessibleShopIds(userId, companyId).contains(shopId)
        } catch (e: Exception) {
            Timber.e(e, "Error checking shop access for user $userId, shop $shopId")
            false
        }
    }

    /**
     * Get default company ID for user, or null if no association is marked default
     */
    suspend fun getDefaultCompanyId(userId: Long): Long? {
        return try {
            val userCompanyShops = database.userCompanyShopDao().getUserCompanyShops(userId).first()
            // Takes the first row marked default. getDefaultShopId reads the same list, so both
            // agree while only one row is marked.
            userCompanyShops.firstOrNull { it.isDefault }?.companyId
        } catch (e: Exception) {
            Timber.e(e, "Error getting default company for user $userId")
            null
        }
    }

    /**
     * Get default shop ID for user, or null if no association is marked default
     */
    suspend fun getDefaultShopId(userId: Long): Int? {
        return try {
            val userCompanyShops = database.userCompanyShopDao().getUserCompanyShops(userId).first()
            userCompanyShops.firstOrNull { it.isDefault }?.shopId
        } catch (e: Exception) {
            Timber.e(e, "Error getting default shop for user $userId")
            null
        }
    }

    /**
     * Get default user company shop association for user
     */
    suspend fun getDefaultUserCompanyShop(userId: Long): UserCompanyShopEntity? {
        return try {
            database.userCompanyShopDao().getDefaultUserCompanyShop(userId)
        } catch (e: Exception) {
            Timber.e(e, "Error getting default user company shop for user $userId")
            null
        }
    }

    /**
     * Set default company and shop for user
     */
    suspend fun setDefaultUserCompanyShop(userId: Long, companyId: Long, shopId: Int): Boolean {
        return try {
            // Verify user has access to this company and shop
            if (!canAccessCompany(userId, companyId) || !canAccessShop(userId, shopId, companyId)) {
                Timber.w("User $userId cannot access company $companyId or shop $shopId")
                return false
            }

            // Clear existing defaults and set new one
            database.userCompanyShopDao().clearDefaultUserCompanyShops(userId)
            // Defaults are cleared first so that only the new pair ends up marked as default.
            database.userCompanyShopDao().setDefaultUserCompanyShop(userId, companyId, shopId)
            // Runs only after the default is set; a failure in any of the three calls is caught
            // below and returns false.
            database.userCompanyShopDao().updateLastAccessed(userId, companyId, shopId)
            
            Timber.d("Set default company $companyId and shop $shopId for user $userId")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error setting default user company shop: ${e.message}")
            false
        }
    }

    /**
     * Get all user-company-shop associations for a user
     */
    suspend fun getUserCompanyShopAssociations(userId: Long): List<UserCompanyShopEntity> {
        return try {
            database.userCompanyShopDao().getUserCompanyShops(userId).first()
        } catch (e: Exception) {
            Timber.e(e, "Error getting user company shop associations for user $userId")
            emptyList()
        }
    }

    /**
     * Check if user has permission to manage other users
     */
    suspend fun canManageUsers(userId: Long): Boolean {
        return try {
            val isAdmin = initialSetupService.isCurrentUserAdmin(userId)
            if (isAdmin) {
                true
            } else {
                val userAssociations = getUserCompanyShopAssociations(userId)
                // Any single association grants this, whatever its company or shop.
                userAssociations.any { it.canManageUsers }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking user management permission for user $userId")
            false
        }
    }

    /**
     * Check if user can view all shops in a company
     */
    suspend fun canViewAllShops(userId: Long, companyId: Long): Boolean {
        return try {
            val isAdmin = initialSetupService.isCurrentUserAdmin(userId)
            if (isAdmin) {
                true
            } else {
                val userAssociations = database.userCompanyShopDao().getUserCompanyShopsForCompany(userId, companyId).first()
                // Unlike canManageUsers, only associations for this company are checked.
                userAssociations.any { it.canViewAllShops }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking view all shops permission for user $userId, company $companyId")
            false
        }
    }

    /**
     * Get current user context with all permissions
     */
    suspend fun getCurrentUserContext(userId: Long): UserContext? {
        return try {
            // Uses the DAO's own default query rather than scanning the association list like
            // getDefaultCompanyId does.
            val userCompanyShop = getDefaultUserCompanyShop(userId)
            // Null when no default association exists, even for an admin.
            userCompanyShop?.let { ucs ->
                UserContext(
                    userId = userId,
                    companyId = ucs.companyId,
                    shopId = ucs.shopId,
                    roleId = ucs.roleId,
                    accessLevel = ucs.accessLevel,
                    canViewAllShops = ucs.canViewAllShops,
                    canManageUsers = ucs.canManageUsers,
                    canViewReports = ucs.canViewReports
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting current user context for user $userId")
            null
        }
    }
}
