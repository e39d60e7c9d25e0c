package com.bs.erp.pos.data.repository

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesSummary

class AnalyticsRepository(private val database: AppDatabase) {
    
    private val orderMasterDao = database.orderMasterDao()
    private val orderDetailDao = database.orderDetailDao()
    private val transactionDao = database.TransactionDao()
    private val productDao = database.productDao()
    private val purchaseOrderDao = database.purchaseOrderDao()
    private val expenseDao = database.expenseDao()
    private val paymentDao = database.paymentDao()
    private val accountDao = database.accountDao()
    
    /**
     * Get all orders for analytics
     */
    suspend fun getAllOrders(): List<com.bs.erp.pos.data.entity.OrderMasterEntity> {
        return orderMasterDao.getAllOrders()
    }
    
    /**
     * Get all order details for analytics
     */
    suspend fun getAllOrderDetails(): List<com.bs.erp.pos.data.entity.OrderDetailEntity> {
        return orderDetailDao.getAllOrderDetails()
    }
    
    /**
     * Create test order for verification
     */
    suspend fun createTestOrder() {
        try {
            // Locale.US keeps the digits in the yyyy-MM-dd string Western, whatever the device
            // locale.
            val currentDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
            
            // Create test order with a time-based order number
            val testOrderNo = "TEST-${System.currentTimeMillis()}"
            
            // Create order with minimal required fields
            val testOrder = com.bs.erp.pos.data.entity.OrderMasterEntity(
                orderNo = testOrderNo,
                orderType = null,
                customerName = "Test Customer",
                mobileNo = "1234567890",
                totalAmount = 100.0,
                tipsAmount = 0.0,
                cashDiscount = 0.0,
                discountAmount = 0.0,
                voucherDiscount = 0.0,
                rewardsDiscount = 0.0,
                totalDiscount = 0.0,
                netPayableAmount = 100.0,
                paidAmount = 100.0,
                orderDate = currentDate
            )
            
            // The id returned by the insert is narrowed to Int and used as orderMasterId below,
            // which links the detail to this order.
            val orderId = orderMasterDao.insert(testOrder).toInt()
            
            // Create test order detail
            val testOrderDetail = com.bs.erp.pos.data.entity.OrderDetailEntity(
                productId = 1,
                barCode = "TEST-001",
                itemName = "Test Product",
                itemType = "Test Category",
                quantity = 1,
                price = 100.0,
                voucherDiscount = 0.0,
                rewardsDiscount = 0.0,
                netPayableAmount = 100.0,
                paidAmount = 100.0,
                orderMasterId = orderId
            )
            
            orderDetailDao.insert(testOrderDetail)
            
        } catch (e: Exception) {
            android.util.Log.e("AnalyticsRepository", "Error creating test order", e)
        }
    }
    
    /**
     * Create test products for analytics
     */
    suspend fun createTestProducts() {
        try {
            val testProducts = listOf(
                com.bs.erp.pos.data.entity.ProductEntity(
                    category = "Electronics",
                    itemName = "Smartphone",
                    barCode = "PHONE-001",
                    sellingPrice = 500.0,
                    expireDate = "2025-12-31",
                    quantity = 5,
                    stockEnabled = 1
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    category = "Electronics",
                    itemName = "Laptop",
                    barCode = "LAPTOP-001",
                    sellingPrice = 1000.0,
                    expireDate = "2025-12-31",
                    quantity = 0,
                    stockEnabled = 1
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    category = "Accessories",
                    itemName = "Headphones",
                    barCode = "HEAD-001",
                    sellingPrice = 50.0,
                    expireDate = "2025-12-31",
                    quantity = 3,
                    stockEnabled = 1
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    category = "Accessories",
                    itemName = "Mouse",
                    barCode = "MOUSE-001",
                    sellingPrice = 25.0,
                    expireDate = "2025-12-31",
                    quantity = 0,
                    stockEnabled = 1
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    category = "Electronics",
                    itemName = "Tablet",
                    barCode = "TABLET-001",
                    sellingPrice = 300.0,
                    expireDate = "2025-12-31",
                    quantity = 15,
                    stockEnabled = 1
                )
            )
            
            // Products are inserted one at a time. An exception ends the loop in the catch below,
            // so the rest of the list is skipped.
            testProducts.forEach { product ->
                productDao.insert(product)
            }
            
            android.util.Log.d("AnalyticsRepository", "Created ${testProducts.size} test products")
            
        } catch (e: Exception) {
            android.util.Log.e("AnalyticsRepository", "Error creating test products", e)
        }
    }
    
    /**
     * Get sales summary for a date range
     */
    suspend fun getSalesSummary(startDate: String, endDate: String): SalesSummary {
        // With no matching orders, the summary still carries the requested range, and every total
        // is zero.
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        
        // Always include the requested date range, regardless of orders
        return calculateSalesSummary(orders, startDate, endDate)
    }
    
    /**
     * Get sales summary for a date range with shop filtering
     */
    suspend fun getSalesSummary(startDate: String, endDate: String, shopIds: List<Int>): SalesSummary {
        // An empty shopIds means no shop filter, so orders from every shop are counted rather than
        // none.
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        
        return calculateSalesSummary(orders, startDate, endDate)
    }
    
    /**
     * Calculate sales summary from orders list
     */
    private fun calculateSalesSummary(orders: List<com.bs.erp.pos.data.entity.OrderMasterEntity>, startDate: String, endDate: String): SalesSummary {
        // totalSales sums the gross totalAmount, while netSales sums netPayableAmount. Each is
        // summed on its own, not derived from the other.
        val totalSales = orders.sumOf { it.totalAmount }
        val totalOrders = orders.size
        // Guards the division when there are no orders. For example, three orders totalling 300.0
        // give 100.0, and zero orders give 0.0.
        val averageOrderValue = if (totalOrders > 0) totalSales / totalOrders else 0.0
        val totalDiscounts = orders.sumOf { it.totalDiscount }
        val netSales = orders.sumOf { it.netPayableAmount }
        
        return SalesSummary(
            totalSales = totalSales,
            totalOrders = totalOrders,
            averageOrderValue = averageOrderValue,
            totalDiscounts = totalDiscounts,
            netSales = netSales,
            dateRange = "$startDate to $endDate"
        )
    }
    
    /**
     * Get sales by category for a date range
     */
    suspend fun getSalesByCategory(startDate: String, endDate: String): List<SalesByCategory> {
        // This overload reads details straight from a date query on the detail DAO, while the
        // shop-filtered overload goes through the order list.
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        
        return calculateSalesByCategory(orderDetails)
    }
    
    /**
     * Get sales by category for a date range with shop filtering
     */
    suspend fun getSalesByCategory(startDate: String, endDate: String, shopIds: List<Int>): List<SalesByCategory> {
        // As in getSalesSummary, an empty shopIds selects orders from all shops.
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        
        val orderIds = orders.map { it.id }
        
        // Get order details for these orders
        val orderDetails = orderDetailDao.getAllOrderDetails().filter { orderIds.contains(it.orderMasterId) }
        
        return calculateSalesByCategory(orderDetails)
    }
    
}
