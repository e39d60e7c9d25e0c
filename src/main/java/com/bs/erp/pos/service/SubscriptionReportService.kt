/*
 * Chooses which shops each analytics report covers, then hands the query to AnalyticsRepository.
 * Every report method takes an optional list of shop ids. When that list is null, the ids come
 * from SubscriptionReportManager's accessible-shop lookup; otherwise the caller's list is passed
 * through unchanged. The manager, database and repository are all built once from the same Context
 * when the service is constructed, so no setup call is needed before the suspend methods. The
 * helper methods at the end only forward to the manager.
 */
package com.bs.erp.pos.service

import android.content.Context

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitByProduct
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.PurchaseByCategory
import com.bs.erp.pos.model.analytics.PurchaseSummary
import com.bs.erp.pos.model.analytics.PurchaseTrend
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.analytics.SalesTrend
import com.bs.erp.pos.model.analytics.StockAlert
import com.bs.erp.pos.model.analytics.StockLevel
import com.bs.erp.pos.model.analytics.TopPurchasedProduct
import com.bs.erp.pos.model.analytics.TransactionByType
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import com.bs.erp.pos.util.ShopReportOption
import com.bs.erp.pos.util.SubscriptionReportManager

/**
 * Service class that applies subscription-based filtering to report data
 */
class SubscriptionReportService(private val context: Context) {
    
    /**
     * Owns the subscription rules; the report methods consult it only when the caller gives no
     * shop selection.
     */
    private val reportManager = SubscriptionReportManager(context)
    /**
     * Obtained from AppDatabase.getDatabase with the same Context and used only to build the
     * repository below.
     */
    private val database = AppDatabase.getDatabase(context)
    /**
     * All report data comes from this repository; the service adds no filtering of its own beyond
     * choosing the shop id list.
     */
    private val repository = AnalyticsRepository(database)
    
    // ========== Sales Report Methods ==========
    
    suspend fun getSalesSummary(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): SalesSummary {
        // Only null triggers the lookup. An explicit empty list is not null, so it reaches the
        // repository as is rather than being replaced by the accessible shops. For example,
        // passing listOf(3) queries shop 3 only, while passing null queries whatever ids the
        // manager returns.
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getSalesSummary(startDate, endDate, shopIds)
    }
    
    /**
     * Resolves shops the same way as the summary above; only the repository query and the result
     * type differ.
     */
    suspend fun getSalesByCategory(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<SalesByCategory> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getSalesByCategory(startDate, endDate, shopIds)
    }
    
    suspend fun getSalesByProduct(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<SalesByProduct> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getSalesByProduct(startDate, endDate, shopIds)
    }
    
    /**
     * Dates are forwarded as strings untouched, so any format or range checking is left to the
     * repository.
     */
    suspend fun getSalesTrend(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<SalesTrend> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getSalesTrend(startDate, endDate, shopIds)
    }
    
    // ========== Purchase Report Methods ==========
    
    suspend fun getPurchaseSummary(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): PurchaseSummary {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getPurchaseSummary(startDate, endDate, shopIds)
    }
    
    suspend fun getPurchaseByCategory(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<PurchaseByCategory> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getPurchaseByCategory(startDate, endDate, shopIds)
    }
    
    /**
     * Although named for products, this returns TopPurchasedProduct rows exactly as the
     * repository's getPurchaseByProduct produces them.
     */
    suspend fun getPurchaseByProduct(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<TopPurchasedProduct> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getPurchaseByProduct(startDate, endDate, shopIds)
    }
    
    suspend fun getPurchaseTrend(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<PurchaseTrend> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getPurchaseTrend(startDate, endDate, shopIds)
    }
    
    // ========== Profit & Loss Report Methods ==========
    
    suspend fun getProfitLossSummary(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): ProfitLossSummary {
        // The accessible-shop lookup is called again on every report call, and this class keeps no
        // cached result. A screen that loads several reports with null selections therefore
        // repeats it once per call.
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getProfitLossSummary(startDate, endDate, shopIds)
    }
    
    suspend fun getProfitByCategory(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<ProfitByCategory> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getProfitByCategory(startDate, endDate, shopIds)
    }
    
    suspend fun getProfitByProduct(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<ProfitByProduct> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getProfitByProduct(startDate, endDate, shopIds)
    }
    
    // ========== Inventory Report Methods ==========
    
    suspend fun getInventorySummary(selectedShopIds: List<Int>? = null): InventorySummary {
        // Inventory reports take no date range, so only the shop selection narrows them here.
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getInventorySummary(shopIds)
    }
    
    suspend fun getStockLevels(selectedShopIds: List<Int>? = null): List<StockLevel> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getStockLevels(shopIds)
    }
    
    /**
     * Alerts follow the same rule as stock levels above, where null means the manager's accessible
     * shops.
     */
    suspend fun getStockAlerts(selectedShopIds: List<Int>? = null): List<StockAlert> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getStockAlerts(shopIds)
    }
    
    // ========== Customer Report Methods ==========
    
    suspend fun getCustomerSummary(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): CustomerSummary {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getCustomerSummary(startDate, endDate, shopIds)
    }
    
    // ========== Transaction Report Methods ==========
    
    suspend fun getTransactionSummary(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): TransactionSummary {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getTransactionSummary(startDate, endDate, shopIds)
    }
    
    suspend fun getTransactionTrend(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<TransactionTrend> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getTransactionTrend(startDate, endDate, shopIds)
    }
    
    suspend fun getTransactionByType(startDate: String, endDate: String, selectedShopIds: List<Int>? = null): List<TransactionByType> {
        val shopIds = selectedShopIds ?: reportManager.getAccessibleShopIdsForReports()
        return repository.getTransactionByType(startDate, endDate, shopIds)
    }
    
    // ========== Helper Methods ==========
    
    suspend fun getShopSelectionOptions(): List<ShopReportOption> {
        // Returned unchanged from the manager; this service neither filters nor reorders the
        // options.
        return reportManager.getShopSelectionOptionsForReports()
    }
    
    suspend fun getAccessibleShops(): List<ShopEntity> {
        return reportManager.getAccessibleShopsForReports()
    }
    
    /**
     * Forwarded directly. The report methods here never check this flag themselves, so this class
     * does not stop a caller that passes several shop ids.
     */
    suspend fun canViewCombinedReports(): Boolean {
        return reportManager.canViewCombinedReports()
    }
    
    /**
     * Unlike the other helpers, this is not a suspend function, so it can be called outside a
     * coroutine.
     */
    fun getCurrentSubscriptionName(): String {
        return reportManager.getCurrentSubscriptionName()
    }
}
