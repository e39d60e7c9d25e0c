/*
 * Shows one detailed analytics report, chosen by a report-type string in the fragment arguments,
 * for a selectable date range and company/shop filter. onViewCreated builds the local
 * AnalyticsRepository and the server-backed OnlineReportRepository, sets a default 30-day range,
 * wires the controls and loads the first report. Every reload goes through loadReportData, which
 * dispatches on the report type to a suspend loader; the loader reads the shared currentStartDate
 * and currentEndDate, fetches data, and passes it to a display method that installs a matching
 * adapter on the single RecyclerView. The spinner, the custom date panel and the filter helper all
 * change that shared date state first and then call loadReportData.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.CustomerTrend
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
import com.bs.erp.pos.model.analytics.TopCustomer
import com.bs.erp.pos.model.analytics.TopPurchasedProduct
import com.bs.erp.pos.model.analytics.TransactionByType
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import com.bs.erp.pos.presentation.adapter.CustomerReportAdapter
import com.bs.erp.pos.presentation.adapter.InventoryReportAdapter
import com.bs.erp.pos.presentation.adapter.ProfitLossReportAdapter
import com.bs.erp.pos.presentation.adapter.PurchaseReportAdapter
import com.bs.erp.pos.presentation.adapter.SalesReportAdapter
import com.bs.erp.pos.presentation.adapter.TransactionReportAdapter
import com.bs.erp.pos.presentation.viewModel.AnalyticsViewModel
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.utils.CurrencyUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Must be created through newInstance so that reportType is set; without that argument reportType
 * stays empty and every load ends in the unknown-type branch of loadReportData.
 */
class DetailedReportsFragment : Fragment() {

