/*
 * Loads analytics for a date range and exposes each section as a StateFlow for the UI to observe.
 * loadAnalytics first asks OnlineReportRepository for a comprehensive report. When that report
 * comes from the server, its sales, profit and inventory parts fill the flows and the remaining
 * sections are read from the local AnalyticsRepository; otherwise every section is read locally.
 * Each section loader runs in its own child coroutine and writes only its own flows, so sections
 * fill in independently and in no fixed order. The shop and company ids of the last call are
 * remembered and reused by later calls that omit them, and construction starts a load of the last
 * 30 days.
 */
package com.bs.erp.pos.presentation.viewModel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.PurchaseBySupplier
import com.bs.erp.pos.model.analytics.PurchaseSummary
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesPerformance
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.analytics.SalesTrend
import com.bs.erp.pos.model.analytics.StockLevel
import com.bs.erp.pos.model.analytics.TopCustomer
import com.bs.erp.pos.model.analytics.TopSellingProduct
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import com.bs.erp.pos.utils.CurrencyUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The context is held for the ViewModel's whole lifetime: it opens the database, is passed to the
 * online repository and is used again on every currency formatting call.
 */
class AnalyticsViewModel(private val context: Context) : ViewModel() {

    /**
     * Shared by the local loaders and by the online repository, which receives it as its second
     * constructor argument.
     */
    internal val repository = AnalyticsRepository(AppDatabase.getDatabase(context))
    private val onlineReportRepository = OnlineReportRepository(context, repository)

    // Sales Analytics
    private val _salesSummary = MutableStateFlow<SalesSummary?>(null)
    /**
     * Each section pairs a private mutable flow with a read-only view for observers. Summaries
     * start as null and lists as empty until a load assigns them, and a failed load leaves the
     * previous value in place rather than clearing it.
     */
    val salesSummary: StateFlow<SalesSummary?> = _salesSummary.asStateFlow()

    private val _salesByCategory = MutableStateFlow<List<SalesByCategory>>(emptyList())
    val salesByCategory: StateFlow<List<SalesByCategory>> = _salesByCategory.asStateFlow()

    private val _salesByProduct = MutableStateFlow<List<SalesByProduct>>(emptyList())
    val salesByProduct: StateFlow<List<SalesByProduct>> = _salesByProduct.asStateFlow()

    /**
     * Internal rather than private, so other code in the module can also write the trend.
     */
    internal val _salesTrend = MutableStateFlow<List<SalesTrend>>(emptyList())
    val salesTrend: StateFlow<List<SalesTrend>> = _salesTrend.asStateFlow()

    private val _topSellingProducts = MutableStateFlow<List<TopSellingProduct>>(emptyList())
    val topSellingProducts: StateFlow<List<TopSellingProduct>> = _topSellingProducts.asStateFlow()

    // Purchase Analytics
    private val _purchaseSummary = MutableStateFlow<PurchaseSummary?>(null)
    val purchaseSummary: StateFlow<PurchaseSummary?> = _purchaseSummary.asStateFlow()

    private val _purchaseBySupplier = MutableStateFlow<List<PurchaseBySupplier>>(emptyList())
    val purchaseBySupplier: StateFlow<List<PurchaseBySupplier>> = _purchaseBySupplier.asStateFlow()

    // Profit & Loss Analytics
    private val _profitLossSummary = MutableStateFlow<ProfitLossSummary?>(null)
    val profitLossSummary: StateFlow<ProfitLossSummary?> = _profitLossSummary.asStateFlow()

    private val _profitByCategory = MutableStateFlow<List<ProfitByCategory>>(emptyList())
    val profitByCategory: StateFlow<List<ProfitByCategory>> = _profitByCategory.asStateFlow()

    // Inventory Analytics
    private val _inventorySummary = MutableStateFlow<InventorySummary?>(null)
    val inventorySummary: StateFlow<InventorySummary?> = _inventorySummary.asStateFlow()

    private val _stockLevels = MutableStateFlow<List<StockLevel>>(emptyList())
    val stockLevels: StateFlow<List<StockLevel>> = _stockLevels.asStateFlow()

    // Customer Analytics
    private val _customerSummary = MutableStateFlow<CustomerSummary?>(null)
    val customerSummary: StateFlow<CustomerSummary?> = _customerSummary.asStateFlow()

    private val _topCustomers = MutableStateFlow<List<TopCustomer>>(emptyList())
    val topCustomers: StateFlow<List<TopCustomer>> = _topCustomers.asStateFlow()

    // Transaction Analytics
    private val _transactionSummary = MutableStateFlow<TransactionSummary?>(null)
    val transactionSummary: StateFlow<TransactionSummary?> = _transactionSummary.asStateFlow()

