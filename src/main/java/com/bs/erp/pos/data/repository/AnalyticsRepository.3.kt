package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.PurchaseOrderDao
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.PurchaseBySupplier
import com.bs.erp.pos.model.analytics.PurchaseSummary
import com.bs.erp.pos.model.analytics.TopSellingProduct
import com.bs.erp.pos.util.LineCogs
import kotlinx.coroutines.flow.first

class AnalyticsRepository(
    private val orderDetailDao: OrderDetailDao,
    private val productDao: ProductDao,
    private val purchaseOrderDao: PurchaseOrderDao
) {

    /**
     * Get top selling products
     */
    suspend fun getTopSellingProducts(startDate: String, endDate: String, limit: Int): List<TopSellingProduct> {
        val details = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        // Products are keyed by Long id, so each Int productId is widened before lookup. Unmatched
        // ids are still reported, with "Unknown" labels.
        val productsMap = productDao.getAllProducts().first().associateBy { it.id }
        return details.groupBy { it.productId }.map { (productId, items) ->
            val product = productsMap[productId.toLong()]
            val revenue = items.sumOf { it.lineNetAmount }
            val cost = items.sumOf { LineCogs.lineCost(it, product) }
            TopSellingProduct(
                productId = productId.toLong(),
                productName = product?.name ?: "Unknown",
                productCode = product?.code ?: "Unknown",
                categoryName = product?.categoryName ?: "Unknown",
                quantitySold = items.sumOf { it.quantity },
                totalRevenue = revenue,
                totalProfit = revenue - cost
            )
        }.sortedByDescending { it.totalRevenue }.take(limit)
    }

    /**
     * Get purchase summary
     */
    suspend fun getPurchaseSummary(startDate: String, endDate: String): PurchaseSummary {
        val purchases = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)
        return calculatePurchaseSummary(purchases, startDate, endDate)
    }

    /**
     * Get purchase summary with shop filtering
     */
    suspend fun getPurchaseSummary(startDate: String, endDate: String, shopIds: List<Int>): PurchaseSummary {
        // Get all purchases for the date range
        var purchases = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Filter by shop IDs if provided
        if (shopIds.isNotEmpty()) {
            // With a non-empty shopIds list, a purchase is kept if its shopId is listed, if its
            // shopId is 0, or if the shopId field can't be read.
            purchases = purchases.filter { purchase ->
                try {
                    val field = purchase.javaClass.getDeclaredField("shopId")
                    field.isAccessible = true
                    // A missing or non-Int shopId value counts as 0, so that purchase is kept too.
                    val shopId = field.get(purchase) as? Int ?: 0
                    shopIds.contains(shopId) || shopId == 0  // Include shopId=0 as default
                } catch (e: Exception) {
                    true // Include if can't get shopId
                }
            }
        }

        return calculatePurchaseSummary(purchases, startDate, endDate)
    }

    private fun calculatePurchaseSummary(purchases: List<PurchaseOrderEntity>, startDate: String, endDate: String): PurchaseSummary {
        val totalPurchase = purchases.sumOf { it.POTotalAmount }
        val totalOrders = purchases.size
        // Returns 0.0 when there are no orders instead of dividing by zero. For example, 3 orders
        // totalling 300.0 give 100.0.
        val averagePurchaseValue = if (totalOrders > 0) totalPurchase / totalOrders else 0.0

        return PurchaseSummary(
            totalPurchase = totalPurchase,
            totalPurchaseOrders = totalOrders,
            averagePurchaseValue = averagePurchaseValue,
            totalCost = totalPurchase, // Total cost equals purchase amount
            period = "$startDate to $endDate"
        )
    }

    /**
     * Get purchase by supplier
     */
    suspend fun getPurchaseBySupplier(startDate: String, endDate: String): List<PurchaseBySupplier> {
        val purchases = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Calculate total purchase for percentage
        val totalPurchase = purchases.sumOf { it.POTotalAmount }

        // Suppliers are grouped by exact name, so two spellings of one supplier form separate
        // rows.
        return purchases.groupBy { it.supplier }.map { (supplierName, supplierPurchases) ->
            val totalAmount = supplierPurchases.sumOf { it.POTotalAmount }

            PurchaseBySupplier(
                supplierName = supplierName,
                totalPurchaseAmount = totalAmount,
                totalOrders = supplierPurchases.size,
                averageOrderValue = if (supplierPurchases.isNotEmpty()) totalAmount / supplierPurchases.size else 0.0,
                percentageOfTotal = if (totalPurchase > 0) (totalAmount / totalPurchase * 100) else 0.0
            )
        }.sortedByDescending { it.totalPurchaseAmount }
    }

    /**
     * Get profit and loss summary
     */
    suspend fun getProfitLossSummary(startDate: String, endDate: String): ProfitLossSummary {
        // Passes an empty shop list to the overload that takes shop ids.
        return getProfitLossSummary(startDate, endDate, emptyList())
    }
}
