package com.bs.erp.pos.util

import android.content.Context
import android.util.Log
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.subscription.SubscriptionManager
import kotlinx.coroutines.flow.first

/**
 * Subscription Based Report Manager
 * 
 * Manages shop selection and report viewing based on subscription limits:
 * - Subscription value 1: 1 shop
 * - Subscription value 2: up to 2 shops
 * - Subscription value 3: up to 5 shops
 * - Subscription value 4: up to 10 shops
 */
class SubscriptionReportManager(private val context: Context) {
    
    private val permissionManager = PermissionManager(
        AppDatabase.getDatabase(context).roleDao(),
        AppDatabase.getDatabase(context).shopDao()
    )
    
    private val database = AppDatabase.getDatabase(context)
    
    /**
     * Get maximum number of shops that can be selected for reports based on subscription
     */
    fun getMaxShopLimit(): Int {
        // Subscription values outside 1..4 fall back to the single-shop limit, so an unknown tier
        // never widens access.
        return when (SubscriptionManager.getCurrentSubscriptionValue(context)) {
            1 -> 1
            2 -> 2
            3 -> 5
            4 -> 10
            else -> 1
        }
    }
    
    /**
     * Get user's accessible shops (respects subscription limits)
     */
    suspend fun getAccessibleShopsForReports(): List<ShopEntity> {
        // Without a current user no shop list is built, so every caller here sees an empty result.
        if (permissionManager.getCurrentUserId() == null) {
            Log.w("SubscriptionReportManager", "User ID is null")
            return emptyList()
        }
        
        // Both role checks are always evaluated
        val isSuperAdmin = permissionManager.isSuperAdminGlobal()
        val isCompanyAdmin = permissionManager.isCompanyAdmin()
        
        val isSuperOrCompanyAdmin = isSuperAdmin || isCompanyAdmin
        
        return if (isSuperOrCompanyAdmin) {
            // Super/Company Admin can access all shops but limited by subscription
            val allShops = database.shopDao().getAllShops().first()
            val maxShops = getMaxShopLimit()
            
            // Return shops up to subscription limit
            if (allShops.size > maxShops) {
                // take() keeps the first shops in the order getAllShops emits them, so that order
                // decides which shops survive the cap.
                allShops.take(maxShops)
            } else {
                allShops
            }
        } else {
            // Individual/Staff users only see their assigned shops
            val userShopIds = permissionManager.getUserAccessibleShops()
            
            // Get full shop details for the assigned shops
            val allShops = database.shopDao().getAllShops().first()
            // The id is widened to Long to match the element type of userShopIds; an Int would
            // never equal a boxed Long in contains().
            val accessibleShops = allShops.filter { shop ->
                userShopIds.contains(shop.id.toLong())
            }
            
            // Respect subscription limits also for individual users
            val maxShops = getMaxShopLimit()
            if (accessibleShops.size > maxShops) {
                accessibleShops.take(maxShops)
            } else {
                accessibleShops
            }
        }
    }
    
    /**
     * Get shop IDs that user can access for reports
     */
    suspend fun getAccessibleShopIdsForReports(): List<Int> {
        return getAccessibleShopsForReports().map { it.id }
    }
    
    /**
     * Create report options for shop selection based on subscription
     */
    suspend fun getShopSelectionOptionsForReports(): List<ShopReportOption> {
        val accessibleShops = getAccessibleShopsForReports()
        // Roles are checked again here because getAccessibleShopsForReports returns only shops,
        // not the role it used.
        val isSuperAdmin = permissionManager.isSuperAdminGlobal()
        val isCompanyAdmin = permissionManager.isCompanyAdmin()
        val isSuperOrCompanyAdmin = isSuperAdmin || isCompanyAdmin
        
        val options = mutableListOf<ShopReportOption>()
        
        // For super/company admin users with multiple shops, provide combined options
        if (isSuperOrCompanyAdmin && accessibleShops.size > 1) {
            // All shops combined option
            val allShopsLabel = "All Shops (${accessibleShops.size})"
            options.add(ShopReportOption(
                title = allShopsLabel,
                shopIds = accessibleShops.map { it.id },
                isCombinedReport = true
            ))
        }
        
        // Individual shop options
        accessibleShops.forEach { shop ->
            options.add(ShopReportOption(
                title = shop.name,
                shopIds = listOf(shop.id),
                isCombinedReport = false
            ))
        }
        
        // Multi-shop combinations based on subscription limits
        if (isSuperOrCompanyAdmin && accessibleShops.size > 1) {
            val maxShops = getMaxShopLimit()
            
            if (maxShops >= 2 && accessibleShops.size >= 2) {
                // 2-shop combinations
                for (i in 0 until accessibleShops.size) {
                    // The list is already capped at maxShops, so the bound reaches the end of the
                    // list and every pair is produced. With shops A, B, C this gives A+B, A+C,
                    // B+C.
                    for (j in i + 1 until minOf(accessibleShops.size, i + maxShops)) {
                        val shop1 = accessibleShops[i]
                        val shop2 = accessibleShops[j]
                        options.add(ShopReportOption(
                            title = "${shop1.name} + ${shop2.name}",
                            shopIds = listOf(shop1.id, shop2.id),
                            isCombinedReport = true
                        ))
                    }
                }
            }
            
            if (maxShops >= 3 && accessibleShops.size >= 3) {
                // 3-shop combinations of consecutive shops
                for (i in 0 until accessibleShops.size) {
                    if (i + 2 < accessibleShops.size) {
                        // Only consecutive runs of three are offered. With A, B, C, D this gives
                        // A+B+C and B+C+D.
                        val subList = accessibleShops.subList(i, minOf(i + 3, accessibleShops.size))
                        if (subList.size == 3) {
                            val title = subList.joinToString(" + ") { it.name }
                            options.add(ShopReportOption(
                                title = title,
                                shopIds = subList.map { it.id },
                                isCombinedReport = true
                            ))
                        }
                    }
                }
            }
        }
        
        // Remove duplicates
        val uniqueOptions = options.distinctBy { it.shopIds.sorted().joinToString(",") }
        
        // The key is the sorted id list, and distinctBy keeps the first occurrence. With two shops
        // the A+B pair repeats "All Shops" and is dropped. With three shops the A+B+C run is
        // dropped the same way.
        return uniqueOptions
    }
    
    /**
     * Check if user can view combined reports (super admin or company admin)
     */
    suspend fun canViewCombinedReports(): Boolean {
        if (permissionManager.isSuperAdminGlobal()) {
            return true
        }
        return permissionManager.isCompanyAdmin()
    }
    
    /**
     * Check if user can view individual shop reports
     */
    suspend fun canViewIndividualShopReports(): Boolean {
        // Every user, including one without admin roles, may view single-shop reports.
        return true
    }
    
    /**
     * Validate shop selection based on subscription limits
     */
    fun validateShopSelection(selectedShopIds: List<Int>): Boolean {
        val maxShops = getMaxShopLimit()
        // Only the count is checked, so an empty selection passes and repeated ids each count
        // toward the limit.
        return selectedShopIds.size <= maxShops
    }
    
    /**
     * Get subscription information for display
     */
    fun getCurrentSubscriptionName(): String {
        return SubscriptionManager.getCurrentSubscription(context).displayName
    }
    
    /**
     * Get subscription value
     */
    fun getCurrentSubscriptionValue(): Int {
        return SubscriptionManager.getCurrentSubscriptionValue(context)
    }
}
