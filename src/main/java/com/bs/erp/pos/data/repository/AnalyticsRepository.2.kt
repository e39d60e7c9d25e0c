package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesTrend
import com.bs.erp.pos.util.LineCogs
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class AnalyticsRepository @Inject constructor(
    private val orderMasterDao: OrderMasterDao,
    private val orderDetailDao: OrderDetailDao,
    private val productDao: ProductDao
) {
    /**
     * Compute sales by category from raw order details.
     */
    private fun calculateSalesByCategory(orderDetails: List<OrderDetailEntity>): List<SalesByCategory> {
        // Percentages share this one total across categories, so 60 out of 200 is 30.0; a zero
        // total gives 0.0 instead of dividing.
        val overallTotal = orderDetails.sumOf { it.lineNetAmount }

        return orderDetails
            .groupBy { it.categoryName }
            .map { (categoryName, items) ->
                val revenue = items.sumOf { it.lineNetAmount }
                // Counts distinct orders, not lines: order 1 with lines of 10 and 20 plus order 2
                // with 30 gives revenue 60, count 2, average 30.
                val orderCount = items.distinctBy { it.orderMasterId }.size
                SalesByCategory(
                    categoryName = categoryName,
                    totalRevenue = revenue,
                    orderCount = orderCount,
                    averageOrderValue = if (orderCount > 0) revenue / orderCount else 0.0,
                    percentageOfTotal = if (overallTotal > 0.0) (revenue / overallTotal) * 100 else 0.0
                )
            }
            .sortedByDescending { it.totalRevenue }
    }

    suspend fun getSalesByProduct(startDate: String, endDate: String): List<SalesByProduct> {
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        return calculateSalesByProduct(orderDetails)
    }

    suspend fun getSalesByProduct(startDate: String, endDate: String, shopIds: List<Int>): List<SalesByProduct> {
        // An empty shop list means no shop filter, not an empty result.
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        val orderIds = orders.map { it.id }
        // Keep only the details that belong to the selected orders
        val orderDetails = orderDetailDao.getAllOrderDetails().filter { orderIds.contains(it.orderMasterId) }
        return calculateSalesByProduct(orderDetails)
    }

    /**
     * Compute sales by product from raw order details.
     */
    private suspend fun calculateSalesByProduct(orderDetails: List<OrderDetailEntity>): List<SalesByProduct> {
        // Products are loaded once and keyed by id; a product missing from the map leaves the
        // name, code and category as "Unknown".
        val products = productDao.getAllProducts().first().associateBy { it.id }

        return orderDetails
            .groupBy { it.productId }
            .map { (productId, items) ->
                val product = products[productId.toLong()]
                val revenue = items.sumOf { it.lineNetAmount }
                val quantity = items.sumOf { it.quantity }
                val cost = items.sumOf { LineCogs.lineCost(it, product) }
                SalesByProduct(
                    productId = productId.toLong(),
                    productName = product?.name ?: "Unknown",
                    productCode = product?.code ?: "Unknown",
                    categoryName = product?.categoryName ?: "Unknown",
                    totalRevenue = revenue,
                    totalQuantity = quantity,
                    averagePrice = if (quantity > 0) revenue / quantity else 0.0,
                    totalProfit = revenue - cost
                )
            }
            .sortedByDescending { it.totalRevenue }
    }

    suspend fun getSalesTrend(startDate: String, endDate: String): List<SalesTrend> {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        return calculateSalesTrend(orders)
    }

    suspend fun getSalesTrend(startDate: String, endDate: String, shopIds: List<Int>): List<SalesTrend> {
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        return calculateSalesTrend(orders)
    }

    /**
     * Compute daily sales trend from raw order masters.
     * Groups orders by their orderDate.
     */
    private fun calculateSalesTrend(orders: List<OrderMasterEntity>): List<SalesTrend> {
        // Sorting compares the date strings, so the order is chronological only if the date format
        // sorts that way.
        return orders
            .groupBy { it.orderDate }
            .map { (date, dayOrders) ->
                val revenue = dayOrders.sumOf { it.totalAmount }
                // Never zero, because groupBy yields only non-empty groups.
                val count = dayOrders.size
                SalesTrend(
                    date = date,
                    totalRevenue = revenue,
                    orderCount = count,
                    averageOrderValue = if (count > 0) revenue / count else 0.0
                )
            }
            .sortedBy { it.date }
    }

}
