/*
 * Shows a subscription-gated analytics screen of sales, profit and loss, expenses and payments for
 * a chosen date range and company or shop. The range spinner, the custom start and end picker and
 * the company/shop filter each change the range fields or the filter, then call
 * showCurrentDateRange and loadAnalytics. loadAnalytics fetches one combined report from
 * OnlineReportRepository and hands each section to its RecyclerView adapter. Profit by product is
 * fetched separately from AnalyticsRepository in a second coroutine and swapped in as a new
 * adapter. Dates are kept as yyyy-MM-dd strings, with both empty meaning All Time, and a new main
 * load cancels one still running.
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.model.analytics.ExpenseByCategory
import com.bs.erp.pos.model.analytics.ExpenseByType
import com.bs.erp.pos.model.analytics.ExpenseSummary
import com.bs.erp.pos.model.analytics.PaymentByPartyType
import com.bs.erp.pos.model.analytics.PaymentByType
import com.bs.erp.pos.model.analytics.PaymentSummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.presentation.adapter.ExpenseReportAdapter
import com.bs.erp.pos.presentation.adapter.PaymentReportAdapter
import com.bs.erp.pos.presentation.adapter.ProfitLossReportAdapter
import com.bs.erp.pos.presentation.adapter.SalesReportAdapter
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.utils.CurrencyUtils
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.textfield.TextInputEditText

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the range and filter state that the listeners write and the loaders read; the repositories
 * and adapters are set only when the subscription check in onCreateView passes.
 */
class ComprehensiveAnalyticsFragment : Fragment() {

    /**
     * Null until setupUI assigns it; loadAnalytics, updateProfitLossReports and
     * showCurrentDateRange read it with safe calls, so while it is null they use no shop, no
     * company and an empty summary.
     */
    private var companyShopFilter: CompanyShopFilterHelper? = null

    /**
     * True from the moment loadAnalytics launches a job until that same job finishes; a call made
     * while it is true cancels the running job first.
     */
    private var isLoading = false
    /**
     * Set from each loaded report's fromServer flag.
     */
    private var lastReportFromServer = false
    /**
     * The latest main load coroutine; its finally block compares itself against this field to
     * decide whether to clear isLoading.
     */
    private var loadJob: Job? = null
    /**
     * Set only on the subscribed path of onCreateView, so the setup and load methods that read
     * these must not run on the other path.
     */
    private lateinit var analyticsRepository: AnalyticsRepository
    private lateinit var onlineReportRepository: OnlineReportRepository

    // Adapters for different sections
    private lateinit var salesReportAdapter: SalesReportAdapter
    /**
     * Reassigned with a fresh instance whenever profit by product arrives; the one built in
     * setupRecyclerViews starts with no data.
     */
    private lateinit var profitLossReportAdapter: ProfitLossReportAdapter
    private lateinit var expenseReportAdapter: ExpenseReportAdapter
    private lateinit var paymentReportAdapter: PaymentReportAdapter

    // Date range management
    private var currentStartDate: String = ""
    /**
     * Both bounds are yyyy-MM-dd strings, or both empty for All Time; showCurrentDateRange tests
     * for the empty pair and loadComprehensive receives it unchanged.
     */
    private var currentEndDate: String = ""
    /**
     * True only after Apply accepts a custom range; every preset and the Cancel button reset it to
     * false.
     */
    private var isCustomDateRange = false

