/*
 * Decides whether the current user may create companies, shops, users or products, or open a
 * company, and returns a ValidationResult with an allowed flag and a user-facing message. The
 * company, shop and user checks first ask PermissionManager about the user's role. Each creation
 * check then asks AccessManager for a quota, and if one is returned, that quota alone decides the
 * result. Without one, it counts rows through the database DAOs and compares them with a fixed
 * per-tier table keyed by the subscription value. The product check has no role step.
 */
package com.bs.erp.pos.util

import android.content.Context

import com.bs.erp.access.AccessManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.subscription.SubscriptionManager

import kotlinx.coroutines.flow.first

/**
 * Validation manager for subscription-based restrictions.
 * Checks limits before allowing creation of companies, shops, users, and products.
 */
class SubscriptionValidationManager(private val context: Context) {
    
    /**
     * Both fields are built at construction, and PermissionManager reads roles and shops through
     * this same database's DAOs.
     */
    private val database = AppDatabase.getDatabase(context)
    private val permissionManager = PermissionManager(
        database.roleDao(),
        database.shopDao()
    )
    
    /**
     * Get current subscription value, preferring the tier reported by AccessManager.
     */
    private fun getCurrentSubscriptionValue(): Int {
        // Only a positive tier is used; a null, zero or negative tier falls back to the stored
        // value below.
        AccessManager.subscriptionTier(context)?.takeIf { it > 0 }?.let { return it }
        // Fall back to the locally stored subscription value.
        return SubscriptionManager.getCurrentSubscriptionValue(context)
    }
    
    /**
     * Get current subscription name for display
     */
    fun getCurrentSubscriptionName(): String {
        AccessManager.subscriptionPackageName(context)?.takeIf { it.isNotBlank() }?.let {
            // Only the first character is upper-cased, so "premium" becomes "Premium" and the rest
            // is kept as is; a null or blank name falls back to the stored subscription's display
            // name.
            return it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase() else char.toString() }
        }