    private val _transactionTrend = MutableStateFlow<List<TransactionTrend>>(emptyList())
    val transactionTrend: StateFlow<List<TransactionTrend>> = _transactionTrend.asStateFlow()

    // Performance Analytics
    private val _salesPerformance = MutableStateFlow<SalesPerformance?>(null)
    val salesPerformance: StateFlow<SalesPerformance?> = _salesPerformance.asStateFlow()

    /**
     * True when the latest load that got a report used server data, and false when it fell back to
     * local data. It is left unchanged if loadComprehensive throws.
     */
    private val _fromServer = MutableStateFlow(false)
    val fromServer: StateFlow<Boolean> = _fromServer.asStateFlow()

    // UI State
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds one message at a time. The section loaders all write it, so when several fail, the
     * last one to write wins. loadAnalytics clears it at the start of each load, and clearError
     * clears it on demand.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Set on every loadAnalytics call, including to null when a caller passes null explicitly.
     * They feed the default arguments of loadAnalytics and getCustomDateRangeAnalytics.
     */
    private var lastShopId: Long? = null
    private var lastCompanyId: Long? = null

    init {
        // Load default analytics for last 30 days
        loadDefaultAnalytics()
    }

    /**
     * Builds a range from 30 days ago to now, formatted as yyyy-MM-dd in Locale.US so the digits
     * stay ASCII whatever the device locale. The 30L keeps the arithmetic in Long:
     * 30*24*60*60*1000 is 2,592,000,000 ms, which is above Int's maximum of 2,147,483,647 and
     * would overflow as Int. It subtracts a fixed number of milliseconds, not calendar days.
     */
    private fun loadDefaultAnalytics() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val now = Date()

        // Get last 30 days
        val startDate = format.format(Date(now.time - 30L * 24 * 60 * 60 * 1000))
        val endDate = format.format(now)