    companion object {
        private const val ARG_REPORT_TYPE = "report_type"

        /**
         * Puts the report type into the arguments Bundle rather than a constructor parameter,
         * because Android re-creates fragments with the no-argument constructor and restores only
         * the arguments.
         */
        fun newInstance(reportType: String): DetailedReportsFragment {
            val fragment = DetailedReportsFragment()
            val args = Bundle()
            args.putString(ARG_REPORT_TYPE, reportType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Matched literally against the strings in loadReportData and also shown as the screen title,
     * so the caller must pass one of those exact titles.
     */
    private var reportType: String = ""
    private lateinit var rootView: View
    private lateinit var viewModel: AnalyticsViewModel
    private lateinit var repository: AnalyticsRepository
    private lateinit var onlineReportRepository: OnlineReportRepository

    // Filter variables
    private var isCustomDateRange = false

    // Company/shop filter helper (null until created in onViewCreated)
    private var companyShopFilter: CompanyShopFilterHelper? = null

    // Store current date range for label display
    private var currentStartDate: String = ""
    /**
     * Both dates are yyyy-MM-dd strings passed unchanged to the repositories; both empty means All
     * Time. Everything that changes the range writes these two fields before calling
     * loadReportData, which reads them when its coroutine runs.
     */
    private var currentEndDate: String = ""

    /**
     * Reads the report type here, before any view exists, so setupUI and loadReportData can rely
     * on it; a missing key gives the empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            reportType = it.getString(ARG_REPORT_TYPE, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_detailed_reports, container, false)
        return rootView
    }

    /**
     * The order matters: repositories must exist before any load, setupDateRange must fill the
     * dates before the filter callback or the first load reads them, and setupUI needs rootView
     * from onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize ViewModel and Repository
        viewModel = AnalyticsViewModel(requireContext())
        // AppDatabase.getDatabase is called again inside the coroutine below; both calls receive
        // the same context.
        val database = AppDatabase.getDatabase(requireContext())
        repository = AnalyticsRepository(database)
        onlineReportRepository = OnlineReportRepository(requireContext(), repository)

        // Set up default date range
        setupDateRange()

        // Reload the report whenever the company/shop selection changes
        companyShopFilter = CompanyShopFilterHelper.fromParent(rootView, true) { _, _ ->
            if (currentStartDate.isNotEmpty()) loadReportData()
        }
        // The filter helper loads its company and shop lists asynchronously, so the first
        // loadReportData below can run before a selection exists and then sends null shop and
        // company ids.
        viewLifecycleOwner.lifecycleScope.launch {
            companyShopFilter?.load(AppDatabase.getDatabase(requireContext()))
        }

        // Set up UI
        setupUI()

        // Load report data
        loadReportData()
    }

    private fun setupUI() {
        val titleTextView = rootView.findViewById<TextView>(R.id.tv_report_title)
        titleTextView.text = reportType

        // Back button
        rootView.findViewById<MaterialButton>(R.id.btn_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Export button
        rootView.findViewById<MaterialButton>(R.id.btn_export_report).setOnClickListener {
            exportCurrentReport()
        }

        // Refresh button
        rootView.findViewById<MaterialButton>(R.id.btn_refresh_report).setOnClickListener {
            loadReportData()
        }

        // Set up date range controls
        setupDateRangeControls()
    }

    /**
     * Each call launches a new coroutine in the view lifecycle scope, so the loads are cancelled
     * when the view is destroyed. Calls that overlap are not cancelled against each other, and
     * whichever finishes last sets the adapter.
     */
    private fun loadReportData() {
        viewLifecycleOwner.lifecycleScope.launch {
            showError("Debug: Loading report type: '${reportType}'")
            // Unmatched types, including the empty string, only show a toast, and the RecyclerView
            // keeps whatever it showed before.
            when (reportType) {
                "Transaction Reports" -> loadTransactionReport()
                "Sales Reports" -> loadSalesReport()
                "Purchase Reports" -> loadPurchaseReport()
                "Profit & Loss Reports" -> loadProfitLossReport()
                "Customer Reports" -> loadCustomerReport()
                "Inventory Reports" -> {
                    showError("Debug: About to load inventory report")
                    loadInventoryReport()
                }
                else -> {
                    showError("Debug: Unknown report type: '${reportType}'")
                }
            }
        }
    }

    /**
     * Sales merges two sources: the server bundle is asked for the current range and filter, and
     * each section falls back to the local repository separately. Any exception from either source
     * becomes a toast, and no partial report is shown.
     */
    private suspend fun loadSalesReport() {
        try {
            val begin = currentStartDate
            val end = currentEndDate

            // Server-backed bundle; missing sections are loaded from the local repository
            val bundle = onlineReportRepository.loadComprehensive(
                startDate = begin,
                endDate   = end,
                shopId    = companyShopFilter?.selectedShopId?.toLong(),
                companyId = companyShopFilter?.selectedCompanyId,
            )
            // A null summary in the bundle is replaced by the local summary, so the display method
            // always gets a non-null SalesSummary.
            val summary = bundle.salesSummary ?: repository.getSalesSummary(begin, end)
            // The lists are chosen by fromServer, not by null checks: once the server answered,
            // its lists are used even when they are empty.
            val byCategory = if (bundle.fromServer) bundle.salesByCategory
                              else repository.getSalesByCategory(begin, end)
            val byProduct  = if (bundle.fromServer) bundle.salesByProduct
                              else repository.getSalesByProduct(begin, end)
            // Trend always comes from the local repository
            val trend = repository.getSalesTrend(begin, end)

            displaySalesReport(summary, byCategory, byProduct, trend)

        } catch (e: Exception) {
            showError("Failed to load sales report: ${e.message}")
        }
    }

    /**
     * Uses only the local repository and the date range; the company/shop selection is not passed
     * to any of these queries.
     */
    private suspend fun loadPurchaseReport() {
        try {
            val begin = currentStartDate
            val end   = currentEndDate
            val summary    = repository.getPurchaseSummary(begin, end)
            val byCategory = repository.getPurchaseByCategory(begin, end)
            val byProduct  = repository.getPurchaseByProduct(begin, end)
            val trend      = repository.getPurchaseTrend(begin, end)
            displayPurchaseReport(summary, byCategory, byProduct, trend)
        } catch (e: Exception) {
            showError("Failed to load purchase report: ${e.message}")
        }
    }

    /**
     * Same merge pattern as the sales report: the summary falls back when null, and categories
     * come from the server only when fromServer is true.
     */
    private suspend fun loadProfitLossReport() {
        try {
            val begin = currentStartDate
            val end = currentEndDate
            val bundle = onlineReportRepository.loadComprehensive(
                startDate = begin,
                endDate   = end,
                shopId    = companyShopFilter?.selectedShopId?.toLong(),
                companyId = companyShopFilter?.selectedCompanyId,
            )
            val summary    = bundle.profitLossSummary ?: repository.getProfitLossSummary(begin, end)
            val byCategory = if (bundle.fromServer) bundle.profitByCategory
                              else repository.getProfitByCategory(begin, end)
            // Profit by product is always computed locally, whatever the server returned.
            val byProduct  = repository.getProfitByProduct(begin, end)
            displayProfitLossReport(summary, byCategory, byProduct)
        } catch (e: Exception) {
            showError("Failed to load profit & loss report: ${e.message}")
        }
    }

    private suspend fun loadInventoryReport() {
        try {
            // The date range and filter go to the server call only; the local inventory queries
            // below take no dates, so they describe current stock, not the selected period.
            val bundle = onlineReportRepository.loadComprehensive(
                startDate = currentStartDate,
                endDate   = currentEndDate,
                shopId    = companyShopFilter?.selectedShopId?.toLong(),
                companyId = companyShopFilter?.selectedCompanyId,
            )

            // Stock levels and alerts always come from the local database
            val summary = bundle.inventorySummary ?: repository.getInventorySummary()
            val stockLevels = repository.getStockLevels()
            val stockAlerts = repository.getStockAlerts()

            displayInventoryReport(summary, stockLevels, stockAlerts)

        } catch (e: Exception) {
            showError("Failed to load inventory report: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Only the summary is fetched; displayCustomerReport fills in empty top-customer and trend
     * lists itself.
     */
    private suspend fun loadCustomerReport() {
        try {
            val begin = currentStartDate
            val end = currentEndDate

            val summary = repository.getCustomerSummary(begin, end)

            displayCustomerReport(summary)
        } catch (e: Exception) {
            showError("Failed to load customer report: ${e.message}")
        }
    }

    /**
     * Like the purchase report, this reads only the local repository with the date range, without
     * the company/shop selection.
     */
    private suspend fun loadTransactionReport() {
        try {
            val begin = currentStartDate
            val end = currentEndDate

            val summary = repository.getTransactionSummary(begin, end)
            val trend = repository.getTransactionTrend(begin, end)
            val byType = repository.getTransactionByType(begin, end)

            displayTransactionReport(summary, byType, trend)

        } catch (e: Exception) {
            showError("Failed to load transaction report: ${e.message}")
        }
    }

    /**
     * Each display method looks up the RecyclerView, builds a new adapter with formatCurrency as a
     * function reference, and replaces both the layout manager and the adapter, so switching
     * reports never reuses the previous adapter.
     */
    private fun displaySalesReport(
        summary: SalesSummary,
        byCategory: List<SalesByCategory>,
        byProduct: List<SalesByProduct>,
        trend: List<SalesTrend>
    ) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                val adapter = SalesReportAdapter(summary, byCategory, byProduct, trend, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying sales report: ${e.message}")
        }
    }

    private fun displayPurchaseReport(
        summary: PurchaseSummary,
        byCategory: List<PurchaseByCategory>,
        byProduct: List<TopPurchasedProduct>,
        trend: List<PurchaseTrend>
    ) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                val adapter = PurchaseReportAdapter(summary, byCategory, byProduct, trend, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying purchase report: ${e.message}")
        }
    }

    private fun displayProfitLossReport(
        summary: ProfitLossSummary,
        byCategory: List<ProfitByCategory>,
        byProduct: List<ProfitByProduct>
    ) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                val adapter = ProfitLossReportAdapter(summary, byCategory, byProduct, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying profit & loss report: ${e.message}")
        }
    }

    /**
     * The summary is nullable here because the inventory loader can pass whatever
     * getInventorySummary returns. The method shows a toast describing the counts before building
     * the adapter.
     */
    private fun displayInventoryReport(
        summary: InventorySummary?,
        stockLevels: List<StockLevel>,
        stockAlerts: List<StockAlert>
    ) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                // Debug: Show what data we have
                val debugInfo = buildString {
                    if (summary != null) {
                        append("Products: ${summary.totalProducts}, Value: ${formatCurrency(summary.totalValue)}, Low: ${summary.lowStockItems}, Out: ${summary.outOfStockItems}")
                    } else {
                        append("No summary data")
                    }
                    if (stockLevels.isNotEmpty()) {
                        append(" | Stock Levels: ${stockLevels.size} items")
                    } else {
                        append(" | No stock level data")
                    }
                    if (stockAlerts.isNotEmpty()) {
                        append(" | Alerts: ${stockAlerts.size} items")
                    } else {
                        append(" | No alerts")
                    }
                }
                showError("Debug: $debugInfo")

                // If no data, show a helpful message
                if (summary != null && summary.totalProducts == 0) {
                    // When the summary reports zero products the method returns here, so the
                    // RecyclerView keeps the adapter it already had. A null summary does not stop
                    // it and still reaches the adapter.
                    showError("No products found in database. Please add some products first.")
                    return
                }

                val adapter = InventoryReportAdapter(summary, stockLevels, stockAlerts, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
                showError("Adapter set with ${adapter.itemCount} items")
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying inventory report: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * CustomerReportAdapter is always given empty top-customer and trend lists, so only the
     * summary section has data.
     */
    private fun displayCustomerReport(summary: CustomerSummary) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                val topCustomers = emptyList<TopCustomer>()
                val customerTrends = emptyList<CustomerTrend>()
                val adapter = CustomerReportAdapter(summary, topCustomers, customerTrends, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying customer report: ${e.message}")
        }
    }

    private fun displayTransactionReport(
        summary: TransactionSummary,
        byType: List<TransactionByType>,
        trend: List<TransactionTrend>
    ) {
        try {
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_report_data)
            if (recyclerView != null) {
                val adapter = TransactionReportAdapter(summary, byType, trend, ::formatCurrency)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
            } else {
                showError("RecyclerView not found in layout")
            }
        } catch (e: Exception) {
            showError("Error displaying transaction report: ${e.message}")
        }
    }

    private fun exportCurrentReport() {
        Toast.makeText(requireContext(), "Exporting $reportType...", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows every message as a long toast, for status messages as well as failures. requireContext
     * throws if the fragment is no longer attached when this runs.
     */
    private fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * Passed as a function reference to every report adapter, so the formatting follows
     * CurrencyUtils and the current context. Calling it after the fragment is detached throws from
     * requireContext.
     */
    fun formatCurrency(amount: Double): String {
        return CurrencyUtils.formatCurrency(amount, requireContext())
    }

    /**
     * Sets the same 30-day window as the spinner's default Last 30 Days entry without starting a
     * load, because onViewCreated starts the first load itself.
     */
    private fun setupDateRange() {
        // Default to last 30 days
        val calendar = Calendar.getInstance()
        val endDate = Date()

        // Set end date to today
        calendar.time = endDate
        // Locale.US keeps the digits ASCII and the pattern fixed whatever the device locale, so
        // the strings match the format the date pickers produce.
        currentEndDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDate)

        // Set start date to 30 days ago
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        currentStartDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)

        // Update the date range text
        showCurrentDateRange()
    }

    /**
     * Three cases: both dates empty gives "Showing: All Time"; equal dates, as with Today, show
     * one date; otherwise "start to end". A missing TextView is skipped without an error.
     */
    private fun showCurrentDateRange() {
        try {
            // Show the current date range in a text view
            val dateRangeText = rootView.findViewById<TextView>(R.id.currentDateRangeText)
            if (dateRangeText != null) {
                val rangeText = if (currentStartDate.isEmpty() && currentEndDate.isEmpty()) {
                    "Showing: All Time"
                } else if (currentStartDate == currentEndDate) {
                    "Showing: $currentStartDate"
                } else {
                    "Showing: $currentStartDate to $currentEndDate"
                }
                dateRangeText.text = rangeText
            }
        } catch (e: Exception) {
            Log.e("DetailedReportsFragment", "Error showing current date range", e)
        }
    }

    /**
     * The option order defines the positions used in onItemSelected below, so inserting or
     * reordering an entry means updating both the array and the when branches.
     */
    private fun setupDateRangeControls() {
        // Set up date range spinner
        val dateRangeOptions = arrayOf("All Time", "Today", "This Week", "This Month", "Last Month", "Last 30 Days", "Custom Range")
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            dateRangeOptions
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val dateRangeSpinner = rootView.findViewById<android.widget.Spinner>(R.id.dateRangeSpinner)
        if (dateRangeSpinner != null) {
            // Position 5 is "Last 30 Days", the entry that matches the range setupDateRange
            // already set.
            dateRangeSpinner.adapter = adapter
            // Set default selection to "Last 30 Days"
            dateRangeSpinner.setSelection(5)

            dateRangeSpinner.onItemSelectedListener = object :
                android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: android.widget.AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Positions 0 to 5 apply a preset range at once and reload. Position 6 only
                    // opens the custom panel; nothing reloads until Apply is pressed.
                    when (position) {
                        0 -> setDateRange("allTime") // All Time
                        1 -> setDateRange("today") // Today
                        2 -> setDateRange("week") // This Week
                        3 -> setDateRange("month") // This Month
                        4 -> setDateRange("lastMonth") // Last Month
                        5 -> setDateRange("last30Days") // Last 30 Days (default)
                        6 -> showCustomDateRangeDialog() // Custom Range
                    }
                }

                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
        }

        // Set up refresh button
        val refreshButton = rootView.findViewById<Button>(R.id.refreshButton)
        // A second refresh control, separate from btn_refresh_report in setupUI; both call
        // loadReportData, and this one is wired only if the layout contains it.
        if (refreshButton != null) {
            refreshButton.setOnClickListener {
                loadReportData()
            }
        }

        // Set up custom date range picker
        setupCustomDateRangePicker()
    }

    /**
     * Computes the range from today on the device clock and formats both ends as yyyy-MM-dd. Every
     * preset clears the custom flag, then the method hides the custom panel, updates the label and
     * reloads.
     */
    private fun setDateRange(range: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()

        // An unrecognised key changes no dates but still hides the panel and reloads with the
        // previous range.
        when (range) {
            "allTime" -> {
                // Clear date range for all time
                currentStartDate = ""
                currentEndDate = ""
                isCustomDateRange = false
            }
            "today" -> {
                currentStartDate = dateFormat.format(today)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "week" -> {
                calendar.time = today
                // The week is taken to start on Monday, whatever the default locale.
                calendar.firstDayOfWeek = Calendar.MONDAY
                // With Monday as the first day, setting DAY_OF_WEEK moves within the current week,
                // so on a Sunday the start goes back six days to the Monday before, not forward to
                // the next Monday.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "month" -> {
                calendar.time = today
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "lastMonth" -> {
                calendar.time = today
                // Moves back one month, then sets day 1 to get the first day of last month. Adding
                // a month gives the 1st of the current month, and taking one day off that gives
                // the last day of last month, for example the 30th when last month has 30 days.
                calendar.add(Calendar.MONTH, -1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                calendar.add(Calendar.MONTH, 1)
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                currentEndDate = dateFormat.format(calendar.time)
                isCustomDateRange = false
            }
            "last30Days" -> {
                calendar.time = today
                // Subtracting 30 days spans 31 calendar days counting both ends; on the 31st of a
                // 31-day month the start is the 1st of that month.
                calendar.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
        }

        // Hide custom date range UI if not custom
        if (!isCustomDateRange) {
            hideCustomDateRangeUI()
        }

        // Update the date range text
        showCurrentDateRange()

        loadReportData()
    }

    /**
     * Shows an inline panel rather than a dialog, pre-filled with the current range. For All Time
     * both fields are empty, and Apply then refuses until both are chosen. The loaded report is
     * unchanged until Apply.
     */
    private fun showCustomDateRangeDialog() {
        try {
            val customDateRangeLayout = rootView.findViewById<View>(R.id.customDateRangeLayout)
            val customDateRangeButtons = rootView.findViewById<View>(R.id.customDateRangeButtons)

            if (customDateRangeLayout != null) {
                customDateRangeLayout.visibility = View.VISIBLE
            }
            if (customDateRangeButtons != null) {
                customDateRangeButtons.visibility = View.VISIBLE
            }

            isCustomDateRange = true

            // Initialize with current date range
            val startDateEditText = rootView.findViewById<TextInputEditText>(R.id.startDateEditText)
            val endDateEditText = rootView.findViewById<TextInputEditText>(R.id.endDateEditText)

            if (startDateEditText != null) {
                startDateEditText.setText(currentStartDate)
            }
            if (endDateEditText != null) {
                endDateEditText.setText(currentEndDate)
            }

        } catch (e: Exception) {
            Log.e("DetailedReportsFragment", "Error showing custom date range dialog", e)
            Toast.makeText(requireContext(), "Error showing date picker", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wires listeners once. The date fields open a picker on click instead of taking typed input,
     * and Apply and Cancel are the only ways out of the panel.
     */
    private fun setupCustomDateRangePicker() {
        val startDateEditText = rootView.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEditText = rootView.findViewById<TextInputEditText>(R.id.endDateEditText)
        val customDateRangeLayout = rootView.findViewById<View>(R.id.customDateRangeLayout)
        val customDateRangeButtons = rootView.findViewById<View>(R.id.customDateRangeButtons)

        // Start date picker
        startDateEditText?.setOnClickListener {
            showDatePickerDialog { date ->
                startDateEditText.setText(date)
                validateDateRange()
            }
        }

        // End date picker
        endDateEditText?.setOnClickListener {
            showDatePickerDialog { date ->
                endDateEditText.setText(date)
                validateDateRange()
            }
        }

        // Apply custom date range button
        val applyCustomDateRangeButton = rootView.findViewById<Button>(R.id.applyDateRangeButton)
        applyCustomDateRangeButton?.setOnClickListener {
            applyCustomDateRange()
        }

        // Cancel custom date range button
        val cancelCustomDateRangeButton = rootView.findViewById<Button>(R.id.cancelDateRangeButton)
        cancelCustomDateRangeButton?.setOnClickListener {
            cancelCustomDateRange()
        }
    }

    private fun showDatePickerDialog(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // DatePicker months are zero-based, hence month + 1: January, day 5 yields "-01-05" after
        // the year. The format matches the yyyy-MM-dd strings used elsewhere.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                onDateSelected(selectedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Set maximum date to today
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        // maxDate is set to the current time just before showing, so no future day can be picked
        // for either end of the range.
        datePickerDialog.show()
    }

    private fun validateDateRange() {
        // All date selections are accepted; the range is checked when it is applied.
    }

    /**
     * Reads the two fields as text and only checks that neither is empty. The order of start and
     * end is not checked, and the strings are stored and passed to the repositories as typed.
     */
    private fun applyCustomDateRange() {
        try {
            val startDateEditText = rootView.findViewById<TextInputEditText>(R.id.startDateEditText)
            val endDateEditText = rootView.findViewById<TextInputEditText>(R.id.endDateEditText)

            val startDate = startDateEditText?.text?.toString() ?: ""
            val endDate = endDateEditText?.text?.toString() ?: ""

            // Basic validation - just check if both dates are provided
            if (startDate.isEmpty() || endDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return
            }

            // Apply the custom date range without strict validation
            currentStartDate = startDate
            currentEndDate = endDate
            isCustomDateRange = true

            // Hide custom date range UI and show date range text
            hideCustomDateRangeUI()
            showCurrentDateRange()

            loadReportData()

        } catch (e: Exception) {
            Log.e("DetailedReportsFragment", "Error applying custom date range", e)
            Toast.makeText(requireContext(), "Error applying date range", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the panel and falls back to Last 30 Days through setDateRange, which also reloads the
     * report. The spinner still shows Custom Range afterwards.
     */
    private fun cancelCustomDateRange() {
        try {
            hideCustomDateRangeUI()
            isCustomDateRange = false

            // Reset to last 30 days
            setDateRange("last30Days")

        } catch (e: Exception) {
            Log.e("DetailedReportsFragment", "Error canceling custom date range", e)
        }
    }

    /**
     * Hides both the field panel and its buttons with GONE so they take no layout space. Either
     * view may be missing from the layout and is then skipped.
     */
    private fun hideCustomDateRangeUI() {
        val customDateRangeLayout = rootView.findViewById<View>(R.id.customDateRangeLayout)
        val customDateRangeButtons = rootView.findViewById<View>(R.id.customDateRangeButtons)
        if (customDateRangeLayout != null) {
            customDateRangeLayout.visibility = View.GONE
        }
        if (customDateRangeButtons != null) {
            customDateRangeButtons.visibility = View.GONE
        }
    }
}
