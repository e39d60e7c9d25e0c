/*
 * Shows a sales, profit and inventory dashboard behind a subscription check, and lets the user
 * pick a date range and a company/shop filter, export reports, open stock lists and adjust stock.
 * onViewCreated wires the views, seeds a last-30-days range into currentStartDate/currentEndDate,
 * and starts one coroutine per view-model flow. Each emission from those flows is written straight
 * into its cards or into the bar chart. Every preset, refresh and filter change ends in a
 * getCustomDateRangeAnalytics call, and the three exports read the same two date fields. The
 * inventory cards open lists read from AppDatabase, and a confirmed adjustment writes the new
 * quantity back and then calls refreshAnalytics.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.StockEntity
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.presentation.viewModel.AnalyticsViewModel
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.utils.AnalyticsExportManager
import com.bs.erp.subscription.SubscriptionManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * All dashboard state lives in plain fields of this fragment, so it exists only as long as the
 * instance. No state is written to or restored from the saved-instance bundle.
 */
class AnalyticsDashboardFragment : Fragment() {

    /**
     * newInstance passes no arguments, and nothing here reads an arguments bundle. TAG labels
     * every log line this fragment writes.
     */
    companion object {
        private const val TAG = "AnalyticsDashboard"
        fun newInstance() = AnalyticsDashboardFragment()
    }

    /**
     * Built by hand in onViewCreated, so each view recreation makes a new instance. The
     * company/shop filter callback checks isInitialized before using it, because that callback can
     * fire outside the normal setup path.
     */
    internal lateinit var viewModel: AnalyticsViewModel
    /**
     * Assigned only when the subscription check passes. onViewCreated returns early when it is
     * unset, and every later method reads it without a check, relying on that gate.
     */
    internal lateinit var rootView: View

    /**
     * Holds the range as yyyy-MM-dd text. Both fields empty means All Time, and equal values mean
     * a single day. The labels, refreshCurrentDateRange and all three exports read these two
     * fields.
     */
    private var currentStartDate: String = ""
    private var currentEndDate: String = ""

    // Date range controls
    private var dateRangeSpinner: android.widget.Spinner? = null
    /**
     * Shows the "Showing: ..." line that showCurrentDateRange writes.
     */
    private var currentDateRangeText: android.widget.TextView? = null
    /**
     * Only showCustomDateRangeDialog sets this to true. Every preset branch in setDateRange and
     * applyCustomDateRange set it back to false.
     */
    private var isCustomDateRange = false

    // Custom date range picker
    private var customDateRangeLayout: View? = null
    /**
     * Holds the Apply and Cancel buttons. It is shown and hidden together with
     * customDateRangeLayout.
     */
    private var customDateRangeButtons: View? = null
    /**
     * These two fields hold yyyy-MM-dd text. The date picker and the text watchers revalidate on
     * every change, so Apply stays enabled only while both fields are filled and in order.
     */
    private var startDateEditText: com.google.android.material.textfield.TextInputEditText? = null
    private var endDateEditText: com.google.android.material.textfield.TextInputEditText? = null
    private var applyDateRangeButton: android.widget.Button? = null
    private var cancelDateRangeButton: android.widget.Button? = null

    // Export manager
    private lateinit var exportManager: AnalyticsExportManager
    /**
     * Created by setupCompanyShopFilter, which is the last setup step. setupDateRange already
     * calls updateFilterSummary before it exists, which is why every reader checks isInitialized
     * first.
     */
    private lateinit var companyShopFilter: CompanyShopFilterHelper

    // Filter accordion state, collapsed by default.
    private var filtersExpanded: Boolean = false

    /**
     * Inflates the same layout in both branches. The only difference is whether rootView gets
     * assigned, and onViewCreated uses exactly that to decide whether to wire up the dashboard.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Check subscription access
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.ANALYTICS_DASHBOARD)) {
            // Reads the current plan so the message can name it through getSubscriptionName.
            val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
            val message = "Analytics Dashboard requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access this feature."
            
            // The OK callback pops this fragment off the parent back stack, which returns the user
            // to the previous screen. Until then the inflated layout has no listeners attached.
            SubscriptionManager.showSubscriptionDialog(
                context = requireContext(),
                message = message,
                onOkClick = {
                    // Go back to previous screen
                    parentFragmentManager.popBackStack()
                }
            )
            
            // Return the plain layout without assigning rootView
            return inflater.inflate(R.layout.fragment_analytics_dashboard, container, false)
        }

        // Proceed with normal setup
        val root = inflater.inflate(R.layout.fragment_analytics_dashboard, container, false)
        rootView = root
        return root
    }

    /**
     * Runs after onCreateView. It builds the view model and the export manager, wires all
     * controls, and then triggers the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers the locked-out case. rootView was never set, so no view model, listeners,
        // observers or load are created.
        if (!::rootView.isInitialized) return

        // The order matters. initializeUIComponents must run first because later steps use the
        // nullable view fields. setupDateRange fills the date text fields before
        // setupDateRangeControls attaches their watchers. setupObservers must run before any load
        // so the first emissions are caught.
        try {
            viewModel = AnalyticsViewModel(requireContext())
            exportManager = AnalyticsExportManager(requireContext())

            initializeUIComponents()
            setupFilterToggle()
            setupDateRange()
            setupUI()
            setupObservers()
            setupDateRangeControls()
            setupCompanyShopFilter()
            // Initial analytics load
            viewModel.refreshAnalytics()

        } catch (e: Exception) {
            // An exception here stops the remaining setup steps. It is logged and shown as a long
            // toast, and the dashboard stays only partly wired.
            android.util.Log.e(TAG, "Error in onViewCreated", e)
            android.widget.Toast.makeText(requireContext(), "Error initializing dashboard: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Caches the views that the date controls use. An id missing from the layout leaves its field
     * null, and the ?. calls elsewhere then skip that control.
     */
    private fun initializeUIComponents() {
        dateRangeSpinner = rootView.findViewById(R.id.dateRangeSpinner)
        customDateRangeLayout = rootView.findViewById(R.id.customDateRangeLayout)
        customDateRangeButtons = rootView.findViewById(R.id.customDateRangeButtons)
        currentDateRangeText = rootView.findViewById(R.id.currentDateRangeText)
        startDateEditText = rootView.findViewById(R.id.et_start_date)
        endDateEditText = rootView.findViewById(R.id.et_end_date)
        applyDateRangeButton = rootView.findViewById(R.id.applyDateRangeButton)
        cancelDateRangeButton = rootView.findViewById(R.id.cancelDateRangeButton)
    }

