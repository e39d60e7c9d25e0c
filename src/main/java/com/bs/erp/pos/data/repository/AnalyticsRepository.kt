/*
 * Computes read-only analytics for the point-of-sale screens by loading rows through the Room DAOs
 * of one AppDatabase and aggregating them in memory with Kotlin collection operations. Most public
 * reports come in pairs: a date-only overload and an overload taking shop ids, where an empty list
 * means every shop, and many date-only overloads simply delegate with emptyList(). Sales figures
 * start from order masters or order details. Costs come from LineCogs.lineCost applied to each
 * detail line and its matching product, and the profit reports combine the sales helpers with
 * those costs. Purchase, expense, payment and transaction reports each read their own DAO and
 * derive totals, averages and percentage shares. Dues and collections match customer payments
 * against order totals, and two helpers insert sample orders and products.
 */
package com.bs.erp.pos.data.repository

import android.util.Log
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.ExpenseDao
import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.PurchaseOrderDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.model.analytics.AlertType
import com.bs.erp.pos.model.analytics.CollectionSummary
import com.bs.erp.pos.model.analytics.CustomerDue
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.DueForwarding
import com.bs.erp.pos.model.analytics.ExpenseByCategory
import com.bs.erp.pos.model.analytics.ExpenseByType
import com.bs.erp.pos.model.analytics.ExpenseSummary
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.PaymentByPartyType
import com.bs.erp.pos.model.analytics.PaymentByType
import com.bs.erp.pos.model.analytics.PaymentSummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitByProduct
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.PurchaseByCategory
import com.bs.erp.pos.model.analytics.PurchaseBySupplier
import com.bs.erp.pos.model.analytics.PurchaseSummary
import com.bs.erp.pos.model.analytics.PurchaseTrend
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesPerformance
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.analytics.SalesTrend
import com.bs.erp.pos.model.analytics.StockAlert
import com.bs.erp.pos.model.analytics.StockLevel
import com.bs.erp.pos.model.analytics.StockStatus
import com.bs.erp.pos.model.analytics.TopCustomer
import com.bs.erp.pos.model.analytics.TopPurchasedProduct
import com.bs.erp.pos.model.analytics.TopSellingProduct
import com.bs.erp.pos.model.analytics.TransactionByType
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import com.bs.erp.pos.model.analytics.TransactionType
import com.bs.erp.pos.util.LineCogs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Dagger/Hilt keeps one instance per component. The DAO handles below are fetched once when it is
 * built, and the class holds no mutable state of its own, so its methods can be called in any
 * order.
 */
@Singleton
class AnalyticsRepository @Inject constructor(private val database: AppDatabase) {
    
