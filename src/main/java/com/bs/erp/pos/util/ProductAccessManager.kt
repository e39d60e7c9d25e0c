/*
 * Decides which products the current user may see, sell, create, edit or delete by combining
 * permission answers from PermissionManager, the selected shop from ShopSelectionManager, and
 * product rows read from the app database. The read methods either load one product by id or take
 * the current list of all products, then keep only those whose shop passes getUserAccessibleShops
 * or hasShopAccess. validateProductCreation runs a super-admin bypass, then the create permission,
 * shop access and subscription quota in turn, and stops at the first failure.
 * getProductAccessSummary reuses the other methods to build counts and flags. Apart from the
 * lazily opened database, the class holds no state of its own.
 */
package com.bs.erp.pos.util

import com.bs.erp.MyApp
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Helper class for managing product access based on user permissions and shop access
 */
@Singleton
class ProductAccessManager @Inject constructor(
    private val permissionManager: PermissionManager,
    private val shopSelectionManager: ShopSelectionManager
) {
    
    /**
     * Opened on first use, so building this singleton does not touch the database;
     * MyApp.appContext must already be set by the time any product method runs.
     */
    private val database by lazy { AppDatabase.getDatabase(MyApp.appContext) }
    
    /**
     * Check if user can view products from a specific shop
     */
    suspend fun canViewProductInShop(shopId: Long): Boolean {
        // Only a membership test against the permission layer's shop list; no product or database
        // lookup is involved.
        val accessibleShops = permissionManager.getUserAccessibleShops()
        return shopId in accessibleShops
    }
    
    /**
     * Check if user can sell a specific product
     */
    suspend fun canSellProductInShop(productId: Long): Boolean {
        val accessibleShops = permissionManager.getUserAccessibleShops()
        // An empty shop list returns false before the database is queried.
        if (accessibleShops.isEmpty()) return false
        
        val product = database.productDao().getProductById(productId)
        // The product's shopId is converted with toLong so it can be matched against the Long shop
        // ids; an unknown product id gives false.
        return product != null && product.shopId.toLong() in accessibleShops
    }
    
    /**
     * Get products that user can access based on permissions and shop access
     */
    suspend fun getAccessibleProducts(): List<ProductEntity> {
        val accessibleShops = permissionManager.getUserAccessibleShops()
        if (accessibleShops.isEmpty()) return emptyList()
        
        // first() takes only the current snapshot of the flow, so the result will not update
        // later; filtering is done in memory over every product.
        val allProducts = database.productDao().getAllProducts().first()
        return allProducts.filter { it.shopId.toLong() in accessibleShops }
    }
    
    /**
     * Get products for current shop only
     */
    suspend fun getProductsForCurrentShop(): List<ProductEntity> {
        // With no selected shop this returns an empty list; it does not fall back to all
        // accessible products.
        val currentShop = shopSelectionManager.getCurrentShop() ?: return emptyList()
        return getProductsForShop(currentShop.id.toLong())
    }
    
    /**
     * Get products for specific shop with access validation
     */
    suspend fun getProductsForShop(shopId: Long): List<ProductEntity> {
        // Access is checked once for the whole shop, and the filter then keeps exact matches only,
        // so shopId 3 keeps only products whose shopId is 3.
        if (!permissionManager.hasShopAccess(shopId)) return emptyList()
        
        val allProducts = database.productDao().getAllProducts().first()
        return allProducts.filter { it.shopId.toLong() == shopId }
    }
    
    /**
     * Check if user can create products
     */
    suspend fun canCreateProducts(): Boolean {
        return permissionManager.canCreateProducts()
    }
    
    /**
     * Check if user can create products for specific shop
     */
    suspend fun canCreateProductsForShop(shopId: Long): Boolean {
        // Both answers must be true; because of && the shop lookup is skipped when create
        // permission is missing.
        return permissionManager.canCreateProducts() && permissionManager.hasShopAccess(shopId)
    }
    
    /**
     * Check if user can edit products
     */
    suspend fun canEditProduct(productId: Long): Boolean {
        // The general edit permission is checked first, then the product's own shop must be
        // accessible; an unknown id gives false.
        if (!permissionManager.canEditProducts()) return false
        
        val product = database.productDao().getProductById(productId)
        return product != null && permissionManager.hasShopAccess(product.shopId.toLong())
    }
    
    /**
     * Check if user can delete products
     */
    suspend fun canDeleteProduct(productId: Long): Boolean {
        // Same two-step pattern as canEditProduct, but gated on the delete permission.
        if (!permissionManager.canDeleteProducts()) return false
        
        val product = database.productDao().getProductById(productId)
        return product != null && permissionManager.hasShopAccess(product.shopId.toLong())
    }
    
    /**
     * Check if user can view product details
     */
    suspend fun canViewProduct(productId: Long): Boolean {
        // Same two-step pattern, gated on the view permission.
        if (!permissionManager.canViewProducts()) return false
        
        val product = database.productDao().getProductById(productId)
        return product != null && permissionManager.hasShopAccess(product.shopId.toLong())
    }
    
    /**
     * Validate product creation
     */
    suspend fun validateProductCreation(shopId: Long): ProductCreationValidation {
        android.util.Log.d("ProductAccessManager", "=== validateProductCreation called for shopId: $shopId ===")
        
        // CRITICAL: Check for Super Admin first - they bypass ALL validations
        val isSuperAdmin = permissionManager.isSuperAdminGlobal()
        android.util.Log.d("ProductAccessManager", "isSuperAdminGlobal check result: $isSuperAdmin")
        
        if (isSuperAdmin) {
            android.util.Log.d("ProductAccessManager", "Super Admin detected - BYPASSING all validation checks")
            return ProductCreationValidation(true, null)
        }
        
        android.util.Log.d("ProductAccessManager", "Not Super Admin - proceeding with permission checks")
        
        // Check permission
        val canCreate = permissionManager.canCreateProducts()
        android.util.Log.d("ProductAccessManager", "canCreateProducts check result: $canCreate")
        if (!canCreate) {
            android.util.Log.w("ProductAccessManager", "User cannot create products")
            return ProductCreationValidation(false, "You don't have permission to create products")
        }
        
        // Check shop access
        val hasAccess = permissionManager.hasShopAccess(shopId)
        android.util.Log.d("ProductAccessManager", "hasShopAccess check result: $hasAccess for shopId: $shopId")
        if (!hasAccess) {
            android.util.Log.w("ProductAccessManager", "User doesn't have access to shop: $shopId")
            return ProductCreationValidation(false, "You don't have access to this shop")
        }

        // Check subscription product quota
        val subManager = SubscriptionValidationManager(MyApp.appContext)
        val qv = subManager.canCreateProduct()
        if (!qv.allowed) {
            android.util.Log.w("ProductAccessManager", "Product quota denied: ${qv.message}")
            return ProductCreationValidation(false, qv.message)
        }
        android.util.Log.d("ProductAccessManager", "All validation checks passed")
        
        return ProductCreationValidation(true, null)
    }
    
    /**
     * Get shops where user can create products
     */
    suspend fun getShopsForProductCreation(): List<Long> {
        // Without create permission the list is empty; otherwise it is the same shop list used for
        // viewing.
        if (!permissionManager.canCreateProducts()) return emptyList()
        
        return permissionManager.getUserAccessibleShops()
    }
    
    /**
     * Filter products based on current shop context
     */
    suspend fun filterProductsByCurrentShop(products: List<ProductEntity>): List<ProductEntity> {
        // With a shop selected, only the given list is filtered and nothing is read from the
        // database; with none, the input list is ignored and all accessible products are loaded
        // instead.
        val currentShop = shopSelectionManager.getCurrentShop()
        
        return if (currentShop != null) {
            // Filter to current shop only
            products.filter { it.shopId == currentShop.id }
        } else {
            // Fall back to all accessible products
            getAccessibleProducts()
        }
    }
    
    /**
     * Get product access summary for current user
     */
    suspend fun getProductAccessSummary(): ProductAccessSummary {
        // Each helper does its own lookups, so accessible shops are fetched several times; only
        // sizes are kept. For example, two accessible shops give accessibleShops = 2.
        val accessibleProducts = getAccessibleProducts()
        val currentShopProducts = getProductsForCurrentShop()
        val canCreate = canCreateProducts()
        val canEdit = permissionManager.canEditProducts()
        val canDelete = permissionManager.canDeleteProducts()
        val canView = permissionManager.canViewProducts()
        val accessibleShops = permissionManager.getUserAccessibleShops()
        
        return ProductAccessSummary(
            totalAccessibleProducts = accessibleProducts.size,
            currentShopProducts = currentShopProducts.size,
            canCreate = canCreate,
            canEdit = canEdit,
            canDelete = canDelete,
            canView = canView,
            accessibleShops = accessibleShops.size
        )
    }
    
    /**
     * On success isValid is true and errorMessage is null; on failure isValid is false and
     * errorMessage explains why.
     */
    data class ProductCreationValidation(
        val isValid: Boolean,
        val errorMessage: String?
    )
    
    /**
     * Holds counts and permission flags only, not the product lists themselves.
     */
    data class ProductAccessSummary(
        val totalAccessibleProducts: Int,
        val currentShopProducts: Int,
        val canCreate: Boolean,
        val canEdit: Boolean,
        val canDelete: Boolean,
        val canView: Boolean,
        val accessibleShops: Int
    )
}
