/*
 * Shows a sales, profit, expense, payment, collection and inventory report for a chosen date
 * range, behind an analytics subscription check. The range lives in two yyyy-MM-dd string fields
 * that setupDateRange, the range spinner and the custom picker rewrite, and each change ends in
 * loadAnalyticsData. That method cancels the previous loadJob, asks onlineReportRepository for a
 * bundle filtered by the company and shop selection, fills missing collection or inventory data
 * from analyticsRepository, and renders the bar chart and summary TextViews. onCreateView must
 * create the repositories and filter before onViewCreated starts the first load; when access is
 * denied they stay unset and no load runs.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.model.analytics.CollectionSummary
import com.bs.erp.pos.model.analytics.ExpenseSummary
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.PaymentSummary
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.subscription.SubscriptionManager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.textfield.TextInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first

class AnalyticsReportFragment : Fragment() {
    /**
     * Created in onCreateView only when access is granted; also supplies the local fallbacks for
     * the collection and inventory summaries.
     */
    private lateinit var analyticsRepository: AnalyticsRepository
    /**
     * Whether this is initialized is what onViewCreated checks to tell if access was granted.
     */
    private lateinit var onlineReportRepository: OnlineReportRepository
    /**
     * Supplies the selected company and shop ids for every load; each read is guarded by
     * isInitialized.
     */
    private lateinit var companyShopFilter: CompanyShopFilterHelper
    /**
     * Range bounds as yyyy-MM-dd strings, so plain string comparison matches date order; written
     * by setupDateRange, setDateRange and the Apply button, and read by every load.
     */
    private var currentStartDate: String = ""
    private var currentEndDate: String = ""
    /**
     * Set true only when Apply accepts a custom range; setDateRange hides the custom inputs only
     * while it is false.
     */
    private var isCustomDateRange: Boolean = false
    /**
     * The report load in flight; loadAnalyticsData cancels it before starting another, so an
     * older, slower request cannot overwrite newer results.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        // Check subscription access first
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.ANALYTICS)) {
            // The lambda pops this fragment off the back stack when the dialog invokes it.
            SubscriptionManager.showSubscriptionDialog(
                requireContext(),
                "Analytics Report requires Premium subscription. Your current plan is ${
                    SubscriptionManager.getSubscriptionName(
                        SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                    )
                }. Please upgrade to access this feature."
            ) {
                // Navigate back
                parentFragmentManager.popBackStack()
            }
            // Access denied: return the layout without setting up data loading
            return inflater.inflate(R.layout.fragment_analytics_report, container, false)
        }
        
        // setupDateRange must run before setupDateRangeControls so the custom date inputs start
        // filled with the current-month range.
        val view = inflater.inflate(R.layout.fragment_analytics_report, container, false)
        val db = AppDatabase.getDatabase(requireContext())
        // OnlineReportRepository is given this same AnalyticsRepository instance, which the loads
        // also call directly for fallbacks.
        analyticsRepository = AnalyticsRepository(db)
        // Must be set before the filter below is created, since the filter's callback calls
        // loadAnalyticsData, which reads onlineReportRepository.
        onlineReportRepository = OnlineReportRepository(requireContext(), analyticsRepository)

        // Set up date range
        setupDateRange()

        // Set up date range text and controls
        setupDateRangeControls(view)
        // Reloads whenever the company or shop selection changes, including under "All Time".
        companyShopFilter = CompanyShopFilterHelper.fromParent(view, true) { _, _ -> 
            if (view != null) {
                loadAnalyticsData(view)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A denied subscription leaves the repositories unset in onCreateView, so neither the
        // filter nor the report load starts.
        if (!::onlineReportRepository.isInitialized) return

        if (::companyShopFilter.isInitialized) {
            // The filter load runs in its own coroutine, concurrently with the report load below,
            // so that first report may read the selection before loading finishes; later selection
            // changes reload through the callback set in onCreateView.
            viewLifecycleOwner.lifecycleScope.launch {
                val db = AppDatabase.getDatabase(requireContext())
                companyShopFilter.load(db)
            }
        }

        // First load, using the current-month range from setupDateRange; it copies the range into
        // locals so the fallback lookup uses the same bounds as the online request. Any later
        // loadAnalyticsData call cancels this job.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val startDate = currentStartDate
                val endDate = currentEndDate
                val bundle = onlineReportRepository.loadComprehensive(
                    startDate = startDate,
                    endDate = endDate,
                    shopId = if (::companyShopFilter.isInitialized) companyShopFilter.selectedShopId?.toLong() else null,
                    companyId = if (::companyShopFilter.isInitialized) companyShopFilter.selectedCompanyId else null
                )
                val salesSummary = bundle.salesSummary
                val profitLossSummary = bundle.profitLossSummary
                val expenseSummary = bundle.expenseSummary
                val paymentSummary = bundle.paymentSummary
                // Collection and inventory come from the local repository when the bundle lacks
                // them; the inventory lookup takes no range or shop arguments.
                val collectionSummary = bundle.collectionSummary ?: analyticsRepository.getCollectionSummary(startDate, endDate)
                val inventorySummary = bundle.inventorySummary ?: analyticsRepository.getInventorySummary()
                val chart = view.findViewById<BarChart>(R.id.sales_chart)
                // The chart is drawn even when the summaries below are missing.
                updateChart(chart, bundle.salesByCategory)
                // Summary text is left unchanged unless both the sales and profit/loss summaries
                // are present.
                if (salesSummary != null && profitLossSummary != null) {
                    updateSummaryViews(
                        view = view,
                        salesSummary = salesSummary,
                        profitLossSummary = profitLossSummary,
                        expenseSummary = expenseSummary,
                        paymentSummary = paymentSummary,
                        collectionSummary = collectionSummary,
                        inventorySummary = inventorySummary
                    )
                }
                if (bundle.fromServer) {
                    Toast.makeText(requireContext(), "Showing online company report", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a newer one, or by the view being destroyed, is
                // not shown as an error toast.
                throw e
            } catch (e: Exception) {
                // Any other failure is logged and toasted; views not yet updated keep what they
                // showed before.
                Log.e("AnalyticsReport", "Error loading analytics", e)
                Toast.makeText(requireContext(), "Error loading analytics: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private suspend fun loadOriginalChart(barChart: BarChart, productDao: ProductDao, transactionDao: TransactionDao) {
        val products = productDao.getAllProducts().first()
        val transactions = transactionDao.getAllTransactions()
        
        var productSales = mutableMapOf<String, Double>()
        transactions.groupBy {it.categoryName }
            .mapValues { entry -> entry.value.sumOf{ it.totalAmount } }
            .forEach { (categoryName, totalSales) ->
                productSales[categoryName.toString()] = totalSales }

        val entries = ArrayList<BarEntry>()
        var i = 0
        productSales.entries.forEach {
            entries.add(BarEntry(i++.toFloat(),it.value.toFloat()))
        }
        val dataSet = BarDataSet(entries, "Sales by Category")
        dataSet.color = resources.getColor(R.color.colorPrimary, null)
        
        barChart.data = BarData(dataSet)
        barChart.description.isEnabled = false
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(productSales.keys.toList())
        barChart.invalidate()
    }

    /**
     * Bar x positions are list indexes and the axis labels come from the same indexes, so list
     * order sets bar order and labels stay aligned with bars; an empty list yields a chart with no
     * bars.
     */
    private fun updateChart(barChart: BarChart, salesByCategory: List<SalesByCategory>) {
        val entries = ArrayList<BarEntry>()
        salesByCategory.forEachIndexed { index, category ->
            entries.add(BarEntry(index.toFloat(), category.totalSales.toFloat()))
        }

        val dataSet = BarDataSet(entries, "Sales by Category")
        dataSet.color = resources.getColor(R.color.colorPrimary, null)
        
        barChart.data = BarData(dataSet)
        barChart.description.isEnabled = false
        barChart.xAxis.valueFormatter = IndexAxisValueFormatter(salesByCategory.map { it.categoryName })
        barChart.invalidate()
    }

    /**
     * Writes each summary into its TextView, skipping any view missing from the layout through the
     * safe calls; amounts use Locale.US with two decimals and no grouping, so 1234.5 shows as
     * 1234.50.
     */
    private fun updateSummaryViews(
        view: View,
        salesSummary: SalesSummary,
        profitLossSummary: ProfitLossSummary,
        expenseSummary: ExpenseSummary,
        paymentSummary: PaymentSummary,
        collectionSummary: CollectionSummary,
        inventorySummary: InventorySummary
    ) {
        // Update Total Sales
        val totalSalesText = view.findViewById<TextView>(R.id.totalSalesText)
        totalSalesText?.text = "Total Sales: ${String.format(Locale.US, "%.2f", salesSummary.totalSales)}"

        // Update Total Discount
        val totalDiscountText = view.findViewById<TextView>(R.id.totalDiscountText)
        totalDiscountText?.text = "Total Discount: ${String.format(Locale.US, "%.2f", salesSummary.totalDiscount)}"

        // Update Total Orders
        val totalOrdersText = view.findViewById<TextView>(R.id.totalOrdersText)
        // The order count is printed as is, without number formatting.
        totalOrdersText?.text = "Total Orders: ${salesSummary.totalOrders}"

        // Update Net Profit with warning if applicable
        val netProfitText = view.findViewById<TextView>(R.id.netProfitText)
        val netProfit = profitLossSummary.netProfit
        // Missing cost data appends a warning mark and INCOMPLETE DATA to the text; the figure
        // itself is printed unchanged.
        val profitText = if (profitLossSummary.hasMissingCostData) {
            "Net Profit: ${String.format(Locale.US, "%.2f", netProfit)} \u26a0\ufe0f (INCOMPLETE DATA)"
        } else {
            "Net Profit: ${String.format(Locale.US, "%.2f", netProfit)}"
        }
        netProfitText?.text = profitText
        
        // Set color and show warning if cost data is missing
        if (profitLossSummary.hasMissingCostData || profitLossSummary.warningMessage != null) {
            netProfitText?.setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
            // Show warning toast
            profitLossSummary.warningMessage?.let { warning ->
                Toast.makeText(requireContext(), warning, Toast.LENGTH_LONG).show()
            }
        } else if (netProfit >= 0) {
            netProfitText?.setTextColor(resources.getColor(android.R.color.holo_green_dark, null))
        } else {
            netProfitText?.setTextColor(resources.getColor(android.R.color.holo_red_dark, null))
        }

        // Update Total Expenses
        val totalExpensesText = view.findViewById<TextView>(R.id.totalExpensesText)
        totalExpensesText?.text = "Total Expenses: ${String.format(Locale.US, "%.2f", expenseSummary.totalExpenses)}"

        // Update Total Payments
        val totalPaymentsText = view.findViewById<TextView>(R.id.totalPaymentsText)
        totalPaymentsText?.text = "Total Payments: ${String.format(Locale.US, "%.2f", paymentSummary.totalPayments)}"

        // Update Inventory Summary
        val stockValueText = view.findViewById<TextView>(R.id.stockValueText)
        // May come from the local inventory summary, built without range or shop arguments, when
        // the bundle lacks one.
        stockValueText?.text = "Stock Value: ${String.format(Locale.US, "%.2f", inventorySummary.totalValue)}"

        // Update Collection Summary
        val totalCollectionText = view.findViewById<TextView>(R.id.totalCollectionText)
        totalCollectionText?.text = "Total Collection: ${String.format(Locale.US, "%.2f", collectionSummary.totalCollection)}"

        val totalDueText = view.findViewById<TextView>(R.id.totalDueText)
        totalDueText?.text = "Total Due: ${String.format(Locale.US, "%.2f", collectionSummary.totalDue)}"

        val collectionRateText = view.findViewById<TextView>(R.id.collectionRateText)
        // The rate is printed as stored with a percent sign, e.g. 87.456 shows as 87.46%; no
        // scaling by 100 happens here.
        collectionRateText?.text = "Collection Rate: ${String.format(Locale.US, "%.2f", collectionSummary.collectionRate)}%"
    }

    /**
     * Sets the initial range from the first of the current month through today, e.g. on the 17th
     * the range is day 1 to day 17 of that month.
     */
    private fun setupDateRange() {
        // Set default date range to the current month up to today
        // Using YYYY-MM-DD format for proper date comparison
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val currentDate = Date()
        
        // End date is today
        currentEndDate = dateFormat.format(currentDate)
        
        // Start date is first day of current month
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Set to first day of current month
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Formatting after the set gives day 1 of the same month and year as today.
        currentStartDate = dateFormat.format(calendar.time)
    }

    /**
     * Spinner positions follow the order of dateRangeOptions; reordering the array means updating
     * the when below and the hard-coded selections, 5 here and 3 in the Cancel handler.
     */
    private fun setupDateRangeControls(view: View) {
        // Set up date range pickers
        val dateRangeOptions = arrayOf(
            "All Time",
            "Today",
            "This Week",
            "This Month",
            "Last Month",
            "Last 30 Days",
            "Custom Range"
        )
        
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            dateRangeOptions
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        
        val dateRangeSpinner = view.findViewById<Spinner>(R.id.dateRangeSpinner)
        dateRangeSpinner?.adapter = adapter
        
        // Default: Last 30 Days
        dateRangeSpinner?.setSelection(5)
        
        // Android calls this listener once the spinner lays out its selection, so position 5 runs
        // setDateRange("last30Days"), which replaces the current-month range and reloads.
        dateRangeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> setDateRange("allTime")
                    1 -> setDateRange("today")
                    2 -> setDateRange("week")
                    3 -> setDateRange("month")
                    4 -> setDateRange("lastMonth")
                    5 -> setDateRange("last30Days")
                    // Custom Range only reveals the inputs; nothing reloads until Apply is
                    // pressed.
                    6 -> showCustomDateRangeDialog()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        val refreshButton = view.findViewById<Button>(R.id.refreshButton)
        // Reloads with the current range and filter without changing either.
        refreshButton?.setOnClickListener {
            loadAnalyticsData(view)
        }
        
        // Set up custom date range picker
        setupCustomDateRangePicker(view)
    }

    /**
     * Rewrites the range for one of the spinner keys, refreshes the range label and reloads; an
     * unknown key leaves the range as it was but still reloads.
     */
    private fun setDateRange(range: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val currentDate = Date()
        
        when (range) {
            "allTime" -> {
                currentStartDate = ""
                currentEndDate = ""
                isCustomDateRange = false
            }
            "today" -> {
                currentStartDate = dateFormat.format(currentDate)
                currentEndDate = dateFormat.format(currentDate)
                isCustomDateRange = false
            }
            "week" -> {
                calendar.time = currentDate
                // Moves to Monday within the calendar's current week, with weeks starting on
                // Monday.
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.time = currentDate
                // With Monday-first weeks a Sunday belongs to the week that began six days
                // earlier, so the start moves back six days; on a Monday the range is that single
                // day.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(currentDate)
                isCustomDateRange = false
            }
            "month" -> {
                calendar.time = currentDate
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(currentDate)
                isCustomDateRange = false
            }
            "lastMonth" -> {
                calendar.time = currentDate
                // Stepping back a month before setting day 1 gives the first of the previous month
                // even when today is the 31st and the previous month is shorter.
                calendar.add(Calendar.MONTH, -1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                // Forward one month lands on day 1 of the current month, and back one day gives
                // the previous month's last day, so its length of 28 to 31 days comes from
                // Calendar.
                calendar.add(Calendar.MONTH, 1)
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                currentEndDate = dateFormat.format(calendar.time)
                isCustomDateRange = false
            }
            "last30Days" -> {
                calendar.time = currentDate
                // The start is 30 days back and today is included, so the range spans 31 calendar
                // days, e.g. on day 31 of a 31-day month it starts on day 1.
                calendar.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(currentDate)
                isCustomDateRange = false
            }
        }
        
        // Hide custom date inputs if visible
        if (!isCustomDateRange) {
            try {
                // requireView throws when the fragment has no view, hence the catch.
                requireView().findViewById<View>(R.id.customDateRangeLayout)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.customDateRangeButtons)?.visibility = View.GONE
            } catch (e: Exception) {
                // View not ready, ignore
            }
        }
        
        showCurrentDateRange()
        // Also refresh analytics data with new date range
        val view = requireView()
        loadAnalyticsData(view)
    }

    /**
     * Equal bounds, as with Today, show a single date; otherwise both bounds are shown.
     */
    private fun showCurrentDateRange() {
        val dateRangeText = if (currentStartDate == currentEndDate) {
            "Date Range: $currentStartDate"
        } else {
            "Date Range: $currentStartDate to $currentEndDate"
        }
        try {
            requireView().findViewById<TextView>(R.id.currentDateRangeText)?.text = dateRangeText
        } catch (e: Exception) {
            Log.e("AnalyticsReport", "Error updating date range text", e)
        }
    }

    /**
     * Only reveals the inputs and seeds them with the range in effect; the range fields change
     * only when Apply accepts new values.
     */
    private fun showCustomDateRangeDialog() {
        // Shows the custom date range inputs
        try {
            val view = requireView()
            val customDateRangeLayout = view.findViewById<View>(R.id.customDateRangeLayout)
            val customDateRangeButtons = view.findViewById<View>(R.id.customDateRangeButtons)
            
            customDateRangeLayout?.visibility = View.VISIBLE
            customDateRangeButtons?.visibility = View.VISIBLE
            
            // Fill the inputs with the current range
            val startInput = view.findViewById<TextInputEditText>(R.id.startDateEditText)
            val endInput = view.findViewById<TextInputEditText>(R.id.endDateEditText)
            startInput?.setText(currentStartDate)
            endInput?.setText(currentEndDate)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error showing custom date range dialog: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Wires the custom range inputs and buttons: tapping an input opens a date picker, and only
     * Apply commits new bounds.
     */
    private fun setupCustomDateRangePicker(view: View) {
        val startDateInput = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateInput = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        val customDateRangeLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customDateRangeButtons = view.findViewById<View>(R.id.customDateRangeButtons)
        val applyButton = view.findViewById<Button>(R.id.applyDateRangeButton)
        val cancelButton = view.findViewById<Button>(R.id.cancelDateRangeButton)
        
        // Set default dates to current month
        startDateInput?.setText(currentStartDate)
        endDateInput?.setText(currentEndDate)
        
        // Start date picker
        startDateInput?.setOnClickListener {
            // The picker opens at the date already in the input and writes its choice back into
            // it.
            showDatePicker(startDateInput) { date ->
                startDateInput.setText(date)
            }
        }
        
        // End date picker
        endDateInput?.setOnClickListener {
            showDatePicker(endDateInput) { date ->
                endDateInput.setText(date)
            }
        }
        
        // Apply button
        applyButton?.setOnClickListener {
            val startDate = startDateInput?.text.toString().trim() ?: ""
            val endDate = endDateInput?.text.toString().trim() ?: ""
            
            // An empty bound rejects the input and keeps the previous range.
            if (startDate.isEmpty() || endDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Validate date range (yyyy-MM-dd strings compare in date order)
            if (startDate > endDate) {
                Toast.makeText(requireContext(), "Start date cannot be after end date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // The fields change only after both checks pass, so a rejected Apply leaves the range
            // in effect untouched.
            currentStartDate = startDate
            currentEndDate = endDate
            isCustomDateRange = true
            
            // Hide custom date range inputs
            customDateRangeLayout?.visibility = View.GONE
            customDateRangeButtons?.visibility = View.GONE
            showCurrentDateRange()
            
            // Refresh analytics data
            val view = requireView()
            // Reloads with the accepted bounds, cancelling any load still running.
            loadAnalyticsData(view)
            Toast.makeText(requireContext(), "Analytics updated for custom date range: $startDate to $endDate", Toast.LENGTH_SHORT).show()
        }
        
        // Cancel button
        cancelButton?.setOnClickListener {
            // Cancel returns to This Month: setDateRange reloads with it, then the spinner moves
            // to position 3; if it was on another position, its listener runs
            // setDateRange("month") again and that second load cancels the first.
            customDateRangeLayout?.visibility = View.GONE
            customDateRangeButtons?.visibility = View.GONE
            // Reset to current month
            isCustomDateRange = false
            setDateRange("month")
            view.findViewById<Spinner>(R.id.dateRangeSpinner)?.setSelection(3)
        }
    }

    /**
     * Opens a date dialog preset to the date in editText, falling back to today when the text is
     * empty or does not parse as yyyy-MM-dd, and hands the chosen date back as a yyyy-MM-dd
     * string.
     */
    private fun showDatePicker(editText: TextInputEditText, onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        
        // Try to parse current date from edit text
        try {
            val currentDate = editText.text.toString()
            if (currentDate.isNotEmpty()) {
                calendar.time = dateFormat.parse(currentDate) ?: Date()
            }
        } catch (e: Exception) {
            // Use current date if parsing fails
        }
        
        // The dialog reports zero-based months, so month + 1 is written; month 0 and day 5 become
        // -01-05 after the year, zero-padded to match the range fields.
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
        
        datePickerDialog.show()
    }

    /**
     * Single entry point for reloading: cancels any load in flight, then fetches and renders the
     * report for the range and filter read when the coroutine runs.
     */
    private fun loadAnalyticsData(view: View) {
        // Cancelling first keeps an older request from finishing after a newer one and overwriting
        // its results.
        loadJob?.cancel()
        // Tied to the view's lifecycle, so the load is cancelled when the view is destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                val chart = view.findViewById<BarChart>(R.id.sales_chart)
                val bundle = onlineReportRepository.loadComprehensive(
                    startDate = currentStartDate,
                    endDate = currentEndDate,
                    shopId = if (::companyShopFilter.isInitialized) companyShopFilter.selectedShopId?.toLong() else null,
                    companyId = if (::companyShopFilter.isInitialized) companyShopFilter.selectedCompanyId else null
                )

                val salesSummary = bundle.salesSummary
                val profitLossSummary = bundle.profitLossSummary
                val expenseSummary = bundle.expenseSummary
                val paymentSummary = bundle.paymentSummary
                // Falls back to the local repository for missing collection and inventory
                // summaries, as the first load does.
                val collectionSummary = bundle.collectionSummary ?: analyticsRepository.getCollectionSummary(currentStartDate, currentEndDate)
                val inventorySummary = bundle.inventorySummary ?: analyticsRepository.getInventorySummary()
                
                updateChart(chart, bundle.salesByCategory)
                
                // Without both sales and profit/loss summaries the text views keep their previous
                // values, while the chart above is already updated.
                if (salesSummary != null && profitLossSummary != null) {
                    updateSummaryViews(
                        view = view,
                        salesSummary = salesSummary,
                        profitLossSummary = profitLossSummary,
                        expenseSummary = expenseSummary,
                        paymentSummary = paymentSummary,
                        collectionSummary = collectionSummary,
                        inventorySummary = inventorySummary
                    )
                }
                if (bundle.fromServer) {
                    Toast.makeText(requireContext(), "Showing online company report", Toast.LENGTH_SHORT).show()
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation by a newer load or by view destruction is not reported
                // as an error.
                throw e
            } catch (e: Exception) {
                Log.e("AnalyticsReport", "Error loading analytics data", e)
                Toast.makeText(requireContext(), "Error loading analytics: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
