package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.PurchaseOrderDao
import com.bs.erp.pos.model.analytics.ProfitByProduct
import com.bs.erp.pos.model.analytics.PurchaseByCategory
import com.bs.erp.pos.model.analytics.PurchaseTrend
import com.bs.erp.pos.model.analytics.TopPurchasedProduct
import com.bs.erp.pos.util.LineCogs
import kotlinx.coroutines.flow.first

/**
 * Builds purchase and profit summaries from purchase orders, order details and products, each for
 * a start and end date string.
 */
class AnalyticsRepository(
    private val orderDetailDao: OrderDetailDao,
    private val productDao: ProductDao,
    private val purchaseOrderDao: PurchaseOrderDao
) {

    /**
     * An empty shop list means no shop filter, so every purchase order in the range is used.
     */
    suspend fun getPurchaseByCategory(
        startDate: String,
        endDate: String
    ): List<PurchaseByCategory> = getPurchaseByCategory(startDate, endDate, emptyList())

    /**
     * Get purchase analytics by supplier (equivalent to category in PO)
     */
    suspend fun getPurchaseByCategory(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<PurchaseByCategory> {
        val purchaseOrders = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Filter by shop if provided (using reflection for shopId field)
        val filteredPOs = if (shopIds.isNotEmpty()) {
            purchaseOrders.filter { po ->
                try {
                    val shopIdField = po.javaClass.getDeclaredField("shopId")
                    shopIdField.isAccessible = true
                    val shopId = shopIdField.get(po) as? Int ?: 0
                    // Keeps orders of the requested shops plus those whose shopId reads as 0 or is
                    // not an Int.
                    shopIds.contains(shopId) || shopId == 0 // Also include POs with shopId = 0
                } catch (e: Exception) {
                    // If no shopId field can be read, the order is kept rather than dropped.
                    true // If the field can't be read, include the PO
                }
            }
        } else purchaseOrders

        // Uses the filtered orders, so shares below add up to 100 across the suppliers returned.
        val totalPurchases = filteredPOs.sumOf { it.POTotalAmount }

        return filteredPOs
            .groupBy { it.supplier }
            .map { (supplier, pos) ->
                val totalAmount = pos.sumOf { it.POTotalAmount }
                val orderCount = pos.size
                // For example, 300 over 4 orders gives 75.0.
                val avgOrder = if (orderCount > 0) totalAmount / orderCount else 0.0
                // For example, a supplier with 300 out of 1200 in total gives 25.0; a zero total
                // gives 0.0 to avoid dividing by zero.
                val percentage = if (totalPurchases > 0) (totalAmount / totalPurchases) * 100 else 0.0
                PurchaseByCategory(
                    categoryName = supplier,
                    totalAmount = totalAmount,
                    orderCount = orderCount,
                    avgOrderValue = avgOrder,
                    percentageOfTotal = percentage
                )
            }
            .sortedByDescending { it.totalAmount }
    }

    suspend fun getPurchaseByProduct(
        startDate: String,
        endDate: String
    ): List<TopPurchasedProduct> = getPurchaseByProduct(startDate, endDate, emptyList())

    /**
     * Get purchase analytics by product (simplified - using PO header data)
     */
    suspend fun getPurchaseByProduct(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<TopPurchasedProduct> {
        val purchaseOrders = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Filter by shop if provided (using reflection for shopId field)
        val filteredPOs = if (shopIds.isNotEmpty()) {
            purchaseOrders.filter { po ->
                try {
                    val shopIdField = po.javaClass.getDeclaredField("shopId")
                    shopIdField.isAccessible = true
                    val shopId = shopIdField.get(po) as? Int ?: 0
                    shopIds.contains(shopId) || shopId == 0
                } catch (e: Exception) {
                    true
                }
            }
        } else purchaseOrders

        // Create product lookup
        val productMap = productDao.getAllProducts().first().associateBy { it.id }

        // Each purchase order becomes one row with quantity 1 and its total as both amounts. The
        // index is assigned before sorting, so it follows the order returned by the DAO, not the
        // amount rank.
        return filteredPOs
            .mapIndexed { index, po ->
                // Get supplier name from PO
                TopPurchasedProduct(
                    index,
                    "Purchase Order #${po.poId}",
                    "PO-${po.poId}",
                    po.supplier,
                    1,
                    po.POTotalAmount,
                    po.POTotalAmount
                )
            }
            .sortedByDescending { it.totalAmount }
    }

    suspend fun getPurchaseTrend(
        startDate: String,
        endDate: String
    ): List<PurchaseTrend> = getPurchaseTrend(startDate, endDate, emptyList())

    /**
     * Get purchase trend data over time
     */
    suspend fun getPurchaseTrend(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<PurchaseTrend> {
        val purchaseOrders = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Filter by shop if provided (using reflection for shopId field)
        val filteredPOs = if (shopIds.isNotEmpty()) {
            purchaseOrders.filter { po ->
                try {
                    val shopIdField = po.javaClass.getDeclaredField("shopId")
                    shopIdField.isAccessible = true
                    val shopId = shopIdField.get(po) as? Int ?: 0
                    shopIds.contains(shopId) || shopId == 0
                } catch (e: Exception) {
                    true
                }
            }
        } else purchaseOrders

        // Orders are grouped by the exact date value, so two spellings of the same day make
        // separate points.
        return filteredPOs
            .groupBy { it.date }
            .map { (date, pos) ->
                val totalAmount = pos.sumOf { it.POTotalAmount }
                val orderCount = pos.size
                val avgOrder = if (orderCount > 0) totalAmount / orderCount else 0.0
                PurchaseTrend(
                    date = date,
                    totalAmount = totalAmount,
                    orderCount = orderCount,
                    avgOrderValue = avgOrder
                )
            }
            .sortedBy { it.date }
    }

    suspend fun getProfitByProduct(
        startDate: String,
        endDate: String
    ): List<ProfitByProduct> = getProfitByProduct(startDate, endDate, emptyList())

    /**
     * Get profit by product - calculates profit for each product from sales and line costs
     */
    suspend fun getProfitByProduct(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<ProfitByProduct> {
        // Get sales data
        val salesData = if (shopIds.isEmpty()) {
            // A shop filter is passed on only when shops are given.
            getSalesByProduct(startDate, endDate)
        } else {
            getSalesByProduct(startDate, endDate, shopIds)
        }

        // Get order details for cost calculation
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)

        // Product lookup for line cost calculation
        val productsMap = productDao.getAllProducts().first().associateBy { it.id }

        // Create a map of product ID to list of order details for calculating actual costs
        val productOrderDetails = orderDetails.groupBy { it.productId }

        // Calculate total cost for each product within the selected date range.
        val productCosts = productOrderDetails.mapValues { (_, details) ->
            details.sumOf { detail -> LineCogs.lineCost(detail, productsMap[detail.productId.toLong()]) }
        }

        // Products with sales but no order details in the range get a cost of 0.0, so their profit
        // equals their sales.
        return salesData.map { saleData ->
            val totalCost = productCosts[saleData.productId.toInt()] ?: 0.0
            val totalProfit = saleData.totalSales - totalCost
            // For example, sales of 200 and a cost of 150 give a profit of 50 and a margin of
            // 25.0. Zero or negative sales give a margin of 0.0.
            val profitMargin = if (saleData.totalSales > 0) (totalProfit / saleData.totalSales) * 100 else 0.0

            ProfitByProduct(
                productId = saleData.productId,
                productName = saleData.productName,
                productCode = saleData.productCode,
                categoryName = saleData.categoryName,
                totalSales = saleData.totalSales,
                totalCost = totalCost,
                totalProfit = totalProfit,
                profitMargin = profitMargin,
                quantitySold = saleData.quantitySold
            )
        }.sortedByDescending { it.totalProfit }
    }

}
