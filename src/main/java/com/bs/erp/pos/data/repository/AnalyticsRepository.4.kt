package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.ExpenseDao
import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.StockLevel
import com.bs.erp.pos.util.LineCogs
import kotlinx.coroutines.flow.first

class AnalyticsRepository(
    private val orderDetailDao: OrderDetailDao,
    private val productDao: ProductDao,
    private val expenseDao: ExpenseDao
) {
    
    /**
     * Get Profit & Loss summary for a date range filtered by shop
     * Formula: Net Profit = Total Revenue - Cost of Goods Sold - Expenses
     * 
     * @param startDate Start date
     * @param endDate End date
     * @param shopIds List of shop IDs to filter by. Empty list means all shops.
     * @return ProfitLossSummary
     */
    suspend fun getProfitLossSummary(startDate: String, endDate: String, shopIds: List<Int>): ProfitLossSummary {
        // Filter sales by shop if shopIds is not empty
        val salesSummary = if (shopIds.isEmpty()) {
            getSalesSummary(startDate, endDate)
        } else {
            getSalesSummary(startDate, endDate, shopIds)
        }
        // Revenue is net sales, so margins are relative to sales after whatever netSales removes.
        val totalRevenue = salesSummary.netSales
        
        // Get order details for COGS calculation
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        // Only lines that actually sold something count, so a zero-quantity line with no cost
        // price raises no warning.
        val missingCostPriceCount = orderDetails.count { it.unitCostPrice <= 0 && it.quantity > 0 }
        val hasMissingCostData = missingCostPriceCount > 0
        
        // Get all products for cost lookup
        val allProducts = productDao.getAllProductsSync()
        // Duplicate ids keep the last product; a missing id passes null to LineCogs.
        val productMap = allProducts.associateBy { it.id }
        
        // Calculate COGS and Total Quantity
        var calculatedCOGS = 0.0
        var totalQuantitySold = 0
        
        for (orderDetail in orderDetails) {
            // COGS comes from LineCogs per line, using the product as the fallback source when
            // present.
            calculatedCOGS += LineCogs.lineCost(orderDetail, productMap[orderDetail.productId])
            totalQuantitySold += orderDetail.quantity
        }
        
        // Calculate total expenses
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        val totalExpenses = expenses.sumOf { it.amount }
        
        // Calculate profits using Calculated COGS
        val grossProfit = totalRevenue - calculatedCOGS
        // A zero or negative revenue gives a 0% margin instead of dividing by it. Example: revenue
        // 1000, COGS 600 gives gross 400 and 40%.
        val grossProfitMargin = if (totalRevenue > 0) (grossProfit / totalRevenue) * 100 else 0.0
        val netProfit = grossProfit - totalExpenses
        // Continuing the example, expenses of 150 give net 250 and a 25% margin.
        val netProfitMargin = if (totalRevenue > 0) (netProfit / totalRevenue) * 100 else 0.0
        
        // Generate warning message if cost data is missing
        val costPriceWarning = when {
            // Branches are checked in order and the first match wins, so a fully missing-cost
            // period gets the strongest warning, and the third branch only fires when no line was
            // flagged yet COGS still came to zero.
            hasMissingCostData && totalRevenue > 0 && calculatedCOGS == 0.0 -> 
                "⚠️ WARNING: Product cost prices are not set! Net profit is showing as total revenue, which is incorrect accounting. Please set product cost prices through Purchase Orders → Costing → MRR."
            hasMissingCostData && calculatedCOGS > 0 -> 
                "⚠️ WARNING: ${missingCostPriceCount} order line(s) have missing cost prices. Profit calculation may be inaccurate. Please set product cost prices."
            totalRevenue > 0 && calculatedCOGS == 0.0 && totalQuantitySold > 0 -> 
                "⚠️ WARNING: No product cost prices found! Net profit cannot be accurately calculated without COGS (Cost of Goods Sold). According to IFRS/GAAP standards, you must track product cost prices."
            else -> null
        }
        
        return ProfitLossSummary(
            totalRevenue = totalRevenue,
            costOfGoodsSold = calculatedCOGS,
            grossProfit = grossProfit,
            grossProfitMargin = grossProfitMargin,
            totalExpenses = totalExpenses,
            netProfit = netProfit,
            netProfitMargin = netProfitMargin,
            dateRange = "$startDate to $endDate",
            hasMissingCostData = hasMissingCostData,
            missingCostPriceCount = missingCostPriceCount,
            costPriceWarning = costPriceWarning
        )
    }
    
    /**
     * Get profit by category (all shops)
     */
    suspend fun getProfitByCategory(startDate: String, endDate: String): List<ProfitByCategory> {
        // An empty shop list means every shop.
        return getProfitByCategory(startDate, endDate, emptyList())
    }
    
    /**
     * Get profit by category filtered by shop
     * 
     * @param startDate Start date
     * @param endDate End date
     * @param shopIds List of shop IDs to filter by. Empty list means all shops.
     * @return List of profit by category
     */
    suspend fun getProfitByCategory(startDate: String, endDate: String, shopIds: List<Int>): List<ProfitByCategory> {
        // Filter by shop if shopIds is not empty
        val salesByCategory = if (shopIds.isEmpty()) {
            getSalesByCategory(startDate, endDate)
        } else {
            getSalesByCategory(startDate, endDate, shopIds)
        }
        val totalRevenue = salesByCategory.sumOf { it.totalSales }
        
        // Get all order details for the date range
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        
        // Get all products for cost lookup
        val allProducts = productDao.getAllProducts().first()
        val productMap = allProducts.associateBy { it.id }
        
        // Group COGS by category
        val cogsByCategory = orderDetails
            .groupBy { it.categoryName }
            .mapValues { entry ->
                entry.value.sumOf { LineCogs.lineCost(it, productMap[it.productId]) }
            }
        
        // Result is ordered by gross profit, highest first, not by revenue.
        return salesByCategory.map { category ->
            val cogs = cogsByCategory[category.categoryName] ?: 0.0
            val grossProfit = category.totalSales - cogs
            val grossProfitMargin = if (category.totalSales > 0) (grossProfit / category.totalSales) * 100 else 0.0
            // Share of summed category sales: 300 of 1200 is 25%.
            val contributionToTotal = if (totalRevenue > 0) (category.totalSales / totalRevenue) * 100 else 0.0
            
            ProfitByCategory(
                categoryName = category.categoryName,
                totalRevenue = category.totalSales,
                totalCOGS = cogs,
                grossProfit = grossProfit,
                grossProfitMargin = grossProfitMargin,
                contributionToTotal = contributionToTotal
            )
        }.sortedByDescending { it.grossProfit }
    }
    
    /**
     * Get inventory summary (all shops)
     */
    suspend fun getInventorySummary(): InventorySummary {
        // An empty shop list means every shop.
        return getInventorySummary(emptyList())
    }
    
    /**
     * Get inventory summary filtered by shop
     * 
     * @param shopIds List of shop IDs to filter by. Empty list means all shops.
     * @return InventorySummary
     */
    suspend fun getInventorySummary(shopIds: List<Int>): InventorySummary {
        try {
            val allProductsFlow = productDao.getAllProducts().first()
            val allProducts = if (shopIds.isEmpty()) {
                allProductsFlow
            } else {
                allProductsFlow.filter { product ->
                    shopIds.contains(product.shopId)
                }
            }
            
            val totalProducts = allProducts.size
            // Values stock at selling price, not cost: 5 units at 20.0 add 100.0.
            val totalStockValue = allProducts.sumOf { it.price * it.stockQuantity }
            val lowStockThreshold = 10
            // Threshold is fixed at 10 and uses "<", so out-of-stock items (stock <= 0) are also
            // counted as low stock.
            val lowStockItems = allProducts.count { it.stockQuantity < lowStockThreshold }
            val outOfStockItems = allProducts.count { it.stockQuantity <= 0 }
            
            android.util.Log.d("InventorySummary", "Found $totalProducts products, Total Value: $totalStockValue, Low Stock: $lowStockItems, Out of Stock: $outOfStockItems")
            
            return InventorySummary(
                totalProducts = totalProducts,
                totalStockValue = totalStockValue,
                lowStockItems = lowStockItems,
                outOfStockItems = outOfStockItems,
                averageStockValue = if (totalProducts > 0) totalStockValue / totalProducts else 0.0
            )
        } catch (e: Exception) {
            android.util.Log.e("InventorySummary", "Error getting inventory summary: ${e.message}", e)
            return InventorySummary(0, 0.0, 0, 0, 0.0)
        }
    }
    
    /**
     * Get stock levels for all products (all shops)
     */
    suspend fun getStockLevels(): List<StockLevel> {
        // An empty shop list means every shop.
        return getStockLevels(emptyList())
    }
    
}