        return SubscriptionManager.getCurrentSubscription(context).displayName
    }

    /**
     * Get subscription limits based on current subscription value.
     */
    fun getMaxCompanyLimit(): Int {
        // If AccessManager reports a quota object whose quota is null, this falls through to the
        // tier table instead of meaning unlimited.
        AccessManager.companyQuota(context)?.quota?.let { return it }

        // Tiers 1 to 3 and any unknown value allow one company; only tier 4 allows 4.
        return when (getCurrentSubscriptionValue()) {
            1 -> 1
            2 -> 1
            3 -> 1
            4 -> 4
            else -> 1
        }
    }

    fun getMaxShopLimit(): Int {
        // Same fall-through as the company limit when the reported quota value is null.
        AccessManager.shopQuota(context)?.quota?.let { return it }

        // The shop limit grows 1, 2, 4, 6 across tiers 1 to 4, and unknown values get 1.
        return when (getCurrentSubscriptionValue()) {
            1 -> 1
            2 -> 2
            3 -> 4
            4 -> 6
            else -> 1
        }
    }

    fun getMaxUserLimit(): Int {
        AccessManager.userQuota(context)?.quota?.let { return it }

        // The user limit grows 2, 6, 17, 32 across tiers 1 to 4, and unknown values get 2.
        return when (getCurrentSubscriptionValue()) {
            1 -> 2
            2 -> 6
            3 -> 17
            4 -> 32
            else -> 2
        }
    }

    fun getMaxProductLimit(): Int? {
        // Unlike the other limits, a reported product quota returns its value directly, so a null
        // quota here means unlimited rather than falling back to the table.
        AccessManager.productQuota(context)?.let { return it.quota }

        return when (getCurrentSubscriptionValue()) {
            1 -> 300
            2 -> 600
            3 -> 1000
            // A null return is how callers recognise an unlimited plan.
            4 -> null   // unlimited
            else -> 300
        }
    }
    
    /**
     * Check if user can create a new company
     */
    suspend fun canCreateCompany(): ValidationResult {
        // Check permission: user needs Company Admin or Super Admin role
        if (!permissionManager.canManageCompany()) {
            return ValidationResult(
                allowed = false,
                message = "You don't have permission to create companies. Company Admin or Super Admin role required."
            )
        }
        
        // When AccessManager supplies a quota, only its allowed flag decides; the local company
        // count and tier table are skipped, and a null quota prints as ∞.
        AccessManager.companyQuota(context)?.let { quota ->
            if (!quota.allowed) {
                return ValidationResult(
                    allowed = false,
                    message = AccessManager.companyQuotaDeniedMessage(context)
                )
            }
            return ValidationResult(
                allowed = true,
                message = "Can create company. Current: ${quota.used}/${quota.quota ?: "∞"}"
            )
        }

        val currentCount = database.companyDao().getActiveCompanyCount()
        val maxLimit = getMaxCompanyLimit()
        
        // The comparison is at-or-above, so with a limit of 1 and one active company, creation is
        // already denied.
        if (currentCount >= maxLimit) {
            return ValidationResult(
                allowed = false,
                message = "Company creation limit reached. Your ${getCurrentSubscriptionName()} plan " +
                        "allows up to $maxLimit company(ies). Please upgrade to create more companies."
            )
        }
        
        return ValidationResult(
            allowed = true,
            message = "Can create company. Current: $currentCount/$maxLimit"
        )
    }
    
    /**
     * Check if user can create a new shop
     * @param companyId Optional company ID to check shops for specific company
     */
    suspend fun canCreateShop(companyId: Long? = null): ValidationResult {
        // Check permission: user needs Shop Manager, Company Admin or Super Admin role
        if (!permissionManager.canManageShops()) {
            return ValidationResult(
                allowed = false,
                message = "You don't have permission to create shops. Shop Manager, Company Admin or Super Admin role required."
            )
        }
        
        AccessManager.shopQuota(context)?.let { quota ->
            if (!quota.allowed) {
                return ValidationResult(
                    allowed = false,
                    message = AccessManager.shopQuotaDeniedMessage(context)
                )
            }
            return ValidationResult(
                allowed = true,
                message = "Can create shop. Current: ${quota.used}/${quota.quota ?: "∞"}"
            )
        }

        // With a companyId, only that company's shops are counted, taken from the first emission
        // of the flow; otherwise all active shops count. The same limit applies either way.
        val currentCount = if (companyId != null) {
            database.shopDao().getShopsByCompany(companyId).first().size
        } else {
            database.shopDao().getActiveShopCount()
        }
        val maxLimit = getMaxShopLimit()
        
        if (currentCount >= maxLimit) {
            return ValidationResult(
                allowed = false,
                message = "Shop creation limit reached. Your ${getCurrentSubscriptionName()} plan " +
                        "allows up to $maxLimit shop(s). Please upgrade to create more shops."
            )
        }
        
        return ValidationResult(
            allowed = true,
            message = "Can create shop. Current: $currentCount/$maxLimit"
        )
    }
    
    /**
     * Check if user can create a new user
     */
    suspend fun canCreateUser(roleName: String?, shopId: Int? = null): ValidationResult {
        // Check permission: user needs Company Admin or Super Admin role
        if (!permissionManager.canManageUsers()) {
            return ValidationResult(
                allowed = false,
                message = "You don't have permission to create users. Company Admin or Super Admin role required."
            )
        }
        
        // As with companies and shops, a reported quota bypasses the local user count entirely.
        AccessManager.userQuota(context)?.let { quota ->
            if (!quota.allowed) {
                return ValidationResult(
                    allowed = false,
                    message = AccessManager.userQuotaDeniedMessage(context)
                )
            }
            return ValidationResult(
                allowed = true,
                message = "Can create user. Current: ${quota.used}/${quota.quota ?: "∞"}"
            )
        }

        val currentCount = database.userDao().getUserCount()
        val maxLimit = getMaxUserLimit()
        // One existing user is not counted against the limit
        val actualUserCount = (currentCount - 1).coerceAtLeast(0)
        
        // For example, with a limit of 2 and three stored users, the adjusted count is 2 and
        // creation is denied; with zero users the count is clamped to 0 rather than going
        // negative.
        if (actualUserCount >= maxLimit) {
            return ValidationResult(
                allowed = false,
                message = "User creation limit reached. Your ${getCurrentSubscriptionName()} plan " +
                        "allows up to $maxLimit user(s). Please upgrade to create more users."
            )
        }
        
        // roleName only appears in this message and does not affect the decision.
        return ValidationResult(
            allowed = true,
            message = "Can create user with role: $roleName ($actualUserCount/$maxLimit)"
        )
    }
    
    /**
     * Check if user can create a new product.
     */
    suspend fun canCreateProduct(): ValidationResult {
        // Product creation has no role check; only quotas decide.
        AccessManager.productQuota(context)?.let { quota ->
            if (!quota.allowed) {
                return ValidationResult(
                    allowed = false,
                    message = AccessManager.productQuotaDeniedMessage(context)
                )
            }
            return ValidationResult(
                allowed = true,
                message = "Can create product. Current: ${quota.used}/${quota.quota ?: "∞"}"
            )
        }

        // An unlimited plan returns before any products are loaded.
        val maxLimit = getMaxProductLimit() ?: return ValidationResult(
            allowed = true,
            message = "Can create product (unlimited)"
        )
        // Every product is loaded just to take the list size, so with 300 products and a limit of
        // 300 creation is denied.
        val currentCount = database.productDao().getAllProductsSync().size

        if (currentCount >= maxLimit) {
            return ValidationResult(
                allowed = false,
                message = "Product creation limit reached. Your ${getCurrentSubscriptionName()} plan " +
                        "allows up to $maxLimit product(s). Please upgrade to create more."
            )
        }

        return ValidationResult(
            allowed = true,
            message = "Can create product. Current: $currentCount/$maxLimit"
        )
    }

    /**
     * Remaining product slots. Returns null when the plan is unlimited.
     */
    suspend fun remainingProductSlots(): Int? {
        // A reported quota with a null value means unlimited, which is returned as null, matching
        // getMaxProductLimit.
        AccessManager.productQuota(context)?.let { quota ->
            val limit = quota.quota ?: return null
            // Clamped so overuse reads as zero slots: a quota of 300 with 310 used gives 0, not
            // -10.
            return (limit - quota.used).coerceAtLeast(0)
        }

        val maxLimit = getMaxProductLimit() ?: return null
        val currentCount = database.productDao().getAllProductsSync().size
        // Same clamping for the local count, e.g. limit 600 and 550 products gives 50.
        return (maxLimit - currentCount).coerceAtLeast(0)
    }

    /**
     * Check if user can open a company
     */
    suspend fun canOpenCompany(companyId: Long): ValidationResult {
        // Check permission: user needs appropriate role
        val isSuperAdmin = permissionManager.isSuperAdminGlobal()
        // Both role checks are always evaluated before the decision.
        val isCompanyAdmin = permissionManager.isCompanyAdmin()
        
        // Global super admins and company admins may open any company without their assignments
        // being looked up.
        if (isSuperAdmin || isCompanyAdmin) {
            return ValidationResult(
                allowed = true,
                message = "Can open company"
            )
        }
        
        // Check if user has access to this company
        val currentUserId = permissionManager.getCurrentUserId()
        // Without a current user id, no assignments are checked and access is denied.
        if (currentUserId != null) {
            // Only the first emission of the assignment flow is read, so this is a one-time
            // snapshot.
            val assignments = database.userCompanyShopDao()
                .getUserCompanyShops(currentUserId)
                .first()
            
            // One assignment to the requested company is enough, whatever shop it names.
            val hasAccess = assignments.any { it.companyId == companyId }
            if (hasAccess) {
                return ValidationResult(
                    allowed = true,
                    message = "Can open company"
                )
            }
        }
        
        return ValidationResult(
            allowed = false,
            message = "You don't have access to this company."
        )
    }
    
    /**
     * Get error message for subscription limit exceeded
     */
    fun getUpgradeMessage(currentLimit: Int, requiredLimit: Int, resourceType: String): String {
        // The suggested plan depends only on requiredLimit: 2 gives Standard, 3 to 5 Premium, 6 to
        // 32 Enterprise, and 1, 33 or more, zero or negative gives "Higher tier"; currentLimit is
        // only echoed in the text.
        return "Your current plan allows $currentLimit $resourceType(s). " +
                "To create up to $requiredLimit $resourceType(s), please upgrade to " +
                "${when {
                    requiredLimit >= 2 && requiredLimit < 3 -> "Standard"
                    requiredLimit >= 3 && requiredLimit < 6 -> "Premium"
                    requiredLimit >= 6 && requiredLimit < 33 -> "Enterprise"
                    else -> "Higher tier"
                }} plan."
    }
}