        // Shop and company fall back to the last ids used, through loadAnalytics's default
        // arguments.
        loadAnalytics(startDate, endDate)
    }

    /**
     * The defaults are read when the call is made, so omitting shopId or companyId reuses the
     * previous call's values. Each call launches its own coroutine, and overlapping calls are not
     * cancelled, so their writes to the same flows can interleave.
     */
    fun loadAnalytics(
        startDate: String,
        endDate: String,
        shopId: Long? = lastShopId,
        companyId: Long? = lastCompanyId
    ) {
        lastShopId = shopId
        lastCompanyId = companyId

        // isLoading is reset in finally once this body returns. That happens after the child
        // launches are started but can be before they finish, so local sections may still be
        // arriving while it reads false.
        viewModelScope.launch {
            _isLoading.value = true
            _error.value = null

            try {
                Log.d("AnalyticsViewModel", "Loading analytics for period: $startDate to $endDate")

                // Try to load comprehensive report from server first
                val report = onlineReportRepository.loadComprehensive(startDate, endDate, shopId, companyId)

                if (report.fromServer) {
                    _fromServer.value = true

                    // Apply server data to all flows
                    _salesSummary.value = report.salesSummary
                    _salesByCategory.value = report.salesByCategory
                    _salesByProduct.value = report.salesByProduct
                    
                    // Calculate top selling products from sales by product
                    val topProducts = report.salesByProduct
                        .take(10)
                        .map { 
                            // Top sellers here are the first 10 entries of salesByProduct, in the
                            // order the report gives them, with totalSales carried into
                            // totalRevenue. With fewer than 10 entries, all of them are used.
                            TopSellingProduct(
                                productId = it.productId,
                                productName = it.productName,
                                productCode = it.productCode,
                                categoryName = it.categoryName,
                                quantitySold = it.quantitySold,
                                totalRevenue = it.totalSales,
                                profit = it.profit
                            )
                        }
                    _topSellingProducts.value = topProducts

                    _profitLossSummary.value = report.profitLossSummary
                    _profitByCategory.value = report.profitByCategory

                    // A null server inventory summary does not clear the current value, so a
                    // summary from an earlier load stays.
                    if (report.inventorySummary != null) {
                        _inventorySummary.value = report.inventorySummary
                    }

                    // Load remaining sections from local DB in parallel
                    launch { loadPurchaseAnalytics(startDate, endDate) }
                    launch { loadCustomerAnalytics(startDate, endDate) }
                    launch { loadTransactionAnalytics(startDate, endDate) }
                    launch { loadPerformanceAnalytics(startDate, endDate) }
                    // The local inventory load, which also fills stockLevels, runs only when no
                    // summary is present. Once any summary is set, later server loads leave
                    // stockLevels as they were.
                    if (_inventorySummary.value == null) {
                        launch { loadInventoryAnalytics() }
                    }
                    // The server report supplies no trend, so the local trend for this range is
                    // loaded only while the flow is empty. A trend from an earlier load, even one
                    // for another range, is kept.
                    if (_salesTrend.value.isEmpty()) {
                        launch { _salesTrend.value = repository.getSalesTrend(startDate, endDate) }
                    }
                } else {
                    // Local path: each loader catches its own exceptions and reports through
                    // _error, so one failing section does not stop the others.
                    _fromServer.value = false

                    // Load all sections from local DB in parallel
                    launch { loadSalesAnalytics(startDate, endDate) }
                    launch { loadPurchaseAnalytics(startDate, endDate) }
                    launch { loadProfitLossAnalytics(startDate, endDate) }
                    launch { loadInventoryAnalytics() }
                    launch { loadCustomerAnalytics(startDate, endDate) }
                    launch { loadTransactionAnalytics(startDate, endDate) }
                    launch { loadPerformanceAnalytics(startDate, endDate) }
                }

                // Logged once dispatching is done, not when the launched sections finish.
                Log.d("AnalyticsViewModel", "Analytics loading completed (online=${report.fromServer})")

            } catch (e: Exception) {
                Log.e("AnalyticsViewModel", "Error loading analytics", e)
                // Reached when loadComprehensive or other code outside the launched loaders
                // throws. A null message is replaced by a fixed text.
                _error.value = e.message ?: "Unknown error occurred"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Queries all orders and all order details only to log their counts before the range queries,
     * so every local sales load reads those tables in full. The assignments run in sequence: if
     * one query throws, the flows after it keep their previous values and the error names the
     * sales section.
     */
    internal suspend fun loadSalesAnalytics(startDate: String, endDate: String) {
        try {
            Log.d("AnalyticsViewModel", "Loading sales analytics for: $startDate to $endDate")
            
            // Debug: Check if there are any orders in the database
            val allOrders = repository.getAllOrders()
            val allOrderDetails = repository.getAllOrderDetails()
            Log.d("AnalyticsViewModel", "Total orders in database: ${allOrders.size}")
            Log.d("AnalyticsViewModel", "Total order details in database: ${allOrderDetails.size}")
            
            if (allOrders.isNotEmpty()) {
                Log.d("AnalyticsViewModel", "Sample order: ${allOrders.first()}")
            }
            
            val summary = repository.getSalesSummary(startDate, endDate)
            Log.d("AnalyticsViewModel", "Sales Summary: Total Sales=${summary.totalSales}, Total Orders=${summary.totalOrders}")
            _salesSummary.value = summary
            
            _salesByCategory.value = repository.getSalesByCategory(startDate, endDate)
            _salesByProduct.value = repository.getSalesByProduct(startDate, endDate)
            _salesTrend.value = repository.getSalesTrend(startDate, endDate)
            // Capped at 10, matching the take(10) on the server path.
            _topSellingProducts.value = repository.getTopSellingProducts(startDate, endDate, 10)
            Log.d("AnalyticsViewModel", "Sales analytics loaded successfully")
        } catch (e: Exception) {
            Log.e("AnalyticsViewModel", "Error loading sales analytics", e)
            _error.value = "Error loading sales analytics: ${e.message}"
        }
    }

    /**
     * The remaining loaders follow the same pattern. Their queries run in order, a failure stops
     * the rest of that loader and replaces _error, and nothing already assigned is rolled back.
     */
    internal suspend fun loadPurchaseAnalytics(startDate: String, endDate: String) {
        try {
            _purchaseSummary.value = repository.getPurchaseSummary(startDate, endDate)
            _purchaseBySupplier.value = repository.getPurchaseBySupplier(startDate, endDate)
        } catch (e: Exception) {
            _error.value = "Error loading purchase analytics: ${e.message}"
        }
    }

    internal suspend fun loadProfitLossAnalytics(startDate: String, endDate: String) {
        try {
            _profitLossSummary.value = repository.getProfitLossSummary(startDate, endDate)
            _profitByCategory.value = repository.getProfitByCategory(startDate, endDate)
        } catch (e: Exception) {
            _error.value = "Error loading profit/loss analytics: ${e.message}"
        }
    }

    /**
     * Takes no dates, so inventory reflects current stock rather than the selected period.
     */
    internal suspend fun loadInventoryAnalytics() {
        try {
            _inventorySummary.value = repository.getInventorySummary()
            _stockLevels.value = repository.getStockLevels()
        } catch (e: Exception) {
            _error.value = "Error loading inventory analytics: ${e.message}"
        }
    }

    internal suspend fun loadCustomerAnalytics(startDate: String, endDate: String) {
        try {
            _customerSummary.value = repository.getCustomerSummary(startDate, endDate)
            _topCustomers.value = repository.getTopCustomers(startDate, endDate, 10)
        } catch (e: Exception) {
            _error.value = "Error loading customer analytics: ${e.message}"
        }
    }

    internal suspend fun loadTransactionAnalytics(startDate: String, endDate: String) {
        try {
            _transactionSummary.value = repository.getTransactionSummary(startDate, endDate)
            _transactionTrend.value = repository.getTransactionTrend(startDate, endDate)
        } catch (e: Exception) {
            _error.value = "Error loading transaction analytics: ${e.message}"
        }
    }

    internal suspend fun loadPerformanceAnalytics(startDate: String, endDate: String) {
        try {
            _salesPerformance.value = repository.getSalesPerformance(startDate, endDate)
        } catch (e: Exception) {
            _error.value = "Error loading performance analytics: ${e.message}"
        }
    }

    /**
     * Reloads the last 30 days, not the range last chosen; the shop and company ids carry over.
     */
    fun refreshAnalytics() {
        loadDefaultAnalytics()
    }

    fun clearError() {
        _error.value = null
    }

    // Date range helpers
    fun getTodayAnalytics() {
        // Passes today's date as both the start and the end.
        val calendar = Calendar.getInstance()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        loadAnalytics(today, today)
    }

    fun getThisWeekAnalytics() {
        // Today is formatted before the calendar is moved, because the set below changes this same
        // Calendar.
        val calendar = Calendar.getInstance()
        val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        // Get start of week (Monday)
        calendar.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day, the jump lands in the Monday-to-Sunday week that contains
        // today. On a Sunday the start is the Monday six days earlier, and on a Monday it is
        // today.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val startDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        loadAnalytics(startDate, endDate)
    }

    fun getThisMonthAnalytics() {
        // The range runs from day 1 of the current month through today; on day 1 both bounds are
        // equal.
        val calendar = Calendar.getInstance()
        val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        // Get start of month
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val startDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        loadAnalytics(startDate, endDate)
    }

    fun getLastMonthAnalytics() {
        val calendar = Calendar.getInstance()
        // Moving back a month and then setting day 1 means any clamping of a day 31 to 30 or 28 is
        // overwritten. The end is day 1 of the following month minus one day. For example, from
        // day 15 of month M the range is day 1 through the last day of M-1, which covers 28, 29,
        // 30 and 31-day months and January rolling back a year.
        calendar.add(Calendar.MONTH, -1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val startDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
        
        loadAnalytics(startDate, endDate)
    }

    /**
     * Forwards to loadAnalytics with the same defaulting of the shop and company ids.
     */
    fun getCustomDateRangeAnalytics(startDate: String, endDate: String, shopId: Long? = lastShopId, companyId: Long? = lastCompanyId) {
        loadAnalytics(startDate, endDate, shopId, companyId)
    }

    // Currency formatting helper
    fun formatCurrency(amount: Double): String {
        // Formatting and the symbol both come from CurrencyUtils, using the held context.
        return CurrencyUtils.formatCurrency(amount, context)
    }

    // Get currency symbol for display
    fun getCurrencySymbol(): String {
        return CurrencyUtils.getCurrencySymbol(context)
    }

    // Method to create test data
    fun createTestData() {
        // After the test order is written, analytics reload for the last 30 days regardless of the
        // range on screen. loadDefaultAnalytics starts its own coroutine, so this one ends without
        // waiting for it.
        viewModelScope.launch {
            try {
                Log.d("AnalyticsViewModel", "Creating test data...")
                repository.createTestOrder()
                Log.d("AnalyticsViewModel", "Test data created successfully")
                // Reload analytics to show the new data
                loadDefaultAnalytics()
            } catch (e: Exception) {
                Log.e("AnalyticsViewModel", "Error creating test data", e)
                _error.value = "Error creating test data: ${e.message}"
            }
        }
    }

    // Method to create test products
    fun createTestProducts() {
        // Same flow as createTestData, with test products inserted instead of an order.
        viewModelScope.launch {
            try {
                Log.d("AnalyticsViewModel", "Creating test products...")
                repository.createTestProducts()
                Log.d("AnalyticsViewModel", "Test products created successfully")
                // Reload analytics to show the new data
                loadDefaultAnalytics()
            } catch (e: Exception) {
                Log.e("AnalyticsViewModel", "Error creating test products", e)
                _error.value = "Error creating test products: ${e.message}"
            }
        }
    }
}
