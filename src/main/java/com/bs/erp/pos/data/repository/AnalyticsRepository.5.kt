package com.bs.erp.pos.data.repository

import android.util.Log
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.model.analytics.AlertType
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.StockAlert
import com.bs.erp.pos.model.analytics.StockLevel
import com.bs.erp.pos.model.analytics.StockStatus
import com.bs.erp.pos.model.analytics.TopCustomer
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import kotlinx.coroutines.flow.first

// This file is an excerpt: part 5 of 8 of the AnalyticsRepository class. It covers
// stock levels, stock alerts, customer and transaction summaries, and top customers.
// Members used here but declared in other parts:
//   suspend fun getStockLevels(): List<StockLevel>
//   suspend fun getTransactionTrend(startDate: String, endDate: String, shopIds: List<Int>): List<TransactionTrend>
class AnalyticsRepository(
    private val orderMasterDao: OrderMasterDao,
    private val transactionDao: TransactionDao,
    private val productDao: ProductDao,
) {
    suspend fun getStockLevels(shopIds: List<Int>): List<StockLevel> {
        return try {
            // first() reads one snapshot of the product flow and stops collecting. An empty
            // shopIds list means every shop.
            val allProducts = productDao.getAllProducts().first()
            val products = if (shopIds.isEmpty()) allProducts else allProducts.filter { it.shopId in shopIds }
            Log.d("StockLevels", "Processing ${products.size} products for stock levels")

            products.map { product ->
                val status = when {
                    // Zero and negative quantities are both out of stock, 1 to 9 is low, and 10 or
                    // more is in stock. The cut-off 10 matches minimumStock, so change both
                    // together.
                    product.stockQuantity <= 0 -> StockStatus.OUT_OF_STOCK
                    product.stockQuantity < 10 -> StockStatus.LOW_STOCK
                    else -> StockStatus.IN_STOCK
                }

                // The stable sort keeps DAO order within each status and ranks by StockStatus
                // declaration order, so reordering that enum reorders this list.
                StockLevel(
                    productId = product.id,
                    productName = product.name,
                    productCode = product.code,
                    category = product.categoryName,
                    currentStock = product.stockQuantity,
                    minimumStock = 10, // Default minimum stock
                    totalValue = product.price * product.stockQuantity,
                    status = status
                )
            }.sortedBy { it.status.ordinal } // Sort by status priority
        } catch (e: Exception) {
            // Any failure yields an empty list, the same result as having no products.
            Log.e("StockLevels", "Error getting stock levels: ${e.message}", e)
            emptyList()
        }
    }

    suspend fun getStockAlerts(): List<StockAlert> = getStockAlerts(emptyList())

    suspend fun getStockAlerts(shopIds: List<Int>): List<StockAlert> {
        return try {
            val allProducts = productDao.getAllProducts().first()
            val products = if (shopIds.isEmpty()) allProducts else allProducts.filter { it.shopId in shopIds }
            products.mapNotNull { product ->
                val alertType = when {
                    product.stockQuantity <= 0 -> AlertType.OUT_OF_STOCK
                    product.stockQuantity < 10 -> AlertType.LOW_STOCK
                    else -> null
                }
                if (alertType != null) {
                    StockAlert(
                        productId = product.id,
                        productName = product.name,
                        productCode = product.code,
                        currentStock = product.stockQuantity,
                        minimumStock = 10,
                        reorderQuantity = if (alertType == AlertType.LOW_STOCK) (product.stockQuantity / 2.0).toInt() else null,
                        alertType = alertType
                    )
                } else null
            }.sortedBy { it.alertType.ordinal }
        } catch (e: Exception) {
            // Failures give an empty list with nothing logged.
            emptyList()
        }
    }

    suspend fun getCustomerSummary(startDate: String, endDate: String): CustomerSummary =
        getCustomerSummary(startDate, endDate, emptyList())

    suspend fun getCustomerSummary(startDate: String, endDate: String, shopIds: List<Int>): CustomerSummary {
        val orders = if (shopIds.isEmpty()) orderMasterDao.getOrdersByDateRange(startDate, endDate)
        else orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        // Orders without a customerId still count in totalOrders but add no customer.
        val allCustomerIds = orders.mapNotNull { it.customerId }
        val uniqueCustomers = allCustomerIds.distinct().size
        val totalOrders = orders.size
        // The guard keeps zero orders at 0.0 instead of a Double divided by zero. For example, 3
        // orders totalling 90.0 give 30.0.
        val avgOrderValue = if (totalOrders > 0) orders.sumOf { it.totalAmount } / totalOrders else 0.0

        return CustomerSummary(
            totalCustomers = totalOrders,
            activeCustomers = uniqueCustomers,
            newCustomers = uniqueCustomers,
            avgOrderValue = avgOrderValue,
            customerRetentionRate = 0.0
        )
    }

    /**
     * The query is not filtered by shop. A negative limit makes take throw
     * IllegalArgumentException.
     */
    suspend fun getTopCustomers(startDate: String, endDate: String, limit: Int = 10): List<TopCustomer> {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)

        return orders
            .filter { it.customerId != null }
            .groupBy { it.customerId!! }
            .map { (customerId, customerOrders) ->
                val totalSpent = customerOrders.sumOf { it.totalAmount }
                val orderCount = customerOrders.size
                // Groups are never empty, so orderCount is at least 1 and lastOrder is never null.
                val avgOrderValue = if (orderCount > 0) totalSpent / orderCount else 0.0
                // If two orders share the same timestamp, maxByOrNull keeps the first one in the
                // list.
                val lastOrder = customerOrders.maxByOrNull { it.timestamp }

                // Name, phone and date come from the customer's latest order. A null customerName
                // becomes the text "null" through toString().
                TopCustomer(
                    customerId = customerId,
                    customerName = lastOrder?.customerName.toString(),
                    customerPhone = lastOrder?.customerPhone,
                    totalSpent = totalSpent,
                    orderCount = orderCount,
                    avgOrderValue = avgOrderValue,
                    lastOrderDate = lastOrder?.orderDate
                )
            }
            .sortedByDescending { it.totalSpent }
            .take(limit)
    }

    suspend fun getTransactionSummary(startDate: String, endDate: String): TransactionSummary =
        getTransactionSummary(startDate, endDate, emptyList())

    suspend fun getTransactionSummary(startDate: String, endDate: String, shopIds: List<Int>): TransactionSummary {
        val transactions = transactionDao.getTransactionsByDateRange(startDate, endDate)
        if (shopIds.isNotEmpty()) {
            // Order ids of the selected shops; the totals below still cover all transactions
            val ordersForShops: List<OrderMasterEntity> = orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
            val orderIds = ordersForShops.map { it.id }
        }
        val totalTransactions = transactions.size
        val totalAmount = transactions.sumOf { it.totalAmount }
        // The guard gives 0.0 when there are no transactions.
        val avgTransactionValue = if (totalTransactions > 0) totalAmount / totalTransactions else 0.0

        return TransactionSummary(
            totalTransactions = totalTransactions,
            totalAmount = totalAmount,
            avgTransactionValue = avgTransactionValue,
            mostActivePeriod = "$startDate to $endDate"
        )
    }

    suspend fun getTransactionTrend(startDate: String, endDate: String): List<TransactionTrend> = getTransactionTrend(startDate, endDate, emptyList())

}