    /**
     * Returns without wiring anything if the header, body or toggle view is missing. Each header
     * click flips filtersExpanded, shows or hides the body, and swaps the arrow text. The body
     * starts from whatever visibility the layout gives it.
     */
    private fun setupFilterToggle() {
        val header = rootView.findViewById<View>(R.id.filter_header) ?: return
        val body = rootView.findViewById<View>(R.id.filter_body) ?: return
        val toggle = rootView.findViewById<android.widget.TextView>(R.id.filter_toggle) ?: return
        header.setOnClickListener {
            filtersExpanded = !filtersExpanded
            body.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
            toggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
        }
    }

    /**
     * The helper is built from rootView and takes a change callback whose two arguments are
     * ignored. On each change the callback redraws the summary and reloads analytics for the
     * current date range.
     */
    private fun setupCompanyShopFilter() {
        companyShopFilter = CompanyShopFilterHelper.fromParent(rootView, true) { _, _ ->
            updateFilterSummary()
            // Re-fetch analytics for the new filter once the view model exists.
            if (::viewModel.isInitialized) refreshCurrentDateRange()
        }
        // Loads the filter choices from the database inside the view's scope, then redraws the
        // summary so the store part appears once the data is in. The job is cancelled if the view
        // is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            companyShopFilter.load(AppDatabase.getDatabase(requireContext()))
            updateFilterSummary()
        }
    }

    /**
     * Returns null until the filter helper exists. Otherwise the selected shop id is converted
     * with toLong before it reaches the view model.
     */
    private fun selectedShopId(): Long? =
        if (::companyShopFilter.isInitialized) companyShopFilter.selectedShopId?.toLong() else null
    private fun selectedCompanyId(): Long? =
        if (::companyShopFilter.isInitialized) companyShopFilter.selectedCompanyId else null

    /**
     * Applies the same date rules as showCurrentDateRange and appends the filter's own summary.
     * Blank parts are dropped before joining. Example: with both dates empty and no store summary
     * the text is just "All Time"; with a start and end it is "start → end · store text".
     */
    private fun updateFilterSummary() {
        val summaryView = rootView.findViewById<android.widget.TextView>(R.id.filter_summary_text) ?: return
        val dateText = when {
            currentStartDate.isEmpty() && currentEndDate.isEmpty() -> "All Time"
            currentStartDate == currentEndDate -> currentStartDate
            else -> "$currentStartDate → $currentEndDate"
        }
        val storeText = if (::companyShopFilter.isInitialized) companyShopFilter.summary() else ""
        summaryView.text = listOf(dateText, storeText).filter { it.isNotBlank() }.joinToString(" · ")
    }

    /**
     * An exception while setting up the listeners also skips the chart setup. It is logged only,
     * with no toast.
     */
    private fun setupUI() {
        try {
            setupButtonListeners()
            setupSalesChart()
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error setting up UI", e)
        }
    }

    private fun setupButtonListeners() {
        // Refresh button
        rootView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_refresh)?.setOnClickListener {
            refreshCurrentDateRange()
        }

        // A long press on the same refresh button seeds test data through createTestData.
        // Returning true consumes the long press, so the normal click does not also fire.
        rootView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_refresh)?.setOnLongClickListener {
            createTestData()
            true
        }
        
        // Detailed reports button
        rootView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detailed_reports)?.setOnClickListener {
            showDetailedReportsDialog()
        }
        
        // Export reports button
        rootView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_export_reports)?.setOnClickListener {
            exportReports()
        }
        
        // Setup clickable inventory cards
        setupInventoryClickListeners()
    }

    /**
     * A collect call suspends for as long as its flow stays active, so each flow gets its own
     * coroutine. All of them are tied to viewLifecycleOwner and end when the view is destroyed. A
     * failure inside one collector is logged and ends only that collector.
     */
    private fun setupObservers() {
        // Observe loading state
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.isLoading.collect { isLoading ->
                    // Handle loading state if needed
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing loading state", e)
            }
        }

        // Observe errors
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Every non-null error emitted becomes a short toast, and null values are ignored.
                viewModel.error.collect { error ->
                    error?.let {
                        Toast.makeText(requireContext(), "Error loading analytics: $it", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing error state", e)
            }
        }

        // Observe fromServer flag
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.fromServer.collect { fromServer ->
                    // Handle server flag if needed
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing fromServer", e)
            }
        }

        // Observe sales summary
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Null summaries are skipped, so the sales cards keep their previous values until
                // a non-null summary arrives. The profit and inventory collectors below follow the
                // same rule.
                viewModel.salesSummary.collect { summary ->
                    summary?.let { updateSalesSummary(it) }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing sales summary", e)
            }
        }

        // Observe profit/loss summary
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.profitLossSummary.collect { summary ->
                    summary?.let { updateProfitLossSummary(it) }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing profit loss summary", e)
            }
        }

        // Observe inventory summary
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.inventorySummary.collect { summary ->
                    summary?.let { updateInventorySummary(it) }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing inventory summary", e)
            }
        }


        // Observe sales by category
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The list is forwarded even when it is empty, and updateSalesChart clears the
                // chart in that case.
                viewModel.salesByCategory.collect { categories ->
                    updateSalesChart(categories)
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error observing sales by category", e)
            }
        }
    }

    /**
     * Seeds the default range, running from 30 days before today up to today. This matches the
     * spinner's default position 5 and the "last30Days" preset. It runs before the filter helper
     * exists, so the first summary shows only the date part.
     */
    private fun setupDateRange() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = Date()

        // Set initial date range to last 30 days
        currentEndDate = sdf.format(today)
        // Calendar.add carries across month and year boundaries. Example: 30 days before the 10th
        // lands on a day in the previous month.
        val calendar = Calendar.getInstance()
        calendar.time = today
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        currentStartDate = sdf.format(calendar.time)

        // Display current date range
        showCurrentDateRange()

        // Setup date input fields with current date range
        setupDateInputs()
    }

    /**
     * Copies the current range into the custom-range fields, so the panel opens prefilled.
     */
    private fun setupDateInputs() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = sdf.format(Date())

        startDateEditText?.setText(currentStartDate)
        endDateEditText?.setText(currentEndDate)
    }

    /**
     * Runs after setupDateRange has filled the fields. The text watchers therefore attach only
     * after the seeded dates are in place.
     */
    private fun setupDateRangeControls() {
        setupDateRangeSpinner()
        setupCustomDateRangePicker()
    }

    /**
     * Each index in dateRangeOptions maps to one branch of onItemSelected. Reordering the array
     * needs the same change in that when block.
     */
    private fun setupDateRangeSpinner() {
        val dateRangeOptions = arrayOf("All Time", "Today", "This Week", "This Month", "Last Month", "Last 30 Days", "Custom Range")
        val adapter = android.widget.ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            dateRangeOptions
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        dateRangeSpinner?.let { spinner ->
            spinner.adapter = adapter
            // Position 5 matches the range that setupDateRange already seeded. Even if this
            // selection is reported to the listener, it reapplies the same 30-day range.
            spinner.setSelection(5) // Default to "Last 30 Days"

            spinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Presets apply and reload at once through setDateRange. Position 6 only opens
                    // the custom panel, and nothing reloads until Apply is pressed.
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

                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
        }

        // Setup refresh button
        rootView.findViewById<android.widget.Button>(R.id.refreshButton)?.setOnClickListener {
            // This second refresh control reloads the same range and filter as btn_refresh.
            refreshCurrentDateRange()
        }

    }

    private fun setupCustomDateRangePicker() {
        // Tapping either field opens a date picker. The chosen date replaces the field text, and
        // validateDateRange then updates the Apply button.
        startDateEditText?.setOnClickListener {
            showDatePickerDialog { date ->
                startDateEditText?.setText(date)
                validateDateRange()
            }
        }

        endDateEditText?.setOnClickListener {
            showDatePickerDialog { date ->
                endDateEditText?.setText(date)
                validateDateRange()
            }
        }

        // Add text watchers for validation
        startDateEditText?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                validateDateRange()
            }
        })

        endDateEditText?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                validateDateRange()
            }
        })

        // Apply stays disabled until validateDateRange accepts both fields.
        applyDateRangeButton?.setOnClickListener {
            applyCustomDateRange()
        }

        cancelDateRangeButton?.setOnClickListener {
            // Cancel falls back to the last-30-days preset, which also hides the panel and reloads
            // the data.
            setDateRange("last30Days")
        }
    }

    /**
     * The string comparison gives calendar order because yyyy-MM-dd values are zero-padded and
     * fixed-width. Example: month "09" sorts before "10" because its first digit, '0', is lower
     * than '1'. An empty field disables Apply.
     */
    private fun validateDateRange() {
        val startText = startDateEditText?.text.toString().trim()
        val endText = endDateEditText?.text.toString().trim()
        val valid = startText.isNotEmpty() && endText.isNotEmpty() && startText <= endText
        applyDateRangeButton?.isEnabled = valid
    }

    /**
     * Repeats the emptiness and order checks with toast messages. On success it commits the fields
     * as the current range, closes the panel, updates the labels, and loads with the current shop
     * and company filter.
     */
    private fun applyCustomDateRange() {
        val startText = startDateEditText?.text.toString().trim()
        val endText = endDateEditText?.text.toString().trim()

        if (startText.isEmpty() || endText.isEmpty()) {
            Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
            return
        }

        if (startText > endText) {
            Toast.makeText(requireContext(), "Start date must be before end date", Toast.LENGTH_SHORT).show()
            return
        }

        currentStartDate = startText
        currentEndDate = endText
        isCustomDateRange = false

        hideCustomDateRangeUI()
        showCurrentDateRange()
        // Calls the view model directly instead of refreshCurrentDateRange. Both dates are
        // non-empty at this point, so the fallbacks in that method would not apply anyway.
        viewModel.getCustomDateRangeAnalytics(currentStartDate, currentEndDate, selectedShopId(), selectedCompanyId())
    }

    /**
     * Acts as the shared reload used by the refresh buttons, the presets and the filter callback.
     * A blank start becomes the fixed earliest date and a blank end becomes today, so All Time is
     * sent as a concrete span rather than as empty strings.
     */
    private fun refreshCurrentDateRange() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val s = if (currentStartDate.isBlank()) "2000-01-01" else currentStartDate
        val e = if (currentEndDate.isBlank()) sdf.format(Date()) else currentEndDate
        viewModel.getCustomDateRangeAnalytics(s, e, selectedShopId(), selectedCompanyId())
    }

    /**
     * The range keys must match the strings that the spinner handler passes in. A key that matches
     * no branch changes no dates, but the method still hides the panel, updates the labels and
     * reloads.
     */
    private fun setDateRange(range: String) {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()

        try {
            when (range) {
                "allTime" -> {
                    currentStartDate = ""
                    currentEndDate = ""
                    isCustomDateRange = false
                }
                "today" -> {
                    currentStartDate = sdf.format(today)
                    currentEndDate = sdf.format(today)
                    isCustomDateRange = false
                }
                "week" -> {
                    // Setting DAY_OF_WEEK to firstDayOfWeek moves the calendar to that weekday
                    // within the current week. The first day of the week follows the default
                    // locale. Example: if weeks start on Monday and today is Thursday, the range
                    // starts three days back.
                    calendar.time = today
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                    if (calendar.get(Calendar.DAY_OF_WEEK) != calendar.firstDayOfWeek) {
                        calendar.add(Calendar.WEEK_OF_YEAR, -1)
                    }
                    currentStartDate = sdf.format(calendar.time)
                    currentEndDate = sdf.format(today)
                    isCustomDateRange = false
                }
                "month" -> {
                    // Example: on the 17th, the start is the 1st of the same month and the end is
                    // today.
                    calendar.time = today
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                    currentStartDate = sdf.format(calendar.time)
                    currentEndDate = sdf.format(today)
                    isCustomDateRange = false
                }
                "lastMonth" -> {
                    // Example: in a March, subtracting a month gives February, and day 1 makes the
                    // start the 1st of February. Adding a month gives the 1st of March, and
                    // subtracting one day makes the end the last day of February, the 28th or
                    // 29th.
                    calendar.time = today
                    calendar.add(Calendar.MONTH, -1)
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                    currentStartDate = sdf.format(calendar.time)
                    
                    calendar.add(Calendar.MONTH, 1)
                    calendar.add(Calendar.DAY_OF_MONTH, -1)
                    currentEndDate = sdf.format(calendar.time)
                    isCustomDateRange = false
                }
                "last30Days" -> {
                    calendar.time = today
                    calendar.add(Calendar.DAY_OF_MONTH, -30)
                    currentStartDate = sdf.format(calendar.time)
                    currentEndDate = sdf.format(today)
                    isCustomDateRange = false
                }
            }

            // Every branch above sets isCustomDateRange to false, so any preset closes the custom
            // panel.
            if (!isCustomDateRange) {
                hideCustomDateRangeUI()
            }
            showCurrentDateRange()
            refreshCurrentDateRange()

        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error setting date range: $range", e)
            Toast.makeText(requireContext(), "Error setting date range", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Both dates empty gives "Showing: All Time". Equal dates give one date, and anything else
     * gives "start to end". It then redraws the filter summary so the two labels stay in step.
     */
    private fun showCurrentDateRange() {
        currentDateRangeText?.text = when {
            currentStartDate.isEmpty() && currentEndDate.isEmpty() -> "Showing: All Time"
            currentStartDate == currentEndDate -> "Showing: $currentStartDate"
            else -> "Showing: $currentStartDate to $currentEndDate"
        }
        updateFilterSummary()
    }

    /**
     * Shows the inline panel and prefills it with the current range. For All Time both fields are
     * empty, so Apply stays disabled until both dates are picked.
     */
    private fun showCustomDateRangeDialog() {
        try {
            customDateRangeLayout?.visibility = View.VISIBLE
            customDateRangeButtons?.visibility = View.VISIBLE
            isCustomDateRange = true
            startDateEditText?.setText(currentStartDate)
            endDateEditText?.setText(currentEndDate)
            validateDateRange()
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error showing custom date range dialog", e)
            Toast.makeText(requireContext(), "Error showing date picker", Toast.LENGTH_SHORT).show()
        }
    }

    private fun hideCustomDateRangeUI() {
        customDateRangeLayout?.visibility = View.GONE
        customDateRangeButtons?.visibility = View.GONE
    }

    /**
     * The picker always opens on today, whatever the field already holds. DatePickerDialog reports
     * months from zero, so one is added. Example: month index 2 and day 5 become "-03-05", and the
     * padding keeps validateDateRange's string comparison in calendar order.
     */
    private fun showDatePickerDialog(onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = android.app.DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDay ->
                val date = String.format(Locale.US, "%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay)
                onDateSelected(date)
            },
            year, month, day
        )

        // Setting the maximum to the current time stops the user from choosing a future day.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Shows a toast every time a summary with zero orders arrives, including on each reload of an
     * empty period. The amounts go through formatCurrency, and the order count is shown as a plain
     * integer.
     */
    internal fun updateSalesSummary(summary: SalesSummary) {
        try {
            rootView.findViewById<android.widget.TextView>(R.id.tv_total_sales)?.text = formatCurrency(summary.totalSales)
            rootView.findViewById<android.widget.TextView>(R.id.tv_total_orders)?.text = summary.totalOrders.toString()
            rootView.findViewById<android.widget.TextView>(R.id.tv_avg_order_value)?.text = formatCurrency(summary.averageOrderValue)
            
            // Tell the user when the period has no sales
            if (summary.totalOrders == 0) {
                android.widget.Toast.makeText(requireContext(), "No sales data found for the selected period", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error updating sales summary", e)
        }
    }

    /**
     * Net profit turns red when cost data is missing or a warning is present, and any warning text
     * is also shown as a long toast. Otherwise zero or more is green and a negative value is red.
     * Example: a net profit of 0 with no warning shows green.
     */
    internal fun updateProfitLossSummary(summary: ProfitLossSummary) {
        try {
            rootView.findViewById<android.widget.TextView>(R.id.tv_total_revenue)?.text = formatCurrency(summary.totalRevenue)
            rootView.findViewById<android.widget.TextView>(R.id.tv_total_cost)?.text = formatCurrency(summary.totalCost)

            val netProfitView = rootView.findViewById<android.widget.TextView>(R.id.tv_net_profit)
            netProfitView?.text = formatCurrency(summary.netProfit)

            // Show warning if cost data is missing
            if (summary.hasMissingCostData || summary.warningMessage != null) {
                netProfitView?.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark))
                summary.warningMessage?.let { warning ->
                    android.widget.Toast.makeText(requireContext(), warning, android.widget.Toast.LENGTH_LONG).show()
                }
            } else {
                val color = if (summary.netProfit >= 0) android.R.color.holo_green_dark else android.R.color.holo_red_dark
                netProfitView?.setTextColor(ContextCompat.getColor(requireContext(), color))
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error updating profit loss summary", e)
        }
    }

    /**
     * The three counts are shown as integers and the stock value through formatCurrency. Nothing
     * else is derived here.
     */
    internal fun updateInventorySummary(summary: InventorySummary) {
        try {
            rootView.findViewById<android.widget.TextView>(R.id.tv_total_products)?.text = summary.totalProducts.toString()
            rootView.findViewById<android.widget.TextView>(R.id.tv_low_stock_items)?.text = summary.lowStockItems.toString()
            rootView.findViewById<android.widget.TextView>(R.id.tv_out_of_stock_items)?.text = summary.outOfStockItems.toString()
            rootView.findViewById<android.widget.TextView>(R.id.tv_stock_value)?.text = formatCurrency(summary.totalValue)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error updating inventory summary", e)
        }
    }

    /**
     * Each card loads its list from the database when tapped, so the lists reflect the current
     * tables rather than the summary numbers on screen.
     */
    private fun setupInventoryClickListeners() {
        // Total Products Card
        rootView.findViewById<android.widget.LinearLayout>(R.id.card_total_products)?.setOnClickListener {
            android.util.Log.d(TAG, "Total products card clicked")
            showAllProductsDialog()
        }
        
        // Low Stock Items Card
        rootView.findViewById<android.widget.LinearLayout>(R.id.card_low_stock)?.setOnClickListener {
            android.util.Log.d(TAG, "Low stock card clicked")
            showLowStockProductsDialog()
        }
        
        // Out of Stock Items Card
        rootView.findViewById<android.widget.LinearLayout>(R.id.card_out_of_stock)?.setOnClickListener {
            android.util.Log.d(TAG, "Out of stock card clicked")
            showOutOfStockProductsDialog()
        }
    }
    
    /**
     * Sets up the chart's style once; the data arrives later through updateSalesChart. A
     * granularity of 1 keeps the x axis on whole-number steps, so each label sits on exactly one
     * bar index.
     */
    private fun setupSalesChart() {
        try {
            val chart = rootView.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.sales_chart)
            if (chart != null) {
                // Configure chart appearance
                chart.description.isEnabled = false
                chart.setDrawGridBackground(false)
                chart.setDrawValueAboveBar(false)
                chart.setDrawBarShadow(false)
                chart.setHighlightFullBarEnabled(false)
                
                // Configure X axis
                val xAxis = chart.xAxis
                xAxis.position = com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
                xAxis.setDrawGridLines(false)
                xAxis.setDrawAxisLine(true)
                xAxis.granularity = 1f
                xAxis.isGranularityEnabled = true
                
                // Configure Y axis
                val yAxis = chart.axisLeft
                yAxis.setDrawGridLines(true)
                yAxis.setDrawAxisLine(true)
                chart.axisRight.isEnabled = false
                
                // Configure legend
                val legend = chart.legend
                legend.isEnabled = true
                legend.textSize = 12f
                
                // Animate the chart
                chart.animateY(1000)
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error setting up sales chart", e)
        }
    }
    
    /**
     * Bar i is drawn at x = i from category i. IndexAxisValueFormatter then maps each x back to
     * labels[i], so the entries and labels must stay in the same order. Example: categories A with
     * 500.0 and B with 120.0 give bars at x 0 and 1, labelled A and B.
     */
    internal fun updateSalesChart(categories: List<com.bs.erp.pos.model.analytics.SalesByCategory>) {
        try {
            val chart = rootView.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.sales_chart)
            if (chart != null && categories.isNotEmpty()) {
                // Create bar entries
                val entries = categories.mapIndexed { index, category ->
                    com.github.mikephil.charting.data.BarEntry(index.toFloat(), category.totalSales.toFloat())
                }
                
                // Create dataset
                val dataSet = com.github.mikephil.charting.data.BarDataSet(entries, "Sales by Category")
                dataSet.color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                dataSet.valueTextSize = 10f
                // Each bar's value label uses the same currency formatting as the summary cards.
                dataSet.valueFormatter = object : com.github.mikephil.charting.formatter.ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return formatCurrency(value.toDouble())
                    }
                }
                
                // Create bar data
                val barData = com.github.mikephil.charting.data.BarData(dataSet)
                chart.data = barData
                
                // Set X axis labels
                val labels = categories.map { it.categoryName }
                chart.xAxis.valueFormatter = com.github.mikephil.charting.formatter.IndexAxisValueFormatter(labels)
                
                // Refresh chart
                chart.invalidate()
            } else if (chart != null) {
                // Hide chart if no data
                chart.clear()
                // An empty list clears the chart's data and redraws it, so bars from an earlier
                // range do not stay on screen.
                chart.invalidate()
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error updating sales chart", e)
        }
    }
    
    /**
     * Create test data and refresh the analytics
     */
    private fun createTestData() {
        // Runs as one sequential coroutine. If creating the test data throws, product creation and
        // the refresh are skipped, and the error is shown as a toast.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.createTestData()
                
                // Also create test products
                viewModel.createTestProducts()
                
                android.widget.Toast.makeText(requireContext(), "Test data created successfully", android.widget.Toast.LENGTH_SHORT).show()
                
                // Refresh analytics data
                viewModel.refreshAnalytics()
                
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error creating test data", e)
                android.widget.Toast.makeText(requireContext(), "Error creating test data: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Show detailed reports dialog with different report categories
     */
    private fun showDetailedReportsDialog() {
        // The label of the chosen entry is passed on unchanged as report_type. Renaming an entry
        // therefore changes the value the target fragment receives.
        val reportOptions = arrayOf(
            "Sales Reports",
            "Purchase Reports", 
            "Profit & Loss Reports",
            "Inventory Reports",
            "Customer Reports",
            "Transaction Reports"
        )
        
        AlertDialog.Builder(requireContext())
            .setTitle("Select Report Type")
            .setItems(reportOptions) { _, which ->
                when (which) {
                    0 -> navigateToDetailedReport("Sales Reports")
                    1 -> navigateToDetailedReport("Purchase Reports")
                    2 -> navigateToDetailedReport("Profit & Loss Reports")
                    3 -> navigateToDetailedReport("Inventory Reports")
                    4 -> navigateToDetailedReport("Customer Reports")
                    5 -> navigateToDetailedReport("Transaction Reports")
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    /**
     * Navigate to detailed reports fragment
     */
    private fun navigateToDetailedReport(reportType: String) {
        // Any exception from navigation is logged and shown as a toast instead of crashing. One
        // example is when no nav controller hosts this fragment.
        try {
            val bundle = Bundle().apply {
                putString("report_type", reportType)
            }
            
            // Navigate to detailed reports fragment
            findNavController().navigate(
                R.id.action_analyticsDashboardFragment_to_detailedReportsFragment,
                bundle
            )
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to detailed reports", e)
            android.widget.Toast.makeText(requireContext(), "Error opening reports", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Export reports in different formats
     */
    private fun exportReports() {
        // Indexes 0 to 2 map to PDF, Excel and CSV in the same order as this array.
        val exportOptions = arrayOf(
            "Export as PDF",
            "Export as Excel",
            "Export as CSV"
        )
        
        AlertDialog.Builder(requireContext())
            .setTitle("Export Format")
            .setItems(exportOptions) { _, which ->
                when (which) {
                    0 -> exportAsPdf()
                    1 -> exportAsExcel()
                    2 -> exportAsCsv()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    /**
     * Export analytics report as PDF
     */
    private fun exportAsPdf() {
        // Exports take the range shown, as refreshCurrentDateRange loads it: All Time runs from
        // 2000-01-01 to today.
        val startDate = currentStartDate.ifBlank { "2000-01-01" }
        val endDate = currentEndDate.ifBlank { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
        
        if (startDate.isEmpty() || endDate.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please select date range first", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        // The export manager runs inside the view's scope. A null file means generation failed and
        // produces a toast, while a real file is handed to the share sheet with its MIME type.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val file = exportManager.exportAsPdf(startDate, endDate)
                if (file != null) {
                    shareFile(file, "application/pdf")
                } else {
                    android.widget.Toast.makeText(requireContext(), "Failed to generate PDF", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error exporting PDF", e)
                android.widget.Toast.makeText(requireContext(), "Error exporting PDF: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Export analytics report as Excel
     */
    private fun exportAsExcel() {
        // Uses the same fallbacks as the PDF export, so all three formats cover the same span for
        // a given selection.
        val startDate = currentStartDate.ifBlank { "2000-01-01" }
        val endDate = currentEndDate.ifBlank { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
        
        if (startDate.isEmpty() || endDate.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please select date range first", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val file = exportManager.exportAsExcel(startDate, endDate)
                if (file != null) {
                    // This is the standard MIME type for .xlsx workbooks.
                    shareFile(file, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                } else {
                    android.widget.Toast.makeText(requireContext(), "Failed to generate Excel", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error exporting Excel", e)
                android.widget.Toast.makeText(requireContext(), "Error exporting Excel: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Export analytics report as CSV
     */
    private fun exportAsCsv() {
        val startDate = currentStartDate.ifBlank { "2000-01-01" }
        val endDate = currentEndDate.ifBlank { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
        
        if (startDate.isEmpty() || endDate.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please select date range first", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val file = exportManager.exportAsCsv(startDate, endDate)
                if (file != null) {
                    shareFile(file, "text/csv")
                } else {
                    android.widget.Toast.makeText(requireContext(), "Failed to generate CSV", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error exporting CSV", e)
                android.widget.Toast.makeText(requireContext(), "Error exporting CSV: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Share exported file
     */
    private fun shareFile(file: File, mimeType: String) {
        try {
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared for the app. The file must also lie under one of that provider's configured
            // paths, otherwise getUriForFile throws and the catch below shows the toast.
            val uri = androidx.core.content.FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )
            
            val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(android.content.Intent.EXTRA_STREAM, uri)
                // Grants the receiving app read access to this content URI only, so it can open
                // the file without any storage permission.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            // Wrapping the intent in a chooser makes the app picker appear on every share.
            startActivity(android.content.Intent.createChooser(shareIntent, "Share Analytics Report"))
            
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error sharing file", e)
            android.widget.Toast.makeText(requireContext(), "Failed to share file: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the app's CurrencyUtils. If that throws, it falls back to a fixed currency-sign prefix
     * followed by US-style grouping with two decimals. Example: 1234.5 becomes the sign followed
     * by "1,234.50".
     */
    private fun formatCurrency(amount: Double): String {
        return try {
            com.bs.erp.pos.utils.CurrencyUtils.formatCurrency(amount, requireContext())
        } catch (e: Exception) {
            "\u09f3${java.text.DecimalFormat("#,##0.00", java.text.DecimalFormatSymbols(java.util.Locale.US)).format(amount)}"
        }
    }
    
    private fun showAllProductsDialog() {
        // first() takes one snapshot from the product flow, so the list does not update while the
        // dialog is open.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                val productDao = db.productDao()
                
                productDao.getAllProducts().first().let { products ->
                    showProductListDialog("All Products", products) { product ->
                        showStockAdjustmentDialog(product)
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error loading products", e)
                android.widget.Toast.makeText(requireContext(), "Error loading products: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Asks the stock table first, using whatever rule getLowStock applies. The product table is
     * read only when that query returns no rows.
     */
    private fun showLowStockProductsDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                android.util.Log.d(TAG, "Loading low stock products...")
                val db = AppDatabase.getDatabase(requireContext())
                
                // First try to get from stock table
                val stockDao = db.stockDao()
                val lowStockItems = stockDao.getLowStock()
                
                android.util.Log.d(TAG, "Low stock items from stock table: ${lowStockItems.size}")
                
                if (lowStockItems.isNotEmpty()) {
                    // Show stock items directly
                    showStockListDialog("Low Stock Products", lowStockItems) { stock ->
                        showStockAdjustmentDialog(stock)
                    }
                } else {
                    // Fallback: get from product table and filter by stockQuantity
                    val productDao = db.productDao()
                    // In the fallback, low stock means 1 to 5 units on hand. Example: quantities
                    // 0, 3, 5 and 6 keep only 3 and 5. Zero is left to the out-of-stock list.
                    productDao.getAllProducts().first().let { allProducts ->
                        android.util.Log.d(TAG, "All products from product table: ${allProducts.size}")
                        
                        // Low stock means 1-5 items on hand
                        val lowStock = allProducts.filter { it.stockQuantity > 0 && it.stockQuantity <= 5 }
                        android.util.Log.d(TAG, "Low stock products (1-5 items): ${lowStock.size}")
                        
                        // Also log all products with their stock quantities for debugging
                        allProducts.forEach { product ->
                            android.util.Log.d(TAG, "Product: ${product.name}, Code: ${product.code}, StockQuantity: ${product.stockQuantity}")
                        }
                        
                        showProductListDialog("Low Stock Products", lowStock) { product ->
                            showStockAdjustmentDialog(product)
                        }
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error loading low stock items", e)
                android.widget.Toast.makeText(requireContext(), "Error loading low stock items: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun showOutOfStockProductsDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                android.util.Log.d(TAG, "Loading out of stock products...")
                val db = AppDatabase.getDatabase(requireContext())
                
                // First try to get from stock table
                val stockDao = db.stockDao()
                // Everything at or below zero counts as out of stock, including negatives.
                // Example: -2 and 0 are listed, 1 is not.
                val allStockItems = stockDao.getAll()
                val outOfStock = allStockItems.filter { it.currentQuantity <= 0 }
                
                android.util.Log.d(TAG, "Out of stock items from stock table: ${outOfStock.size}")
                
                if (outOfStock.isNotEmpty()) {
                    // Show stock items directly
                    showStockListDialog("Out of Stock Products", outOfStock) { stock ->
                        showStockAdjustmentDialog(stock)
                    }
                } else {
                    // Fallback: get from product table and filter by stockQuantity
                    val productDao = db.productDao()
                    // Falls back to the product table only when no stock row is at or below zero,
                    // and applies the same rule to stockQuantity.
                    productDao.getAllProducts().first().let { allProducts ->
                        android.util.Log.d(TAG, "All products from product table for out-of-stock: ${allProducts.size}")
                        
                        // Use stockQuantity field for out of stock check
                        val outOfStockProducts = allProducts.filter { it.stockQuantity <= 0 }
                        android.util.Log.d(TAG, "Out of stock products: ${outOfStockProducts.size}")
                        
                        showProductListDialog("Out of Stock Products", outOfStockProducts) { product ->
                            showStockAdjustmentDialog(product)
                        }
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "Error loading out of stock items", e)
                android.widget.Toast.makeText(requireContext(), "Error loading out of stock items: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Builds the labels in product order, so the clicked index maps straight back to
     * products[which]. An empty list shows a toast and opens no dialog. Each label reads like
     * "Name (code) - Stock: 4".
     */
    internal fun showProductListDialog(title: String, products: List<ProductEntity>, onItemClick: (ProductEntity) -> Unit) {
        if (products.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "No products available", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        val productNames = products.map { "${it.name} (${it.code}) - Stock: ${it.stockQuantity}" }
        val items = productNames.toTypedArray()
        
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(items) { _, which ->
                onItemClick(products[which])
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    /**
     * Uses the same index mapping as showProductListDialog. It also shows each row's current and
     * minimum quantity, so the user can see how far below the minimum an item is.
     */
    private fun showStockListDialog(title: String, stockItems: List<StockEntity>, onItemClick: (StockEntity) -> Unit) {
        if (stockItems.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "No stock items available", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        val stockNames = stockItems.map { "${it.productName} (${it.code}) - Current: ${it.currentQuantity}, Min: ${it.minQuantity}" }
        val items = stockNames.toTypedArray()
        
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(items) { _, which ->
                onItemClick(stockItems[which])
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    /**
     * This overload handles stock-table rows and writes back through stockDao. The dialog views
     * are used without null checks, so a missing id throws and lands in the catch below.
     */
    private fun showStockAdjustmentDialog(stock: StockEntity) {
        try {
            val dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_stock_adjustment, null)
            
            val productNameText = dialogView.findViewById<android.widget.TextView>(R.id.tv_product_name)
            val currentStockText = dialogView.findViewById<android.widget.TextView>(R.id.tv_current_stock)
            val minStockText = dialogView.findViewById<android.widget.TextView>(R.id.tv_min_stock)
            val adjustmentInput = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.et_adjustment_quantity)
            val reasonInput = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.et_adjustment_reason)
            
            // Set product information
            productNameText.text = "${stock.productName} (${stock.code})"
            currentStockText.text = "Current Stock: ${stock.currentQuantity}"
            minStockText.text = "Minimum Stock: ${stock.minQuantity}"
            
            // The positive button closes the dialog before performStockAdjustment checks the
            // input. An empty or invalid entry therefore ends in a toast, and the user has to open
            // the dialog again.
            AlertDialog.Builder(requireContext())
                .setTitle("Stock Adjustment")
                .setView(dialogView)
                .setPositiveButton("Adjust Stock") { _, _ ->
                    performStockAdjustment(stock, adjustmentInput, reasonInput)
                }
                .setNegativeButton("Cancel", null)
                .show()
                
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error showing stock adjustment dialog", e)
            android.widget.Toast.makeText(requireContext(), "Error showing adjustment dialog", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * This overload handles product rows and writes stockQuantity through productDao. It is
     * reached from the product lists and from the fallback paths of the low-stock and out-of-stock
     * lists.
     */
    internal fun showStockAdjustmentDialog(product: ProductEntity) {
        try {
            val dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_stock_adjustment, null)
            
            val productNameText = dialogView.findViewById<android.widget.TextView>(R.id.tv_product_name)
            val currentStockText = dialogView.findViewById<android.widget.TextView>(R.id.tv_current_stock)
            val minStockText = dialogView.findViewById<android.widget.TextView>(R.id.tv_min_stock)
            val adjustmentInput = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.et_adjustment_quantity)
            val reasonInput = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.et_adjustment_reason)
            
            // Set product information
            productNameText.text = "${product.name} (${product.code})"
            currentStockText.text = "Current Stock: ${product.stockQuantity}"
            // A product row has no minimum shown here, so the dialog displays a fixed 0.
            minStockText.text = "Minimum Stock: 0"
            
            AlertDialog.Builder(requireContext())
                .setTitle("Stock Adjustment")
                .setView(dialogView)
                .setPositiveButton("Adjust Stock") { _, _ ->
                    performProductStockAdjustment(product, adjustmentInput, reasonInput)
                }
                .setNegativeButton("Cancel", null)
                .show()
                
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error showing product stock adjustment dialog", e)
            android.widget.Toast.makeText(requireContext(), "Error showing adjustment dialog", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * The input is a signed change applied to the quantity held in the StockEntity from the list.
     * Example: a current quantity of 10 with input -3 gives 7, and input 5 gives 15. Input -12
     * gives -2, which is rejected before any write.
     */
    private fun performStockAdjustment(
        stock: StockEntity, 
        adjustmentInput: com.google.android.material.textfield.TextInputEditText,
        reasonInput: com.google.android.material.textfield.TextInputEditText
    ) {
        val adjustmentText = adjustmentInput.text.toString().trim()
        val reason = reasonInput.text.toString().trim()
        
        if (adjustmentText.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please enter adjustment quantity", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // toInt throws on input such as "1.5" or "abc". The outer catch turns that into the
            // "valid number" toast.
            val adjustment = adjustmentText.toInt()
            val newQuantity = stock.currentQuantity + adjustment
            
            if (newQuantity < 0) {
                android.widget.Toast.makeText(requireContext(), "Stock cannot be negative", android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val db = AppDatabase.getDatabase(requireContext())
                    val stockDao = db.stockDao()
                    
                    // Update stock quantity
                    val updatedStock = stock.copy(
                        currentQuantity = newQuantity
                    )
                    // copy changes only currentQuantity and keeps every other field of the row.
                    // After the write, refreshAnalytics reloads the summaries so the cards reflect
                    // the new count.
                    stockDao.update(updatedStock)
                    
                    android.widget.Toast.makeText(
                        requireContext(), 
                        "Stock adjusted successfully. New quantity: $newQuantity", 
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                    
                    // Refresh analytics data
                    viewModel.refreshAnalytics()
                    
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error updating stock", e)
                    android.widget.Toast.makeText(requireContext(), "Error updating stock: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
            
        } catch (e: NumberFormatException) {
            android.widget.Toast.makeText(requireContext(), "Please enter a valid number", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Follows the same validation and write path as performStockAdjustment, but for a product row.
     * Example: a stockQuantity of 3 with input -3 gives 0, which is allowed, and the product then
     * counts as out of stock.
     */
    private fun performProductStockAdjustment(
        product: ProductEntity, 
        adjustmentInput: com.google.android.material.textfield.TextInputEditText,
        reasonInput: com.google.android.material.textfield.TextInputEditText
    ) {
        val adjustmentText = adjustmentInput.text.toString().trim()
        val reason = reasonInput.text.toString().trim()
        
        if (adjustmentText.isEmpty()) {
            android.widget.Toast.makeText(requireContext(), "Please enter adjustment quantity", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            val adjustment = adjustmentText.toInt()
            val newQuantity = product.stockQuantity + adjustment
            
            if (newQuantity < 0) {
                android.widget.Toast.makeText(requireContext(), "Stock cannot be negative", android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val db = AppDatabase.getDatabase(requireContext())
                    val productDao = db.productDao()
                    
                    // Update product stock quantity
                    val updatedProduct = product.copy(
                        stockQuantity = newQuantity
                    )
                    // Replaces the product row with a copy in which only stockQuantity has
                    // changed. The following refreshAnalytics call updates the inventory cards.
                    productDao.update(updatedProduct)
                    
                    android.widget.Toast.makeText(
                        requireContext(), 
                        "Stock adjusted successfully. New quantity: $newQuantity", 
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                    
                    // Refresh analytics data
                    viewModel.refreshAnalytics()
                    
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error updating product stock", e)
                    android.widget.Toast.makeText(requireContext(), "Error updating product stock: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
            
        } catch (e: NumberFormatException) {
            android.widget.Toast.makeText(requireContext(), "Please enter a valid number", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
