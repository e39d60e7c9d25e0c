package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.MyApp
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manager class for handling shop selection logic based on user permissions.
 * Provides functionality to get accessible shops, manage shop selection,
 * and enforce shop-based access control.
 */
@Singleton
class ShopSelectionManager @Inject constructor(
    private val permissionManager: PermissionManager
) {
    
    private val user by lazy { User.getInstance(MyApp.appContext) }
    private val database by lazy { AppDatabase.getDatabase(MyApp.appContext) }
    
    companion object {
        /**
         * Both keys live in the "shop_selection" preferences file and are always written and
         * removed together.
         */
        private const val KEY_CURRENT_SHOP_ID = "current_shop_id"
        private const val KEY_CURRENT_SHOP_NAME = "current_shop_name"
    }
    
    /**
     * Get list of shops that the current user can access.
     */
    suspend fun getAccessibleShops(): List<ShopEntity> {
        val accessibleShopIds = permissionManager.getUserAccessibleShops()
        
        // With no accessible ids the database is not read at all.
        if (accessibleShopIds.isEmpty()) {
            return emptyList()
        }
        
        // first() takes one snapshot of the Flow rather than observing later changes.
        val allShops = database.shopDao().getAllShops().first()
        
        // Filter shops based on user's accessible shop IDs
        return allShops.filter { shop ->
            accessibleShopIds.contains(shop.id.toLong())
        }
    }
    
    /**
     * Get all shops available for selection (same as accessible shops for current user).
     * This ensures users only see shops they actually have permission to access.
     */
    suspend fun getShopsForSelection(): List<ShopEntity> {
        return getAccessibleShops()
    }
    
    /**
     * Set the current working shop for the user session.
     * Validates that the user has access to the specified shop.
     */
    suspend fun setCurrentShop(shopId: Long) {
        // The access check runs before any database read, so a denied id throws even if the shop
        // exists.
        if (!permissionManager.hasShopAccess(shopId)) {
            throw SecurityException("User does not have access to shop $shopId")
        }
        
        // The DAO lookup takes an Int, so the Long id is narrowed with toInt().
        val shop = database.shopDao().getShopById(shopId.toInt())
        // An unknown id stores nothing, throws nothing, and leaves any earlier selection in place.
        if (shop != null) {
            // Store in shared preferences
            val prefs = MyApp.appContext.getSharedPreferences("shop_selection", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putLong(KEY_CURRENT_SHOP_ID, shopId)
                // The name is cached next to the id so getCurrentShopName() needs no database
                // read; a later rename is not reflected until the shop is set again.
                putString(KEY_CURRENT_SHOP_NAME, shop.name)
                // apply() updates the in-memory preferences at once, so a following
                // getCurrentShopId() sees the new id while the disk write finishes in the
                // background.
                apply()
            }
        }
    }
    
    /**
     * Get the current working shop ID.
     * Returns null if no shop is currently selected.
     */
    fun getCurrentShopId(): Long? {
        val prefs = MyApp.appContext.getSharedPreferences("shop_selection", Context.MODE_PRIVATE)
        // -1 marks "no selection", so a shop whose id is -1 would read back as none.
        val shopId = prefs.getLong(KEY_CURRENT_SHOP_ID, -1L)
        return if (shopId != -1L) shopId else null
    }
    
    /**
     * Get the current working shop name.
     */
    fun getCurrentShopName(): String? {
        val prefs = MyApp.appContext.getSharedPreferences("shop_selection", Context.MODE_PRIVATE)
        return prefs.getString(KEY_CURRENT_SHOP_NAME, null)
    }
    
    /**
     * Get the current working shop entity.
     */
    suspend fun getCurrentShop(): ShopEntity? {
        val shopId = getCurrentShopId() ?: return null
        return database.shopDao().getShopById(shopId.toInt())
    }
    
    /**
     * Automatically select a shop.
     * Super admins keep their current shop if they still have access to it,
     * otherwise the first accessible shop is selected.
     * Regular users get their first accessible shop selected.
     */
    suspend fun autoSelectShop(): ShopEntity? {
        val accessibleShops = getAccessibleShops()
        
        if (permissionManager.isSuperAdminGlobal()) {
            // Only return current shop if it exists and user has access to it
            val currentShopId = getCurrentShopId()
            // The stored id is rechecked because preferences persist across sessions and access
            // may have been revoked since.
            if (currentShopId != null && permissionManager.hasShopAccess(currentShopId)) {
                // If the stored shop no longer exists, falls through to select another shop.
                getCurrentShop()?.let { return it }
            }
            // If no valid current shop, select the first accessible one
            return if (accessibleShops.isEmpty()) null else {
                // "First" follows the order returned by getAllShops(), which the filter keeps.
                val firstShop = accessibleShops.first()
                setCurrentShop(firstShop.id.toLong())
                firstShop
            }
        }
        
        // For regular users with exactly one shop, auto-select it
        if (accessibleShops.size == 1) {
            val shop = accessibleShops.first()
            setCurrentShop(shop.id.toLong())
            return shop
        }
        
        // For regular users with no shops, nothing can be selected
        if (accessibleShops.isEmpty()) {
            return null
        }
        
        // For regular users with multiple shops, auto-select the first one
        val firstShop = accessibleShops.first()
        setCurrentShop(firstShop.id.toLong())
        return firstShop
    }
    
    /**
     * Check if shop selection should be forced (only for super admins).
     */
    suspend fun isShopSelectionRequired(): Boolean {
        return permissionManager.isSuperAdminGlobal()
    }
    
    /**
     * Clear the current shop selection.
     */
    fun clearCurrentShop() {
        val prefs = MyApp.appContext.getSharedPreferences("shop_selection", Context.MODE_PRIVATE)
        prefs.edit().apply {
            remove(KEY_CURRENT_SHOP_ID)
            remove(KEY_CURRENT_SHOP_NAME)
            apply()
        }
    }
    
    /**
     * Validate that the user has access to the given shop.
     */
    suspend fun validateShopAccess(shopId: Long): Boolean {
        return permissionManager.hasShopAccess(shopId)
    }
    
    /**
     * Get shop selection context for UI components.
     * Returns information about selection capabilities.
     */
    suspend fun getShopSelectionContext(): ShopSelectionContext {
        val accessibleShops = getAccessibleShops()
        val currentShop = getCurrentShop()
        val isSelectionRequired = isShopSelectionRequired()
        val canSelectAnyShop = permissionManager.isSuperAdminGlobal()
        
        return ShopSelectionContext(
            accessibleShops = accessibleShops,
            currentShop = currentShop,
            isSelectionRequired = isSelectionRequired,
            canSelectAnyShop = canSelectAnyShop
        )
    }
    
    /**
     * Context information for shop selection UI components.
     */
    data class ShopSelectionContext(
        val accessibleShops: List<ShopEntity>,
        val currentShop: ShopEntity?,
        val isSelectionRequired: Boolean,
        val canSelectAnyShop: Boolean
    )
}