    /**
     * Without the feature, returns the bare layout with no adapters, listeners or load, and the
     * dialog's callback pops this fragment off the back stack. Otherwise the repositories are
     * built before setupUI because the spinner selection and filter callback it installs can call
     * loadAnalytics.
     */
    override fun onCreateView(
        inflater: LayoutInflater, 
        container: ViewGroup?, 
        savedInstanceState: Bundle?
    ): View? {
        // Check subscription feature access - COMPREHENSIVE_ANALYTICS requires Enterprise subscription
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.COMPREHENSIVE_ANALYTICS)) {
            val currentSub = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
            val subName = SubscriptionManager.getSubscriptionName(currentSub)
            SubscriptionManager.showSubscriptionDialog(
                requireContext(),
                "Comprehensive Analytics requires Enterprise subscription. Your current plan is $subName. Please upgrade to access this feature."
            ) {
                // Navigate back to previous screen
                parentFragmentManager.popBackStack()
            }
            return inflater.inflate(R.layout.fragment_comprehensive_analytics, container, false)
        }

        val view = inflater.inflate(R.layout.fragment_comprehensive_analytics, container, false)
        
        try {
            // Initialize repository
            val database = AppDatabase.getDatabase(requireContext())
            analyticsRepository = AnalyticsRepository(database)
            onlineReportRepository = OnlineReportRepository(
                requireContext(),
                analyticsRepository,
            )
            
            // Setup UI components
            setupUI(view)
            // Runs after setupUI, so the custom picker fields filled in setupUI still see empty
            // dates; here the Last 30 Days range is set for the first load.
            setupDateRange()
            loadAnalytics()
            
        } catch (e: Exception) {
            // Any failure during setup lands here, leaving the view returned but possibly without
            // adapters, listeners or a first load.
            Log.e("ComprehensiveAnalytics", "Error initializing fragment", e)
            Toast.makeText(requireContext(), "Error initializing analytics: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        
        return view
    }

    /**
     * Wires the range spinner, report lists, refresh button, filter toggle, company/shop filter
     * and custom picker onto the given view; the spinner positions handled below must match the
     * order of dateRangeOptions.
     */
    private fun setupUI(view: View) {
        // Setup date range spinner
        val dateRangeOptions = arrayOf("All Time", "Today", "This Week", "This Month", "Last Month", "Last 30 Days", "Custom Range")
        val dateRangeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, dateRangeOptions)
        dateRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        
        val dateRangeSpinner = view.findViewById<AppCompatSpinner>(R.id.dateRangeSpinner)
        dateRangeSpinner.adapter = dateRangeAdapter
        // Setting the selection can fire onItemSelected once the spinner lays out, which runs
        // setDateRange("last30Days") and a second loadAnalytics after the one in onCreateView. The
        // second call cancels the first if it is still running and loads again.
        dateRangeSpinner.setSelection(5) // Default to Last 30 Days
        
        // Setup date range spinner listener
        dateRangeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 6 only reveals the custom picker; nothing reloads until Apply is
                // pressed.
                when (position) {
                    0 -> setDateRange("allTime")
                    1 -> setDateRange("today")
                    2 -> setDateRange("week")
                    3 -> setDateRange("month")
                    4 -> setDateRange("lastMonth")
                    5 -> setDateRange("last30Days")
                    6 -> showCustomDateRangeDialog()
                }
            }
            
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        
        // Setup RecyclerViews for different sections
        setupRecyclerViews(view)
        
        // Setup refresh button
        val refreshButton = view.findViewById<AppCompatButton>(R.id.refreshButton)
        // Reloads with the current range and filter, cancelling a load still running.
        refreshButton.setOnClickListener {
            loadAnalytics()
        }

        // Filter collapse/expand
        setupFilterToggle(view)

        // Company / shop filter
        companyShopFilter = CompanyShopFilterHelper.fromParent(view, true) { _, _ ->
            showCurrentDateRange()
            // A company or shop change updates the summary text and reloads, for every range
            // including All Time.
            loadAnalytics()
        }
        // Fills the filter from the database in a coroutine tied to the fragment's lifecycle; the
        // !! relies on companyShopFilter having been assigned just above.
        lifecycleScope.launch {
            companyShopFilter!!.load(
                AppDatabase.getDatabase(requireContext())
            )
        }
        
        // Setup custom date range picker
        setupCustomDateRangePicker(view)
    }
    
    /**
     * Each click on the header flips the body between GONE and VISIBLE and sets the toggle label
     * to match; any state other than GONE, including INVISIBLE, is treated as shown.
     */
    private fun setupFilterToggle(view: View) {
        val filterHeader = view.findViewById<View>(R.id.filter_header)
        val filterBody = view.findViewById<View>(R.id.filter_body)
        val filterToggle = view.findViewById<TextView>(R.id.filter_toggle)
        filterHeader.setOnClickListener {
            if (filterBody.visibility == View.GONE) {
                filterBody.visibility = View.VISIBLE
                filterToggle.text = "Hide ▴"
            } else {
                filterBody.visibility = View.GONE
                filterToggle.text = "Show ▾"
            }
        }
    }

    /**
     * Each list gets a vertical LinearLayoutManager and an adapter with no data yet; the sales and
     * profit adapters take formatCurrency so their amounts go through CurrencyUtils.
     */
    private fun setupRecyclerViews(view: View) {
        // Sales Reports
        salesReportAdapter = SalesReportAdapter(null, emptyList(), emptyList(), emptyList()) { amount -> formatCurrency(amount) }
        val salesRecyclerView = view.findViewById<RecyclerView>(R.id.salesReportsRecyclerView)
        salesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        salesRecyclerView.adapter = salesReportAdapter
        
        // Profit/Loss Reports
        profitLossReportAdapter = ProfitLossReportAdapter(null, emptyList(), emptyList()) { amount -> formatCurrency(amount) }
        val profitLossRecyclerView = view.findViewById<RecyclerView>(R.id.profitLossReportsRecyclerView)
        profitLossRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        profitLossRecyclerView.adapter = profitLossReportAdapter
        
        // Expense Reports
        expenseReportAdapter = ExpenseReportAdapter()
        val expenseRecyclerView = view.findViewById<RecyclerView>(R.id.expenseReportsRecyclerView)
        expenseRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        expenseRecyclerView.adapter = expenseReportAdapter
        
        // Payment Reports
        paymentReportAdapter = PaymentReportAdapter()
        val paymentRecyclerView = view.findViewById<RecyclerView>(R.id.paymentReportsRecyclerView)
        paymentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        paymentRecyclerView.adapter = paymentReportAdapter
    }
    
    /**
     * Sets the default range to the 30 days ending today, matching spinner position 5; for
     * example, with today as day 31 of a month, subtracting 30 days gives day 1 of that month, and
     * Calendar rolls over months and years as needed.
     */
    private fun setupDateRange() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = Date()
        
        // Set end date to today
        currentEndDate = dateFormat.format(today)
        
        // Set start date to 30 days ago by default
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        currentStartDate = dateFormat.format(calendar.time)
        
        showCurrentDateRange()
    }
    
    /**
     * Maps a preset key to start and end strings, hides the custom picker, refreshes the summary
     * text and reloads; an unknown key leaves the dates as they were but still reloads.
     */
    private fun setDateRange(range: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()
        
        when (range) {
            "allTime" -> {
                // Use empty strings to represent all time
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
                // Calendar numbers Sunday as 1 through Saturday as 7, so (day + 5) % 7 is the
                // number of days since Monday: Wednesday is 4, (4 + 5) % 7 = 2, stepping back two
                // days; Monday gives 0 and Sunday gives 6.
                calendar.time = today
                // The Monday is the most recent one on or before today, whatever first day of
                // week the default locale uses.
                calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7))
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "month" -> {
                calendar.time = today
                // Only the day field changes, so the start is the 1st of the current month and the
                // end stays today.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "lastMonth" -> {
                calendar.time = today
                // Going back a month before setting day 1 avoids overflow, since from the 31st the
                // month step clamps to the previous month's last day first. The end is found by
                // moving forward to the 1st of the current month and back one day, giving the
                // previous month's last day whatever its length.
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
                calendar.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
        }
        
        // Hide custom date range picker when using preset ranges
        if (!isCustomDateRange) {
            // Every preset branch above sets isCustomDateRange to false, so this runs for all of
            // them; requireView throws if the fragment's view is gone.
            val customDateRangeLayout = requireView().findViewById<View>(R.id.customDateRangeLayout)
            val customDateRangeButtons = requireView().findViewById<View>(R.id.customDateRangeButtons)
            customDateRangeLayout.visibility = View.GONE
            customDateRangeButtons.visibility = View.GONE
        }
        
        showCurrentDateRange()
        loadAnalytics()
    }
    
    /**
     * Connects the start and end fields to date pickers and the Apply and Cancel buttons; the two
     * layouts stay hidden until showCustomDateRangeDialog shows them.
     */
    private fun setupCustomDateRangePicker(view: View) {
        // Date range input fields
        val startDateEditText = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEditText = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        val customDateLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customButtonsLayout = view.findViewById<View>(R.id.customDateRangeButtons)
        val applyButton = view.findViewById<AppCompatButton>(R.id.applyDateRangeButton)
        val cancelButton = view.findViewById<AppCompatButton>(R.id.cancelDateRangeButton)
        
        // Initialize with current date range
        startDateEditText.setText(currentStartDate)
        // On the first run both current dates are still empty because setupDateRange has not run
        // yet; showCustomDateRangeDialog refills the fields whenever the picker opens.
        endDateEditText.setText(currentEndDate)
        
        // Setup date picker for start date
        startDateEditText.setOnClickListener {
            // The picker opens on the field's current date, and the chosen date replaces the
            // field's text.
            showDatePicker(startDateEditText) { selectedDate ->
                startDateEditText.setText(selectedDate)
            }
        }
        
        // Setup date picker for end date
        endDateEditText.setOnClickListener {
            showDatePicker(endDateEditText) { selectedDate ->
                endDateEditText.setText(selectedDate)
            }
        }
        
        // Apply button listener
        applyButton.setOnClickListener {
            val startDate = startDateEditText.text.toString().trim()
            val endDate = endDateEditText.text.toString().trim()
            
            // An empty field is rejected before anything changes, so the stored range and the
            // shown report stay as they were.
            if (startDate.isEmpty() || endDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Validate that start date is not after end date
            if (startDate > endDate) {
                // The check above compares strings; for zero-padded yyyy-MM-dd values such as the
                // picker writes, text order equals date order, for example a September value of a
                // year sorts before an October one because "09" is less than "10".
                Toast.makeText(requireContext(), "Start date cannot be after end date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Only a range that passed both checks is stored, and isCustomDateRange then stays
            // true until a preset or Cancel.
            currentStartDate = startDate
            currentEndDate = endDate
            isCustomDateRange = true
            
            customDateLayout.visibility = View.GONE
            customButtonsLayout.visibility = View.GONE
            showCurrentDateRange()
            loadAnalytics()
            
            Toast.makeText(requireContext(), "Analytics updated for custom date range: $startDate to $endDate", Toast.LENGTH_SHORT).show()
        }
        
        // Cancel button listener
        cancelButton.setOnClickListener {
            customDateLayout.visibility = View.GONE
            customButtonsLayout.visibility = View.GONE
            isCustomDateRange = false
            // setDateRange loads This Month, then the spinner is moved to position 3 to match;
            // that selection may fire onItemSelected and run setDateRange("month") again, whose
            // load cancels the first one.
            setDateRange("month") // Default back to month view
            view.findViewById<AppCompatSpinner>(R.id.dateRangeSpinner).setSelection(3)
        }
    }
    
    /**
     * Opens a DatePickerDialog on the field's date, or on today when the field is empty or does
     * not parse as yyyy-MM-dd, and returns the choice as a zero-padded yyyy-MM-dd string.
     */
    private fun showDatePicker(editText: TextInputEditText, onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        
        // Set initial date from current text or today
        try {
            val currentText = editText.text.toString()
            if (currentText.isNotEmpty()) {
                val date = dateFormat.parse(currentText)
                calendar.time = date ?: Date()
            }
        } catch (e: Exception) {
            // Use today's date if parsing fails
        }
        
        // DatePickerDialog, like Calendar, counts months from 0, so the listener adds 1: picking
        // March reports month 2 and writes "03".
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                onDateSelected(selectedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
    
    /**
     * Shows the custom picker and its buttons and refills both fields from the current range; it
     * neither changes the range nor loads, so the report keeps the last range until Apply.
     */
    private fun showCustomDateRangeDialog() {
        // This method is called when "Custom Range" is selected from spinner
        // Show the custom date range picker layout
        val customDateLayout = requireView().findViewById<View>(R.id.customDateRangeLayout)
        val customButtonsLayout = requireView().findViewById<View>(R.id.customDateRangeButtons)
        
        customDateLayout.visibility = View.VISIBLE
        customButtonsLayout.visibility = View.VISIBLE
        
        // Pre-populate with current date range
        val startDateEditText = requireView().findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEditText = requireView().findViewById<TextInputEditText>(R.id.endDateEditText)
        startDateEditText.setText(currentStartDate)
        endDateEditText.setText(currentEndDate)
    }

    /**
     * Starts the main report load with the range and filter as they are at this moment. A running
     * job is cancelled first, and the finally check clears isLoading only when the finishing job
     * is still the latest, so a cancelled older job cannot reset the flag while a newer one runs.
     */
    private fun loadAnalytics() {
        // Prevent multiple simultaneous loads
        if (isLoading) {
            loadJob?.cancel()
        }
        
        isLoading = true
        loadJob = lifecycleScope.launch {
            try {
                // Capture filter values on the main thread before any suspension.
                val helperShopId = companyShopFilter?.selectedShopId?.toLong()
                val helperCompanyId = companyShopFilter?.selectedCompanyId

                // One call returns every section at once; report.fromServer is stored and later
                // decides whether the online report toast shows.
                val report = onlineReportRepository.loadComprehensive(
                    currentStartDate,
                    currentEndDate,
                    helperShopId,
                    helperCompanyId,
                )
                lastReportFromServer = report.fromServer

                val salesSummary = report.salesSummary
                val salesByCategory = report.salesByCategory
                val salesByProduct = report.salesByProduct
                val profitLossSummary = report.profitLossSummary
                val profitByCategory = report.profitByCategory
                val expenseSummary = report.expenseSummary
                val expenseByType = report.expensesByType
                val expenseByCategory = report.expensesByCategory
                val paymentSummary = report.paymentSummary
                val paymentByType = report.paymentsByType
                val paymentByPartyType = report.paymentsByPartyType
                
                // Check if fragment is still attached before updating UI
                if (!isAdded || isDetached) {
                    // Leaves every adapter untouched when the fragment was removed from its
                    // activity while the report was loading.
                    return@launch
                }
                
                // Update UI with loaded data
                updateSalesReports(salesSummary, salesByCategory, salesByProduct)
                // This launches its own coroutine for profit by product and returns at once; that
                // coroutine is not loadJob, so a newer load does not cancel it.
                updateProfitLossReports(profitLossSummary, profitByCategory)
                updateExpenseReports(expenseSummary, expenseByType, expenseByCategory)
                updatePaymentReports(paymentSummary, paymentByType, paymentByPartyType)
                
                // Show empty state message if no data found
                val hasAnyData = salesSummary != null || salesByCategory.isNotEmpty() || salesByProduct.isNotEmpty() ||
                                profitLossSummary != null || profitByCategory.isNotEmpty() ||
                                expenseSummary.totalExpenses > 0 || expenseByType.isNotEmpty() || expenseByCategory.isNotEmpty() ||
                                paymentSummary.totalPayments > 0 || paymentByType.isNotEmpty() || paymentByPartyType.isNotEmpty()
                
                // The report counts as empty only when the sales and profit summaries are null,
                // the expense and payment totals are not above zero and all seven lists are empty;
                // the server toast shows only when data exists.
                if (!hasAnyData) {
                    showEmptyStateMessage()
                } else if (report.fromServer) {
                    Toast.makeText(
                        requireContext(),
                        "Showing online company report (all synced shops)",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                
            } catch (e: Exception) {
                // Cancellation is rethrown so a superseded load ends quietly instead of showing an
                // error toast.
                if (e is CancellationException) throw e
                Log.e("ComprehensiveAnalytics", "Error loading analytics", e)
                if (isAdded && !isDetached) {
                    Toast.makeText(requireContext(), "Error loading analytics: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            } finally {
                // coroutineContext[Job] is this coroutine's own job, compared by identity with the
                // latest one.
                if (loadJob === coroutineContext[Job]) isLoading = false
            }
        }
    }

    private fun updateSalesReports(
        salesSummary: SalesSummary?,
        salesByCategory: List<SalesByCategory>,
        salesByProduct: List<SalesByProduct>
    ) {
        // The sales adapter's fourth list is passed empty here.
        salesReportAdapter.updateData(salesSummary, salesByCategory, salesByProduct, emptyList())
    }

    /**
     * Fetches profit by product for the current range and filter, then builds a new
     * ProfitLossReportAdapter from it plus the given summary and categories and sets it on the
     * list; on failure only a toast shows and the previous adapter stays.
     */
    private fun updateProfitLossReports(
        profitLossSummary: ProfitLossSummary?,
        profitByCategory: List<ProfitByCategory>
    ) {
        // Load profit by product data asynchronously
        lifecycleScope.launch {
            // A selected shop gives a list of just that shop; with no shop but company 7 it holds
            // the ids of every shop whose companyId is 7; with neither it is empty. An All Time
            // end of "" becomes today's date plus " 23:59:59", while the start stays empty.
            try {
                // Use the existing repository to get profit by product data, for the shop chosen
                // in the filter, or the chosen company's shops
                val shopIds = companyShopFilter?.selectedShopId?.let { listOf(it) }
                    ?: companyShopFilter?.selectedCompanyId?.let { companyId ->
                        AppDatabase.getDatabase(requireContext()).shopDao().getAllShops().first().filter { it.companyId == companyId }.map { it.id }
                    }
                    ?: emptyList()
                // Orders carry a time, so the range ends at the last second of its end day (today
                // for All Time), as the other analytics screens end it.
                val profitByProduct = analyticsRepository.getProfitByProduct(
                    currentStartDate, 
                    "${currentEndDate.ifBlank { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }} 23:59:59",
                    shopIds
                )
                
                // Update adapter with profit data
                if (isAdded && !isDetached) {
                    // Runs only while attached, because requireView below would throw otherwise.
                    profitLossReportAdapter = ProfitLossReportAdapter(
                        profitLossSummary,
                        profitByCategory,
                        profitByProduct
                    ) { amount -> formatCurrency(amount) }
                    
                    val profitLossRecyclerView = requireView().findViewById<RecyclerView>(R.id.profitLossReportsRecyclerView)
                    profitLossRecyclerView.adapter = profitLossReportAdapter
                }
            } catch (e: Exception) {
                if (isAdded && !isDetached) {
                    Toast.makeText(requireContext(), "Error loading profit by product data: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Turns the summary into three text lines and appends up to the first five expense types, each
     * with its amount and its share to two decimals in US format; with eight types the adapter
     * gets eight lines, and a share of 12.5 prints as 12.50.
     */
    private fun updateExpenseReports(
        expenseSummary: ExpenseSummary,
        expenseByType: List<ExpenseByType>,
        expenseByCategory: List<ExpenseByCategory>
    ) {
        val expenseData = listOf(
            "Total Expenses: ${formatCurrency(expenseSummary.totalExpenses)}",
            "Expense Count: ${expenseSummary.expenseCount}",
            "Average Expense: ${formatCurrency(expenseSummary.averageExpense)}"
        ) + expenseByType.take(5).map { 
            "${it.expenseType}: ${formatCurrency(it.totalAmount)} (${"%.2f".format(Locale.US, it.percentage)}%)"
        }
        
        expenseReportAdapter.updateData(expenseData)
    }

    /**
     * Builds three summary lines plus up to five payment types in the same way as
     * updateExpenseReports, so two payment types give five lines.
     */
    private fun updatePaymentReports(
        paymentSummary: PaymentSummary,
        paymentByType: List<PaymentByType>,
        paymentByPartyType: List<PaymentByPartyType>
    ) {
        val paymentData = listOf(
            "Total Payments: ${formatCurrency(paymentSummary.totalPayments)}",
            "Payment Count: ${paymentSummary.paymentCount}",
            "Average Payment: ${formatCurrency(paymentSummary.averagePayment)}"
        ) + paymentByType.take(5).map { 
            "${it.paymentType}: ${formatCurrency(it.totalAmount)} (${"%.2f".format(Locale.US, it.percentage)}%)"
        }
        
        paymentReportAdapter.updateData(paymentData)
    }

    /**
     * Delegates to CurrencyUtils with this fragment's context; requireContext throws when the
     * fragment is detached, so callers must run while attached.
     */
    fun formatCurrency(amount: Double): String {
        return CurrencyUtils.formatCurrency(amount, requireContext())
    }

    /**
     * Skips the toast once the fragment is no longer attached.
     */
    private fun showEmptyStateMessage() {
        if (isAdded && !isDetached) {
            Toast.makeText(
                requireContext(), 
                "No analytics data available for the selected date range", 
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Writes two texts: the full Date Range label and a compact summary joined with " · ". For
     * example, start A, end B and filter summary S give "A → B · S", and a blank filter summary is
     * dropped, leaving "A → B".
     */
    private fun showCurrentDateRange() {
        // Check if fragment is still attached before updating UI
        if (!isAdded || isDetached) {
            return
        }
        
        val isAllTime = currentStartDate.isEmpty() && currentEndDate.isEmpty()
        val isSameDay = currentStartDate == currentEndDate
        // All Time is tested first because two empty dates would also count as the same day.
        val dateText = when {
            isAllTime -> "Date Range: All Time"
            isSameDay -> "Date Range: $currentStartDate"
            else -> "Date Range: $currentStartDate to $currentEndDate"
        }
        // Empty while the filter helper has not been created yet.
        val shopText = companyShopFilter?.summary() ?: ""
        val parts = listOf(
            when {
                isAllTime -> "All Time"
                isSameDay -> currentStartDate
                else -> "$currentStartDate → $currentEndDate"
            },
            shopText,
        ).filter { it.isNotBlank() }
        val summary = parts.joinToString(" · ")

        // requireView throws once the view is gone; the catch logs that instead of crashing.
        try {
            val rootView = requireView()
            rootView.findViewById<TextView>(R.id.currentDateRangeText).text = dateText
            // The safe call leaves the summary unset when the layout has no filter_summary_text
            // view.
            rootView.findViewById<TextView>(R.id.filter_summary_text)?.text = summary
        } catch (e: Exception) {
            Log.e("ComprehensiveAnalytics", "Error updating date range text", e)
        }
    }
}
