package com.bs.erp.pos.util

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.ShopEntity

class ShopAccessManager(private val context: Context) {

    private val userManager = UserManager(context)
    private val database = AppDatabase.getDatabase(context)

    /**
     * Get shops that user can access for reports
     */
    suspend fun getAccessibleShopsForReports(): List<ShopEntity> {
        return userManager.getAccessibleShops()
    }

    /**
     * Get orders filtered by accessible shops for the current user
     */
    suspend fun getFilteredOrders(
        startDate: String,
        endDate: String
    ): List<OrderMasterEntity> {
        val accessibleShops = getAccessibleShopsForReports()

        // A super admin's orders are not limited by shop.
        return if (userManager.isSuperAdmin()) {
            // Super Admin can see all orders
            database.orderMasterDao().getOrdersByDateRange(startDate, endDate)
        } else {
            // Other users can only see orders from their assigned shops
            val shopIds = accessibleShops.map { it.id }
            // A non-admin with no accessible shops gets an empty list here, so the shop-filtered
            // query is never run with an empty shop list.
            if (shopIds.isNotEmpty()) {
                database.orderMasterDao().getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
            } else {
                emptyList()
            }
        }
    }

    /**
     * Get orders with details filtered by accessible shops
     */
    suspend fun getFilteredOrdersWithDetails(
        startDate: String,
        endDate: String
    ): List<OrderWithDetails> {
        val orders = getFilteredOrders(startDate, endDate)

        return orders.map { order ->
            val details = database.orderDetailDao().getOrderDetailsByMasterId(order.id)
            OrderWithDetails(order, details)
        }
    }

    /**
     * Check if user has access to a specific shop for reports
     */
    suspend fun hasAccessToShopForReports(shopId: Int): Boolean {
        return userManager.hasAccessToShop(shopId)
    }

    /**
     * Get shop selection options (includes "All Shops" for Super Admin)
     */
    suspend fun getShopSelectionOptions(): List<ShopSelectionOption> {
        val accessibleShops = getAccessibleShopsForReports()
        val isSuperAdmin = userManager.isSuperAdmin()

        val options = mutableListOf<ShopSelectionOption>()

        if (isSuperAdmin) {
            // The id -1 with isAllShops = true marks the "All Shops" entry. Only a super admin
            // gets it, and it always comes before the real shops.
            options.add(ShopSelectionOption("All Shops", -1, true))
        }

        options.addAll(accessibleShops.map { shop ->
            ShopSelectionOption(shop.name, shop.id, false)
        })

        return options
    }

    /**
     * Get orders for specific shop with access control
     */
    suspend fun getOrdersByShop(
        shopId: Int,
        startDate: String,
        endDate: String
    ): List<OrderMasterEntity> {
        // Access denied also returns an empty list, so callers cannot tell it apart from a shop
        // with no orders in the range.
        if (!hasAccessToShopForReports(shopId)) {
            return emptyList()
        }

        return database.orderMasterDao().getOrdersByDateRangeAndShop(startDate, endDate, shopId)
    }

    /**
     * Calculate sales summary for accessible shops
     */
    suspend fun getFilteredSalesSummary(startDate: String, endDate: String): SalesSummary {
        val orders = getFilteredOrders(startDate, endDate)

        // If no orders match, the count is 0 and every total is 0.0. The shop count and admin flag
        // come from separate calls, not from the orders.
        return SalesSummary(
            totalOrders = orders.size,
            totalAmount = orders.sumOf { it.netPayableAmount },
            totalDiscount = orders.sumOf { it.totalDiscount },
            totalVat = orders.sumOf { it.totalVatAmount },
            accessibleShopsCount = getAccessibleShopsForReports().size,
            isSuperAdmin = userManager.isSuperAdmin()
        )
    }

    // Data classes for return types
    data class ShopSelectionOption(
        val name: String,
        val id: Int,
        val isAllShops: Boolean
    )

    data class OrderWithDetails(
        val order: OrderMasterEntity,
        val details: List<OrderDetailEntity>
    )

    data class SalesSummary(
        val totalOrders: Int,
        val totalAmount: Double,
        val totalDiscount: Double,
        val totalVat: Double,
        val accessibleShopsCount: Int,
        val isSuperAdmin: Boolean
    )
}
