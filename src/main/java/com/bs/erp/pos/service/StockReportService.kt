/*
 * Rebuilds and serves a per-shop stock report kept in the stock report table. generateStockReport
 * wipes the shop's rows, takes one snapshot of products and the supplier list, joins supplier
 * names by id in memory, and writes one StockReportEntity per product belonging to that shop. The
 * query methods hand back DAO Flows over those stored rows, and getStockSummary aggregates the
 * same rows into a StockSummary. The report data comes only from the rows the last generation
 * wrote, not from live product data.
 */
package com.bs.erp.pos.service

import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.StockReportDao
import com.bs.erp.pos.data.dao.SupplierDao
import com.bs.erp.pos.data.entity.StockReportEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is provided by the injector; it keeps no mutable state beyond the three
 * DAOs.
 */
@Singleton
class StockReportService @Inject constructor(
    private val stockReportDao: StockReportDao,
    private val productDao: ProductDao,
    private val supplierDao: SupplierDao
) {

    /**
     * Replaces the shop's report in a fixed order: delete, read products and suppliers, then
     * insert. Clearing first means rows for products that no longer exist do not survive a
     * regeneration.
     */
    suspend fun generateStockReport(shopId: Int) {
        // Clear existing report
        stockReportDao.clearByShopId(shopId)

        // Fetch all products
        val products = productDao.getAllProducts().first() // Using Flow.first() to get a single snapshot

        // Fetch all suppliers for mapping
        val suppliersList = supplierDao.getAllSuppliers()
        // Keyed by supplier id so each product's lookup is a map access; if two suppliers share an
        // id, associateBy keeps the last one.
        val suppliersMap = suppliersList.associateBy { it.id }


        // Generate stock report entities
        val stockReportItems = products
            .filter { it.shopId == shopId } // Ensure products are for the correct shop
            .mapNotNull { product ->
                val supplierName = product.supplierId?.let { suppliersMap[it]?.name } // Get supplier name

                // supplierName above ends up null when the product has no supplierId or its id is
                // missing from the map, rather than failing.
                val quantity = product.stockQuantity
                // totalValue is stock times selling price, e.g. 12 units at 2.50 give 30.0.
                val price = product.price
                val totalInitialCost = quantity * 0.00
                val totalValue = quantity * price // Selling value

                // isLowStock is set only when quantity is zero or negative, so a product with 1
                // unit is not flagged.
                StockReportEntity(
                    productId = product.id,
                    productName = product.name,
                    productCode = product.code,
                    categoryName = product.categoryName,
                    brandName = null,
                    supplierName = supplierName, // Use fetched supplier name
                    currentQuantity = quantity, // Original quantity
                    minQuantity = 0,
                    unitCost = 0.0,
                    unitPrice = price,
                    totalCost = totalInitialCost,
                    totalValue = totalValue,
                    isLowStock = quantity <= 0,
                    shopId = shopId
                )
            }

        // Skips the insert call when the shop has no products; the earlier clear still leaves that
        // shop with no report rows.
        if (stockReportItems.isNotEmpty()) {
            stockReportDao.insertAll(stockReportItems)
        }
    }

    /**
     * This and the following getters only forward to the DAO with the shop id and return its Flow
     * over stored report rows.
     */
    fun getStockReport(shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getByShopId(shopId)
    }

    fun getLowStockItems(shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getLowStockItems(shopId)
    }

    fun getOutOfStockItems(shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getOutOfStockItems(shopId)
    }

    fun getTopValueItems(shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getTopValueItems(shopId)
    }

    fun getStockReportByCategory(categoryName: String, shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getByCategory(categoryName, shopId)
    }

    fun getStockReportByBrand(brandName: String, shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getByBrand(brandName, shopId)
    }

    fun getStockReportBySupplier(supplierName: String, shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.getBySupplier(supplierName, shopId)
    }

    fun searchStockReport(searchQuery: String, shopId: Int): Flow<List<StockReportEntity>> {
        return stockReportDao.searchProducts(searchQuery, shopId)
    }

    /**
     * Makes four separate suspending DAO reads in sequence and combines them.
     */
    suspend fun getStockSummary(shopId: Int): StockSummary {
        // Null totals from the DAO count as 0.0, which also makes the margin below fall back to
        // 0.0.
        val totalCost = stockReportDao.getTotalInventoryCost(shopId) ?: 0.0
        val totalValue = stockReportDao.getTotalInventoryValue(shopId) ?: 0.0
        val lowStockCount = stockReportDao.getLowStockCount(shopId)
        val totalProducts = stockReportDao.getTotalProductCount(shopId)

        // profitMargin is markup over cost in percent: cost 200.0 and value 250.0 give (250 - 200)
        // / 200 * 100 = 25.0. A cost of 0 or less yields 0.0 instead of dividing by zero.
        return StockSummary(
            totalCost = totalCost,
            totalValue = totalValue,
            lowStockCount = lowStockCount,
            totalProductCount = totalProducts,
            profitMargin = if (totalCost > 0) ((totalValue - totalCost) / totalCost) * 100 else 0.0
        )
    }
}