    /**
     * Each DAO is taken from the injected database once at construction and reused by every query
     * method below.
     */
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
        // No date or shop filter is applied here; the whole order table is returned and callers
        // narrow it themselves.
        return orderMasterDao.getAllOrders()
    }
    
    /**
     * Get all order details for analytics
     */
    suspend fun getAllOrderDetails(): List<com.bs.erp.pos.data.entity.OrderDetailEntity> {
        // Like getAllOrders, this returns every detail row unfiltered.
        return orderDetailDao.getAllOrderDetails()
    }
    
    /**
     * Create test order for verification
     */
    suspend fun createTestOrder() {
        try {
            // Formats today's date with the device clock and time zone in the yyyy-MM-dd pattern,
            // the same pattern getSalesPerformance and getCustomerDues parse, so the test order
            // falls in any range that includes today.
            val currentDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
            
            // Create test order with a time-based order number
            val testOrderNo = "TEST-${System.currentTimeMillis()}"
            
            // Create order with minimal required fields
            val testOrder = com.bs.erp.pos.data.entity.OrderMasterEntity(
                orderNumber = testOrderNo,
                customerId = null,
                customerName = "Test Customer",
                customerPhone = "1234567890",
                totalAmount = 100.0,
                subtotal = 100.0,
                totalDiscount = 0.0,
                netPayableAmount = 100.0,
                orderDate = currentDate
            )
            
            // The row id returned by insert is narrowed to Int and becomes orderMasterId below,
            // which links the detail line to this order. The detail must be built after this call
            // so that the id exists.
            val orderId = orderMasterDao.insert(testOrder).toInt()
            
            // Create test order detail
            val testOrderDetail = com.bs.erp.pos.data.entity.OrderDetailEntity(
                productId = 1,
                productCode = "TEST-001",
                productName = "Test Product",
                categoryName = "Test Category",
                quantity = 1,
                unitPrice = 100.0,
                lineTotal = 100.0,
                lineNetAmount = 100.0,
                orderMasterId = orderId
            )
            
            // The detail names productId 1. calculateSalesByProduct and the profit reports look
            // that id up in the product table and fall back to "Unknown" labels when no product
            // has it, while the category reports use the detail's own categoryName.
            orderDetailDao.insert(testOrderDetail)
            
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the caller gets no signal. An order inserted
            // before a failing detail insert is not removed here.
            android.util.Log.e("AnalyticsRepository", "Error creating test order", e)
        }
    }
    
    /**
     * Create test products for analytics
     */
    suspend fun createTestProducts() {
        try {
            // Stock quantities cover every status used by getStockLevels: 0 gives out of stock, 3
            // and 5 give low stock, and 15 gives in stock.
            val testProducts = listOf(
                com.bs.erp.pos.data.entity.ProductEntity(
                    categoryName = "Electronics",
                    name = "Smartphone",
                    code = "PHONE-001",
                    price = 500.0,
                    exPirDate = "2025-12-31",
                    stockQuantity = 5
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    categoryName = "Electronics",
                    name = "Laptop",
                    code = "LAPTOP-001",
                    price = 1000.0,
                    exPirDate = "2025-12-31",
                    stockQuantity = 0
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    categoryName = "Accessories",
                    name = "Headphones",
                    code = "HEAD-001",
                    price = 50.0,
                    exPirDate = "2025-12-31",
                    stockQuantity = 3
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    categoryName = "Accessories",
                    name = "Mouse",
                    code = "MOUSE-001",
                    price = 25.0,
                    exPirDate = "2025-12-31",
                    stockQuantity = 0
                ),
                com.bs.erp.pos.data.entity.ProductEntity(
                    categoryName = "Electronics",
                    name = "Tablet",
                    code = "TABLET-001",
                    price = 300.0,
                    exPirDate = "2025-12-31",
                    stockQuantity = 15
                )
            )
            
            // Products are inserted one call at a time. A failure partway leaves the earlier ones
            // in the table before the catch block logs the error.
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
        // With no orders in range every sum is 0.0 and totalOrders is 0, so callers always get a
        // summary object rather than null.
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        
        // Always include the requested date range, regardless of orders
        return calculateSalesSummary(orders, startDate, endDate)
    }
    
    /**
     * Get sales summary for a date range with shop filtering
     */
    suspend fun getSalesSummary(startDate: String, endDate: String, shopIds: List<Int>): SalesSummary {
        // An empty shop list means all shops and uses the plain date query; otherwise the DAO
        // limits the rows to the given shop ids.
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
        // totalSales sums totalAmount while netSales sums netPayableAmount. getProfitLossSummary
        // and getCollectionSummary use the net figure, so the two totals can differ.
        val totalSales = orders.sumOf { it.totalAmount }
        val totalOrders = orders.size
        // The average uses the gross total: three orders totalling 300.0 give 100.0, and zero
        // orders give 0.0 instead of dividing by zero.
        val averageOrderValue = if (totalOrders > 0) totalSales / totalOrders else 0.0
        val totalDiscounts = orders.sumOf { it.totalDiscount }
        val netSales = orders.sumOf { it.netPayableAmount }
        
        return SalesSummary(
            totalSales = totalSales,
            totalOrders = totalOrders,
            averageOrderValue = averageOrderValue,
            totalDiscount = totalDiscounts,
            netSales = netSales,
            period = "$startDate to $endDate"
        )
    }
    
    /**
     * Get sales by category for a date range
     */
    suspend fun getSalesByCategory(startDate: String, endDate: String): List<SalesByCategory> {
        // This path filters details by date in the DAO, while the shop overload below reaches
        // details through the matching order masters.
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        
        return calculateSalesByCategory(orderDetails)
    }
    
    /**
     * Get sales by category for a date range with shop filtering
     */
    suspend fun getSalesByCategory(startDate: String, endDate: String, shopIds: List<Int>): List<SalesByCategory> {
        // The shop filter is resolved on order masters because details only carry orderMasterId;
        // the date range also applies through these orders.
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        
        // Only the order ids are kept, and details are matched against them in memory.
        val orderIds = orders.map { it.id }
        
        // Get order details for these orders
        val orderDetails = orderDetailDao.getAllOrderDetails().filter { orderIds.contains(it.orderMasterId) }
        
        return calculateSalesByCategory(orderDetails)
    }
    

    /**
     * Compute sales by category from raw order details.
     */
    private fun calculateSalesByCategory(orderDetails: List<OrderDetailEntity>): List<SalesByCategory> {
        // overallTotal is the sum over all lines, so the category shares add up to about 100:
        // 300.0 in one category out of 1200.0 overall gives 25.0, and a zero overall total gives
        // 0.0 for every category.
        val overallTotal = orderDetails.sumOf { it.lineNetAmount }

        return orderDetails
            .groupBy { it.categoryName }
            .map { (categoryName, items) ->
                val revenue = items.sumOf { it.lineNetAmount }
                // Orders are counted per category by distinct orderMasterId. An order with lines
                // in two categories therefore counts once in each, and averageOrderValue is
                // revenue per order that touched the category.
                val orderCount = items.distinctBy { it.orderMasterId }.size
                SalesByCategory(
                    categoryName = categoryName,
                    totalSales = revenue,
                    orderCount = orderCount,
                    averageOrderValue = if (orderCount > 0) revenue / orderCount else 0.0,
                    percentage = if (overallTotal > 0.0) (revenue / overallTotal) * 100 else 0.0
                )
            }
            .sortedByDescending { it.totalSales }
    }

    /**
     * Date-only version: details come from the DAO's date query and are grouped per product by
     * calculateSalesByProduct.
     */
    suspend fun getSalesByProduct(startDate: String, endDate: String): List<SalesByProduct> {
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        return calculateSalesByProduct(orderDetails)
    }

    /**
     * Shop version: order masters pick the order ids, then all details are filtered in memory to
     * those ids, the same approach as getSalesByCategory.
     */
    suspend fun getSalesByProduct(startDate: String, endDate: String, shopIds: List<Int>): List<SalesByProduct> {
        val orders = if (shopIds.isEmpty()) {
            orderMasterDao.getOrdersByDateRange(startDate, endDate)
        } else {
            orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        }
        // An empty shopIds takes the plain date query above, so both overloads then give the same
        // result.
        val orderIds = orders.map { it.id }
        // Keep only the details that belong to the selected orders
        val orderDetails = orderDetailDao.getAllOrderDetails().filter { orderIds.contains(it.orderMasterId) }
        return calculateSalesByProduct(orderDetails)
    }

    /**
     * Compute sales by product from raw order details.
     */
    private suspend fun calculateSalesByProduct(orderDetails: List<OrderDetailEntity>): List<SalesByProduct> {
        // Only the first emission of the product Flow is read, giving a one-time snapshot keyed by
        // product id. The detail's productId is widened with toLong() to match those keys.
        val products = productDao.getAllProducts().first().associateBy { it.id }

        return orderDetails
            .groupBy { it.productId }
            .map { (productId, items) ->
                val product = products[productId.toLong()]
                // Revenue uses lineNetAmount, so averagePrice is net revenue per unit: 4 units
                // totalling 200.0 give 50.0. Zero total quantity gives 0.0.
                val revenue = items.sumOf { it.lineNetAmount }
                val quantity = items.sumOf { it.quantity }
                // Each line's cost comes from LineCogs.lineCost with the matched product, which is
                // null when the id is not in the table. Profit is revenue minus the summed line
                // costs.
                val cost = items.sumOf { LineCogs.lineCost(it, product) }
                SalesByProduct(
                    productId = productId.toLong(),
                    productName = product?.name ?: "Unknown",
                    productCode = product?.code ?: "Unknown",
                    categoryName = product?.categoryName ?: "Unknown",
                    totalSales = revenue,
                    quantitySold = quantity,
                    averagePrice = if (quantity > 0) revenue / quantity else 0.0,
                    profit = revenue - cost
                )
            }
            .sortedByDescending { it.totalSales }
    }

    /**
     * Reads order masters for the date range across all shops and hands them to
     * calculateSalesTrend.
     */
    suspend fun getSalesTrend(startDate: String, endDate: String): List<SalesTrend> {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        return calculateSalesTrend(orders)
    }

    /**
     * Shop version with the same empty-list rule as getSalesSummary.
     */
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
        // Grouping uses the exact orderDate string, and sorting is by string, which matches
        // calendar order for the yyyy-MM-dd form that createTestOrder writes. A day with no orders
        // produces no row rather than a zero row.
        return orders
            .groupBy { it.orderDate }
            .map { (date, dayOrders) ->
                val revenue = dayOrders.sumOf { it.totalAmount }
                val count = dayOrders.size
                SalesTrend(
                    date = date,
                    totalSales = revenue,
                    orderCount = count,
                    averageOrderValue = if (count > 0) revenue / count else 0.0
                )
            }
            .sortedBy { it.date }
    }

    /**
     * Get top selling products
     */
    suspend fun getTopSellingProducts(startDate: String, endDate: String, limit: Int): List<TopSellingProduct> {
        // Details are read by date only, with no shop overload. Grouping, the "Unknown" fallbacks
        // and profit follow the same rules as calculateSalesByProduct.
        val details = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        // Snapshot of the product Flow's first emission, keyed by id for the Long lookups below.
        val productsMap = productDao.getAllProducts().first().associateBy { it.id }
        // Ranking is by net line revenue before take(limit) trims the list. A limit larger than
        // the product count returns all of them, zero returns an empty list, and a negative limit
        // makes take throw.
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
                profit = revenue - cost
            )
        }.sortedByDescending { it.totalRevenue }.take(limit)
    }

    /**
     * Get purchase summary
     */
    suspend fun getPurchaseSummary(startDate: String, endDate: String): PurchaseSummary {
        // Purchase orders are read by date only and summed from pOTotalAmount.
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
            // The shop id is read by reflection from a declared field named shopId. A null or
            // non-Int value becomes 0, and shop 0 is always kept. If the field cannot be found or
            // read, the exception is caught and the order is kept as well. Only orders whose
            // nonzero shop id is outside the list are dropped.
            purchases = purchases.filter { purchase ->
                try {
                    val field = purchase.javaClass.getDeclaredField("shopId")
                    field.isAccessible = true
                    val shopId = field.get(purchase) as? Int ?: 0
                    shopIds.contains(shopId) || shopId == 0  // Include shopId=0 as default
                } catch (e: Exception) {
                    true // Include if can't get shopId
                }
            }
        }

        // The filtered list feeds the same summary builder as the date-only overload.
        return calculatePurchaseSummary(purchases, startDate, endDate)
    }

    private fun calculatePurchaseSummary(purchases: List<PurchaseOrderEntity>, startDate: String, endDate: String): PurchaseSummary {
        // The average is 0.0 for an empty list. For example, two orders totalling 500.0 give
        // 250.0.
        val totalPurchase = purchases.sumOf { it.pOTotalAmount }
        val totalOrders = purchases.size
        val averagePurchaseValue = if (totalOrders > 0) totalPurchase / totalOrders else 0.0

        // totalCost is given the same sum as totalPurchases, so the two fields are always equal.
        return PurchaseSummary(
            totalPurchases = totalPurchase,
            totalOrders = totalOrders,
            averageOrderValue = averagePurchaseValue,
            totalCost = totalPurchase, // Total cost equals purchase amount
            period = "$startDate to $endDate"
        )
    }

    /**
     * Get purchase by supplier
     */
    suspend fun getPurchaseBySupplier(startDate: String, endDate: String): List<PurchaseBySupplier> {
        // This report has no shop filter; rows are grouped by the supplier value on each purchase
        // order.
        val purchases = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Calculate total purchase for percentage
        val totalPurchase = purchases.sumOf { it.pOTotalAmount }

        // Each supplier's share is its total over the grand total: 250.0 of 1000.0 gives 25.0, and
        // a zero grand total makes every share 0.0. The isNotEmpty check always holds here,
        // because every group from groupBy has at least one row.
        return purchases.groupBy { it.supplier }.map { (supplierName, supplierPurchases) ->
            val totalAmount = supplierPurchases.sumOf { it.pOTotalAmount }

            PurchaseBySupplier(
                supplier = supplierName,
                totalPurchases = totalAmount,
                orderCount = supplierPurchases.size,
                averageOrderValue = if (supplierPurchases.isNotEmpty()) totalAmount / supplierPurchases.size else 0.0,
                percentage = if (totalPurchase > 0) (totalAmount / totalPurchase * 100) else 0.0
            )
        }.sortedByDescending { it.totalPurchases }
    }

    /**
     * Get profit and loss summary
     */
    suspend fun getProfitLossSummary(startDate: String, endDate: String): ProfitLossSummary {
        // Delegates with an empty shop list, which the overload below treats as all shops.
        return getProfitLossSummary(startDate, endDate, emptyList())
    }

    /**
     * Order details for a date range, limited to the given shops' orders. Empty list means all shops.
     */
    private suspend fun getOrderDetailsForShops(startDate: String, endDate: String, shopIds: List<Int>): List<OrderDetailEntity> {
        // With no shops, details are filtered by date in the DAO. Otherwise the date range is
        // applied through the shop-filtered order masters, and the whole detail table is matched
        // against their ids in memory.
        if (shopIds.isEmpty()) return orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        val orderIds = orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds).map { it.id }
        return orderDetailDao.getAllOrderDetails().filter { orderIds.contains(it.orderMasterId) }
    }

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
            // The shop overload of getSalesSummary also handles an empty list, so both branches
            // give the same figures for all shops.
            getSalesSummary(startDate, endDate)
        } else {
            getSalesSummary(startDate, endDate, shopIds)
        }
        // Revenue here is net sales (netPayableAmount), not gross totalAmount.
        val totalRevenue = salesSummary.netSales
        
        // Get order details for COGS calculation
        val orderDetails = getOrderDetailsForShops(startDate, endDate, shopIds)
        // A line counts as missing cost when its stored unitCostPrice is zero or negative and it
        // sold at least one unit; lines with zero quantity are not counted.
        val missingCostPriceCount = orderDetails.count { it.unitCostPrice <= 0 && it.quantity > 0 }
        val hasMissingCostData = missingCostPriceCount > 0
        
        // Get all products for cost lookup
        val allProducts = productDao.getAllProductsSync()
        // Products come from the synchronous DAO call here, while the other reports read the first
        // Flow emission. Both are keyed by id for the lookup.
        val productMap = allProducts.associateBy { it.id }
        
        // Calculate COGS and Total Quantity
        var calculatedCOGS = 0.0
        var totalQuantitySold = 0
        
        for (orderDetail in orderDetails) {
            // Each line adds whatever LineCogs.lineCost returns for the detail and its product, or
            // null when no product matches. Quantities are summed alongside so the last warning
            // branch can tell whether any units were sold.
            calculatedCOGS += LineCogs.lineCost(orderDetail, productMap[orderDetail.productId.toLong()])
            totalQuantitySold += orderDetail.quantity
        }
        
        // Calculate total expenses
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        // Expenses are filtered by date only, so a shop-filtered report still subtracts every
        // expense in the range.
        val totalExpenses = expenses.sumOf { it.amount }
        
        // Calculate profits using Calculated COGS
        val grossProfit = totalRevenue - calculatedCOGS
        // Margins are percentages of net revenue: revenue 1000.0 with COGS 600.0 gives gross
        // profit 400.0 and a margin of 40.0. Expenses of 150.0 then leave net profit 250.0 and a
        // net margin of 25.0. Zero revenue gives both margins 0.0.
        val grossProfitMargin = if (totalRevenue > 0) (grossProfit / totalRevenue) * 100 else 0.0
        val netProfit = grossProfit - totalExpenses
        val netProfitMargin = if (totalRevenue > 0) (netProfit / totalRevenue) * 100 else 0.0
        
        // Generate warning message if cost data is missing
        val costPriceWarning = when {
            // Branches are checked in order and the first match wins: missing costs with revenue
            // and zero COGS, then missing costs with positive COGS, then zero COGS with revenue
            // and units sold. Any other case gives no warning.
            hasMissingCostData && totalRevenue > 0 && calculatedCOGS == 0.0 -> 
                "⚠️ WARNING: Product cost prices are not set! Net profit is showing as total revenue, which is incorrect accounting. Please set product cost prices through Purchase Orders → Costing → MRR."
            hasMissingCostData && calculatedCOGS > 0 -> 
                "⚠️ WARNING: ${missingCostPriceCount} order line(s) have missing cost prices. Profit calculation may be inaccurate. Please set product cost prices."
            totalRevenue > 0 && calculatedCOGS == 0.0 && totalQuantitySold > 0 -> 
                "⚠️ WARNING: No product cost prices found! Net profit cannot be accurately calculated without COGS (Cost of Goods Sold). According to IFRS/GAAP standards, you must track product cost prices."
            else -> null
        }
        
        // missingCostItemsCount counts order lines, not distinct products.
        return ProfitLossSummary(
            totalRevenue = totalRevenue,
            totalCost = calculatedCOGS,
            grossProfit = grossProfit,
            grossProfitMargin = grossProfitMargin,
            operatingExpenses = totalExpenses,
            netProfit = netProfit,
            netProfitMargin = netProfitMargin,
            period = "$startDate to $endDate",
            hasMissingCostData = hasMissingCostData,
            missingCostItemsCount = missingCostPriceCount,
            warningMessage = costPriceWarning
        )
    }
    
    /**
     * Get profit by category (all shops)
     */
    suspend fun getProfitByCategory(startDate: String, endDate: String): List<ProfitByCategory> {
        // Delegates with an empty shop list, meaning all shops.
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
            // Category revenue comes from getSalesByCategory, which sums lineNetAmount per detail
            // categoryName.
            getSalesByCategory(startDate, endDate)
        } else {
            getSalesByCategory(startDate, endDate, shopIds)
        }
        // totalRevenue is the sum of category sales and is the base for each category's
        // contribution share.
        val totalRevenue = salesByCategory.sumOf { it.totalSales }
        
        // Get order details for the date range and shops
        val orderDetails = getOrderDetailsForShops(startDate, endDate, shopIds)
        
        // Get all products for cost lookup
        val allProducts = productDao.getAllProducts().first()
        // Keyed by product id, so each detail's productId, widened to Long, finds its product or
        // null.
        val productMap = allProducts.associateBy { it.id }
        
        // Group COGS by category
        val cogsByCategory = orderDetails
            .groupBy { it.categoryName }
            .mapValues { entry ->
                entry.value.sumOf { LineCogs.lineCost(it, productMap[it.productId.toLong()]) }
            }
        
        // COGS is grouped by the same detail categoryName key as the sales list, so matching
        // categories line up, and a category absent from the cost map gets 0.0. For example, sales
        // of 500.0 with cost 300.0 give profit 200.0 and a margin of 40.0.
        return salesByCategory.map { category ->
            val cogs = cogsByCategory[category.categoryName] ?: 0.0
            val grossProfit = category.totalSales - cogs
            val grossProfitMargin = if (category.totalSales > 0) (grossProfit / category.totalSales) * 100 else 0.0
            // Contribution is based on revenue, not profit: 500.0 out of 2000.0 total gives 25.0.
            // Results are ordered by absolute profit, highest first.
            val contributionToTotal = if (totalRevenue > 0) (category.totalSales / totalRevenue) * 100 else 0.0
            
            ProfitByCategory(
                categoryName = category.categoryName,
                revenue = category.totalSales,
                cost = cogs,
                profit = grossProfit,
                profitMargin = grossProfitMargin,
                percentage = contributionToTotal
            )
        }.sortedByDescending { it.profit }
    }
    
    /**
     * Get inventory summary (all shops)
     */
    suspend fun getInventorySummary(): InventorySummary {
        // Delegates with an empty shop list, meaning all products.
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
            // Products come from the first emission of the Flow. With shop ids, only products
            // whose shopId is in the list are kept.
            val allProductsFlow = productDao.getAllProducts().first()
            val allProducts = if (shopIds.isEmpty()) {
                allProductsFlow
            } else {
                allProductsFlow.filter { product ->
                    shopIds.contains(product.shopId)
                }
            }
            
            val totalProducts = allProducts.size
            // Stock value is price times quantity, so a negative quantity lowers the total. Two
            // items at 50.0 with 4 and 0 units give 200.0.
            val totalStockValue = allProducts.sumOf { it.price * it.stockQuantity }
            val lowStockThreshold = 10
            // The low-stock count uses < 10 and so also includes every out-of-stock product.
            // Quantities 0, 3 and 12 give lowStockItems 2 and outOfStockItems 1.
            val lowStockItems = allProducts.count { it.stockQuantity < lowStockThreshold }
            val outOfStockItems = allProducts.count { it.stockQuantity <= 0 }
            
            android.util.Log.d("InventorySummary", "Found $totalProducts products, Total Value: $totalStockValue, Low Stock: $lowStockItems, Out of Stock: $outOfStockItems")
            
            return InventorySummary(
                totalProducts = totalProducts,
                totalValue = totalStockValue,
                lowStockItems = lowStockItems,
                outOfStockItems = outOfStockItems,
                averageStockValue = if (totalProducts > 0) totalStockValue / totalProducts else 0.0
            )
        } catch (e: Exception) {
            android.util.Log.e("InventorySummary", "Error getting inventory summary: ${e.message}", e)
            // On any exception the error is logged and an all-zero summary is returned instead of
            // rethrowing.
            return InventorySummary(0, 0.0, 0, 0, 0.0)
        }
    }
    
    /**
     * Get stock levels for all products (all shops)
     */
    suspend fun getStockLevels(): List<StockLevel> {
        // Delegates with an empty shop list, meaning all products.
        return getStockLevels(emptyList())
    }

    /**
     * Uses the same product snapshot and shop filter as getInventorySummary; any exception is
     * logged and yields an empty list.
     */
    suspend fun getStockLevels(shopIds: List<Int>): List<StockLevel> {
        return try {
            val allProducts = productDao.getAllProducts().first()
            val products = if (shopIds.isEmpty()) allProducts else allProducts.filter { it.shopId in shopIds }
            Log.d("StockLevels", "Processing ${products.size} products for stock levels")

            products.map { product ->
                val status = when {
                    // Zero and negative quantities are both out of stock, 1 to 9 is low, and 10 or
                    // more is in stock. The cut-off 10 matches reorderLevel, so change both
                    // together.
                    product.stockQuantity <= 0 -> StockStatus.OUT_OF_STOCK
                    product.stockQuantity < 10 -> StockStatus.LOW_STOCK
                    else -> StockStatus.IN_STOCK
                }

                // stockValue is price times currentStock, as in getInventorySummary. The list is
                // ordered by the declaration order of the StockStatus constants, because ordinal
                // follows declaration order.
                StockLevel(
                    productId = product.id,
                    productName = product.name,
                    productCode = product.code,
                    categoryName = product.categoryName,
                    currentStock = product.stockQuantity,
                    reorderLevel = 10, // Default minimum stock
                    stockValue = product.price * product.stockQuantity,
                    status = status
                )
            }.sortedBy { it.status.ordinal } // Sort by status priority
        } catch (e: Exception) {
            Log.e("StockLevels", "Error getting stock levels: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Delegates with an empty shop list, meaning all products.
     */
    suspend fun getStockAlerts(): List<StockAlert> = getStockAlerts(emptyList())

    suspend fun getStockAlerts(shopIds: List<Int>): List<StockAlert> {
        return try {
            val allProducts = productDao.getAllProducts().first()
            val products = if (shopIds.isEmpty()) allProducts else allProducts.filter { it.shopId in shopIds }
            // Only products below 10 units become alerts, and mapNotNull drops the rest.
            // daysUntilOutOfStock is half the stock, truncated: 7 units give 3 and 1 unit gives 0.
            // Out-of-stock alerts get null.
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
                        reorderLevel = 10,
                        daysUntilOutOfStock = if (alertType == AlertType.LOW_STOCK) (product.stockQuantity / 2.0).toInt() else null,
                        alertType = alertType
                    )
                } else null
            }.sortedBy { it.alertType.ordinal }
        } catch (e: Exception) {
            // Unlike getStockLevels, this catch returns an empty list without logging.
            emptyList()
        }
    }

    /**
     * Delegates with an empty shop list, meaning all shops.
     */
    suspend fun getCustomerSummary(startDate: String, endDate: String): CustomerSummary =
        getCustomerSummary(startDate, endDate, emptyList())

    suspend fun getCustomerSummary(startDate: String, endDate: String, shopIds: List<Int>): CustomerSummary {
        // Uses the same empty-list rule as getSalesSummary to choose between the plain and
        // shop-filtered order queries.
        val orders = if (shopIds.isEmpty()) orderMasterDao.getOrdersByDateRange(startDate, endDate)
        else orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
        val allCustomerIds = orders.mapNotNull { it.customerId }
        // Customers are counted by distinct non-null customerId. Orders without a customerId still
        // count toward totalOrders and the average.
        val uniqueCustomers = allCustomerIds.distinct().size
        val totalOrders = orders.size
        val avgOrderValue = if (totalOrders > 0) orders.sumOf { it.totalAmount } / totalOrders else 0.0

        // The same distinct count fills the total, active and new customer fields, and retention
        // is fixed at 0.0.
        return CustomerSummary(
            totalCustomers = uniqueCustomers,
            activeCustomers = uniqueCustomers,
            newCustomers = uniqueCustomers,
            averageOrderValue = avgOrderValue,
            customerRetentionRate = 0.0
        )
    }

    /**
     * Reads the date range only, with no shop filter. Orders lacking a customerId are dropped
     * before grouping, so the !! below never sees null.
     */
    suspend fun getTopCustomers(startDate: String, endDate: String, limit: Int = 10): List<TopCustomer> {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)

        return orders
            .filter { it.customerId != null }
            .groupBy { it.customerId!! }
            .map { (customerId, customerOrders) ->
                val totalSpent = customerOrders.sumOf { it.totalAmount }
                val orderCount = customerOrders.size
                val avgOrderValue = if (orderCount > 0) totalSpent / orderCount else 0.0
                // The order with the greatest timestamp supplies the name, phone and lastOrderDate
                // shown for the customer. The list is then ranked by total spent and cut to limit.
                val lastOrder = customerOrders.maxByOrNull { it.timestamp }

                TopCustomer(
                    customerId = customerId,
                    customerName = lastOrder?.customerName.toString(),
                    customerPhone = lastOrder?.customerPhone,
                    totalSpent = totalSpent,
                    orderCount = orderCount,
                    averageOrderValue = avgOrderValue,
                    lastOrderDate = lastOrder?.orderDate
                )
            }
            .sortedByDescending { it.totalSpent }
            .take(limit)
    }

    /**
     * Delegates with an empty shop list.
     */
    suspend fun getTransactionSummary(startDate: String, endDate: String): TransactionSummary =
        getTransactionSummary(startDate, endDate, emptyList())

    suspend fun getTransactionSummary(startDate: String, endDate: String, shopIds: List<Int>): TransactionSummary {
        val transactions = transactionDao.getTransactionsByDateRange(startDate, endDate)
        if (shopIds.isNotEmpty()) {
            // Order ids of the selected shops; the totals below still cover all transactions
            val ordersForShops: List<OrderMasterEntity> = orderMasterDao.getOrdersByDateRangeAndShops(startDate, endDate, shopIds)
            val orderIds = ordersForShops.map { it.id }
        }
        // The count, the sum of totalAmount and the average all come from the full transaction
        // list; with no transactions the average is 0.0.
        val totalTransactions = transactions.size
        val totalAmount = transactions.sumOf { it.totalAmount }
        val avgTransactionValue = if (totalTransactions > 0) totalAmount / totalTransactions else 0.0

        return TransactionSummary(
            totalTransactions = totalTransactions,
            totalAmount = totalAmount,
            averageTransactionValue = avgTransactionValue,
            period = "$startDate to $endDate"
        )
    }

    suspend fun getTransactionTrend(startDate: String, endDate: String): List<TransactionTrend> = getTransactionTrend(startDate, endDate, emptyList())

    /**
     * Transactions are read by date only. Both branches of the filter return the same list, so
     * shopIds does not change the result.
     */
    suspend fun getTransactionTrend(startDate: String, endDate: String, shopIds: List<Int>): List<TransactionTrend> {
        val transactions = transactionDao.getTransactionsByDateRange(startDate, endDate)
        val filteredTransactions = if (shopIds.isNotEmpty()) {
            // TransactionEntity has no shopId, so no shop filtering is applied
            transactions
        } else {
            transactions
        }

        // Grouped by each transaction's date value and sorted ascending, one row per date that has
        // transactions.
        val groupedByDate = filteredTransactions.groupBy { it.date }
        return groupedByDate.map { (date, transactionList) ->
            val totalTransactions = transactionList.size
            val totalRevenue = transactionList.sumOf { it.totalAmount }
            TransactionTrend(
                date = date,
                transactionCount = totalTransactions,
                totalAmount = totalRevenue,
                averageAmount = if (totalTransactions > 0) totalRevenue / totalTransactions else 0.0
            )
        }.sortedBy { it.date }
    }

    /**
     * Compares the requested range with an equally long range that ends just before it, using the
     * all-shop getSalesSummary for both.
     */
    suspend fun getSalesPerformance(startDate: String, endDate: String): SalesPerformance {
        val currentSummary = getSalesSummary(startDate, endDate)
        
        // Calculate previous period for comparison
        val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        // parse throws ParseException for text it cannot read, so malformed dates reach the caller
        // as an exception.
        val startDateObj = dateFormat.parse(startDate)!!
        val endDateObj = dateFormat.parse(endDate)!!
        // This is the gap between the two parsed midnights plus the end day. From the 10th to the
        // 16th it is seven days.
        val periodLength = endDateObj.time - startDateObj.time + 24L * 60 * 60 * 1000
        
        // The previous range ends just before the current start. With the 10th to the 16th, it
        // runs from the 3rd to the 9th.
        val previousStartDate = Date(startDateObj.time - periodLength)
        // The value is one millisecond before the current start; once formatted it falls on the
        // previous calendar day, which keeps the current start day out of the earlier range.
        val previousEndDate = Date(startDateObj.time - 1) // One day before current start
        
        val previousStartDateStr = dateFormat.format(previousStartDate)
        val previousEndDateStr = dateFormat.format(previousEndDate)
        
        val previousSummary = getSalesSummary(previousStartDateStr, previousEndDateStr)
        
        val revenueChange = currentSummary.totalSales - previousSummary.totalSales
        // Growth is relative to gross previous sales: 1200.0 now against 1000.0 before gives a
        // change of 200.0 and 20.0 percent. A previous total of 0 gives 0.0 percent, while
        // growthAmount still shows the full change.
        val revenueChangePercent = if (previousSummary.totalSales > 0) {
            (revenueChange / previousSummary.totalSales) * 100
        } else 0.0

        return SalesPerformance(
            period = "$startDate to $endDate",
            currentPeriodSales = currentSummary.totalSales,
            previousPeriodSales = previousSummary.totalSales,
            growthPercentage = revenueChangePercent,
            growthAmount = revenueChange
        )
    }

    // Expense Analytics
    suspend fun getExpenseSummary(startDate: String, endDate: String): ExpenseSummary {
        // The local totalExpenses holds the row count and goes to expenseCount, while the summed
        // amount goes to the result's totalExpenses field.
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        val totalExpenses = expenses.size
        val totalAmount = expenses.sumOf { it.amount }

        return ExpenseSummary(
            totalExpenses = totalAmount,
            expenseCount = totalExpenses,
            averageExpense = if (totalExpenses > 0) totalAmount / totalExpenses else 0.0,
            period = "$startDate to $endDate"
        )
    }

    suspend fun getExpensesByType(startDate: String, endDate: String): List<ExpenseByType> {
        // The DAO returns pre-aggregated rows with one total per type. Each share is that total
        // over the sum of all totals, and the count argument is a literal 0.
        val expensesByType = expenseDao.getExpensesByTypeAndDateRange(startDate, endDate)
        val totalExpenses = expensesByType.sumOf { it.total }

        return expensesByType.map { expense ->
            ExpenseByType(
                expenseType = expense.expenseType,
                totalAmount = expense.total,
                0,
                percentage = if (totalExpenses > 0) (expense.total / totalExpenses) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    suspend fun getExpensesByCategory(startDate: String, endDate: String): List<ExpenseByCategory> {
        // Same share rule as getExpensesByType, applied to the per-category totals the DAO
        // returns; count is fixed at 0.
        val expensesByCategory = expenseDao.getExpensesByCategoryAndDateRange(startDate, endDate)
        val totalExpenses = expensesByCategory.sumOf { it.total }

        return expensesByCategory.map { expense ->
            ExpenseByCategory(
                category = expense.category,
                totalAmount = expense.total,
                count = 0,
                percentage = if (totalExpenses > 0) (expense.total / totalExpenses) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    // Payment Analytics
    suspend fun getPaymentSummary(startDate: String, endDate: String): PaymentSummary {
        // The local totalPayments holds the row count and goes to paymentCount, while the summed
        // amount goes to the result's totalPayments field.
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
        val totalPayments = payments.size
        val totalAmount = payments.sumOf { it.amount }

        return PaymentSummary(
            totalPayments = totalAmount,
            paymentCount = totalPayments,
            averagePayment = if (totalPayments > 0) totalAmount / totalPayments else 0.0,
            period = "$startDate to $endDate"
        )
    }

    suspend fun getPaymentsByType(startDate: String, endDate: String): List<PaymentByType> {
        // Shares are each type's total over the sum of all type totals: 40.0 of 160.0 gives 25.0.
        // The positional count argument is 0.
        val paymentsByType = paymentDao.getPaymentsByTypeAndDateRange(startDate, endDate)
        val totalPayments = paymentsByType.sumOf { it.total }

        return paymentsByType.map { payment ->
            PaymentByType(
                paymentType = payment.paymentType,
                totalAmount = payment.total,
                0,
                percentage = if (totalPayments > 0) (payment.total / totalPayments) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    suspend fun getPaymentsByPartyType(startDate: String, endDate: String): List<PaymentByPartyType> {
        // Same share rule by party type; the positional count argument is 0.
        val paymentsByPartyType = paymentDao.getPaymentsByPartyTypeAndDateRange(startDate, endDate)
        val totalPayments = paymentsByPartyType.sumOf { it.total }

        return paymentsByPartyType.map { payment ->
            PaymentByPartyType(
                partyType = payment.partyType,
                totalAmount = payment.total,
                0,
                percentage = if (totalPayments > 0) (payment.total / totalPayments) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    /**
     * Delegates with an empty shop list.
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
        // Rows are grouped by supplier, and the supplier value is placed in categoryName.
        val purchaseOrders = purchaseOrderDao.getPurchaseOrdersByDateRange(startDate, endDate)

        // Filter by shop if provided (using reflection for shopId field)
        val filteredPOs = if (shopIds.isNotEmpty()) {
            // Uses the same reflective shopId read as getPurchaseSummary, keeping rows with shopId
            // 0 and rows whose field cannot be read.
            purchaseOrders.filter { po ->
                try {
                    val shopIdField = po.javaClass.getDeclaredField("shopId")
                    shopIdField.isAccessible = true
                    val shopId = shopIdField.get(po) as? Int ?: 0
                    shopIds.contains(shopId) || shopId == 0 // Also include POs with shopId = 0
                } catch (e: Exception) {
                    true // If the field can't be read, include the PO
                }
            }
        } else purchaseOrders

        val totalPurchases = filteredPOs.sumOf { it.pOTotalAmount }

        // Each supplier's share is its total over all kept orders: 300.0 of 1200.0 gives 25.0.
        return filteredPOs
            .groupBy { it.supplier }
            .map { (supplier, pos) ->
                val totalAmount = pos.sumOf { it.pOTotalAmount }
                val orderCount = pos.size
                val avgOrder = if (orderCount > 0) totalAmount / orderCount else 0.0
                val percentage = if (totalPurchases > 0) (totalAmount / totalPurchases) * 100 else 0.0
                PurchaseByCategory(
                    categoryName = supplier,
                    totalPurchases = totalAmount,
                    orderCount = orderCount,
                    averageOrderValue = avgOrder,
                    percentage = percentage
                )
            }
            .sortedByDescending { it.totalPurchases }
    }

    /**
     * Delegates with an empty shop list.
     */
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
            // Same reflective shop filter as getPurchaseSummary.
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

        // Each purchase order becomes one row. Its list index before sorting is passed first, the
        // literal 1 and two copies of pOTotalAmount fill the trailing arguments, and rows are then
        // ranked by totalCost, so the index does not match the final position.
        return filteredPOs
            .mapIndexed { index, po ->
                // Get supplier name from PO
                TopPurchasedProduct(
                    index.toLong(),
                    "Purchase Order #${po.poId}",
                    "PO-${po.poId}",
                    po.supplier,
                    1,
                    po.pOTotalAmount,
                    po.pOTotalAmount
                )
            }
            .sortedByDescending { it.totalCost }
    }

    /**
     * Delegates with an empty shop list.
     */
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
            // Same reflective shop filter as getPurchaseSummary.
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

        // Grouped by each purchase order's date value and sorted ascending; the average is per
        // purchase order within each date.
        return filteredPOs
            .groupBy { it.date }
            .map { (date, pos) ->
                val totalAmount = pos.sumOf { it.pOTotalAmount }
                val orderCount = pos.size
                val avgOrder = if (orderCount > 0) totalAmount / orderCount else 0.0
                PurchaseTrend(
                    date = date,
                    totalPurchases = totalAmount,
                    orderCount = orderCount,
                    averageOrderValue = avgOrder
                )
            }
            .sortedBy { it.date }
    }

    /**
     * Delegates with an empty shop list.
     */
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
            // Revenue, quantity and labels come from getSalesByProduct, whose profit field is not
            // read here; cost is recomputed from the detail lines below.
            getSalesByProduct(startDate, endDate)
        } else {
            getSalesByProduct(startDate, endDate, shopIds)
        }

        // Get order details for cost calculation
        val orderDetails = getOrderDetailsForShops(startDate, endDate, shopIds)

        // Product lookup for line cost calculation
        val productsMap = productDao.getAllProducts().first().associateBy { it.id }

        // Create a map of product ID to list of order details for calculating actual costs
        val productOrderDetails = orderDetails.groupBy { it.productId }

        // Calculate total cost for each product within the selected date range.
        val productCosts = productOrderDetails.mapValues { (_, details) ->
            details.sumOf { detail -> LineCogs.lineCost(detail, productsMap[detail.productId.toLong()]) }
        }

        // productCosts is keyed by the Int productId of the details, so each sales row's Long
        // productId is narrowed back with toInt(). A product with sales but no cost entry gets
        // 0.0.
        return salesData.map { saleData ->
            val totalCost = productCosts[saleData.productId.toInt()] ?: 0.0
            val totalProfit = saleData.totalSales - totalCost
            // Margin example: revenue 400.0 and cost 300.0 give profit 100.0 and a margin of 25.0.
            // The list is sorted by absolute profit, highest first.
            val profitMargin = if (saleData.totalSales > 0) (totalProfit / saleData.totalSales) * 100 else 0.0

            ProfitByProduct(
                productId = saleData.productId,
                productName = saleData.productName,
                productCode = saleData.productCode,
                categoryName = saleData.categoryName,
                revenue = saleData.totalSales,
                cost = totalCost,
                profit = totalProfit,
                profitMargin = profitMargin,
                quantitySold = saleData.quantitySold
            )
        }.sortedByDescending { it.profit }
    }

    /**
     * Delegates with an empty shop list.
     */
    suspend fun getTransactionByType(
        startDate: String,
        endDate: String
    ): List<TransactionByType> = getTransactionByType(startDate, endDate, emptyList())

    suspend fun getTransactionByType(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<TransactionByType> {
        val transactions = if (shopIds.isEmpty()) {
            transactionDao.getTransactionsByDateRange(startDate, endDate)
        } else {
            // Shop filter is not applied; date range only
            transactionDao.getTransactionsByDateRange(startDate, endDate)
        }
        
        // Create a simple transaction by type
        val totalTransactions = transactions.size
        // Every transaction is reported under a single SALE row with a fixed 100.0 share, so the
        // list always has exactly one element, even when there are no transactions.
        val totalValue = transactions.sumOf { it.totalAmount }
        
        return listOf(
            TransactionByType(
                transactionType = TransactionType.SALE,
                count = totalTransactions,
                totalAmount = totalValue,
                averageAmount = if (totalTransactions > 0) totalValue / totalTransactions else 0.0,
                percentage = 100.0 // Since we're only tracking sales
            )
        )
    }

    // ===== COLLECTION & DUE ANALYTICS =====
    
    /**
     * Get collection summary for a date range
     */
    suspend fun getCollectionSummary(startDate: String, endDate: String): CollectionSummary {
        // Sales come from the all-shop date-range summary. A payment counts as a collection only
        // when paymentType is CUSTOMER_PAYMENT and partyType is CUSTOMER.
        val salesSummary = getSalesSummary(startDate, endDate)
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
        
        // Filter customer payments (collections)
        val customerPayments = payments.filter { 
            it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER"
        }
        
        // totalDue can go negative when collections in the range exceed net sales.
        val totalCollected = customerPayments.sumOf { it.amount }
        // Due and rate are both taken against net sales. With net sales 1000 and 250 collected,
        // the rate is 25.0.
        val totalDue = salesSummary.netSales - totalCollected
        val collectionRate = if (salesSummary.netSales > 0) {
            (totalCollected / salesSummary.netSales) * 100
        } else 0.0
        
        // totalSales reports gross sales while due and rate use net sales, so totalSales minus
        // totalCollection need not equal totalDue.
        return CollectionSummary(
            totalSales = salesSummary.totalSales,
            totalCollection = totalCollected,
            totalDue = totalDue,
            collectionRate = collectionRate,
            period = "$startDate to $endDate"
        )
    }
    
    /**
     * Get detailed customer dues with aging
     */
    suspend fun getCustomerDues(startDate: String, endDate: String): List<CustomerDue> {
        // Orders without a customerId are excluded, and payments are limited to customer
        // collections dated inside the same range.
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
            .filter { it.customerId != null }
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
            .filter { it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER" }
        
        val customerDues = orders.groupBy { it.customerId!! }
            .map { (customerId, customerOrders) ->
                val totalBilled = customerOrders.sumOf { it.netPayableAmount }
                // Payments are matched by partyId against the customer id widened to Long. Billing
                // uses netPayableAmount, so 500.0 billed and 200.0 paid leave 300.0 due.
                val totalPaid = payments.filter { it.partyId == customerId.toLong() }
                    .sumOf { it.amount }
                val outstandingDue = totalBilled - totalPaid
                
                // The latest payment is chosen by comparing paymentDate strings, which orders
                // correctly for the yyyy-MM-dd form parsed just below.
                val lastPaymentDate = payments.filter { it.partyId == customerId.toLong() }
                    .maxByOrNull { it.paymentDate }?.paymentDate
                
                // Days are counted from the last payment if there is one, otherwise from the
                // customer's latest order date. The millisecond gap is divided by one day and
                // truncated, so 36 hours count as 1. A null parse result gives 0, while unreadable
                // text makes parse throw.
                val daysOverdue = if (lastPaymentDate != null) {
                    val lastDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(lastPaymentDate)
                    val currentDate = Date()
                    if (lastDate == null) 0 else {
                        val diffInMillis = currentDate.time - lastDate.time
                        (diffInMillis / (1000 * 60 * 60 * 24)).toInt()
                    }
                } else {
                    // If no payment, use order date
                    val latestOrder = customerOrders.maxByOrNull { it.orderDate }
                    val orderDate = latestOrder?.orderDate
                    val daysSinceOrder = if (orderDate != null) {
                        val orderDateObj = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(orderDate)
                        val currentDate = Date()
                        if (orderDateObj == null) 0 else {
                            val diffInMillis = currentDate.time - orderDateObj.time
                            (diffInMillis / (1000 * 60 * 60 * 24)).toInt()
                        }
                    } else 0
                    daysSinceOrder
                }
                
                // Name and phone come from the first order in the group, in the order the DAO
                // returned them. Customers whose payments equal or exceed their bills are then
                // dropped, and the rest are ranked by outstanding due.
                CustomerDue(
                    customerId = customerId.toLong(),
                    customerName = customerOrders.first().customerName ?: "Unknown",
                    customerPhone = customerOrders.first().customerPhone,
                    totalSales = totalBilled,
                    totalCollection = totalPaid,
                    outstandingDue = outstandingDue,
                    lastPaymentDate = lastPaymentDate,
                    daysOverdue = daysOverdue
                )
            }
            .filter { it.outstandingDue > 0 } // Only customers with due
            .sortedByDescending { it.outstandingDue }
        
        return customerDues
    }
    
    /**
     * Get due forwarding summary for a period
     */
    suspend fun getDueForwardingSummary(periodId: Int): DueForwarding {
        // Sums every outstanding due returned by getCustomerDues and counts those customers.
        // periodId only labels the result and does not change which dues are read.
        val customerDues = getCustomerDues("", "")
        val totalDueAmount = customerDues.sumOf { it.outstandingDue }
        val customerCount = customerDues.size
        
        // forwardingDate is today's date in yyyy-MM-dd, taken from the device clock.
        return DueForwarding(
            periodId = periodId,
            periodName = "Period $periodId",
            totalDueForwarded = totalDueAmount,
            customerCount = customerCount,
            forwardingDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        )
    }
}
