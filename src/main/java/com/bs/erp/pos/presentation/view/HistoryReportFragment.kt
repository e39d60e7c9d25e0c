/*
 * A fragment that shows a purchase history report for a date range, optionally narrowed by company
 * and shop. A preset chosen in the spinner, or dates picked in the two fields, set the shared
 * currentStartDate/currentEndDate pair. loadReport then reads that pair and asks the online
 * repository first. If the repository reports it is offline, the fragment builds PO, Costing and
 * MRR rows from the local database instead. Each completed load swaps in a new adapter, and
 * suppressSpinnerCallback lets code change the spinner without triggering the preset logic.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.HistoryReportItem
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.presentation.adapter.HistoryReportAdapter
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.round
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class HistoryReportFragment : Fragment() {

    private lateinit var db: AppDatabase
    private lateinit var historyReportRecyclerView: RecyclerView
    private lateinit var historyReportAdapter: HistoryReportAdapter
    private lateinit var generateReportButton: MaterialButton
    private lateinit var refreshButton: MaterialButton

    private lateinit var startDateEditText: TextInputEditText
    private lateinit var endDateEditText: TextInputEditText
    private lateinit var dateRangeSpinner: Spinner
    private lateinit var currentDateRangeText: TextView
    private lateinit var filterSummaryText: TextView
    private lateinit var filterToggle: TextView
    private lateinit var filterBody: View
    private lateinit var sourceHintText: TextView
    private lateinit var onlineReportRepository: OnlineReportRepository
    /**
     * Built in onViewCreated; its change callback re-runs loadReport, and loadReport reads its
     * selected company and shop ids.
     */
    internal lateinit var companyShopFilter: CompanyShopFilterHelper
    private var filtersExpanded = false
    /**
     * When true, the next onItemSelected returns early and clears the flag, so a selection made by
     * code does not apply a preset.
     */
    private var suppressSpinnerCallback = false

    /**
     * Both stay empty until a preset or custom range sets them; loadReport substitutes defaults
     * for empty values.
     */
    private var currentStartDate: String = ""
    private var currentEndDate: String = ""
    /**
     * Zero-padded yyyy-MM-dd strings sort the same way the dates do, which the plain string
     * comparisons in applyCustomDatesAndLoad rely on.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Database and repository are created here, before any view exists, so every later method
        // can use them.
        db = AppDatabase.getDatabase(requireContext())
        onlineReportRepository = OnlineReportRepository(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startDateEditText = view.findViewById(R.id.startDateEditText)
        endDateEditText = view.findViewById(R.id.endDateEditText)
        generateReportButton = view.findViewById(R.id.generateReportButton)
        refreshButton = view.findViewById(R.id.refreshButton)
        historyReportRecyclerView = view.findViewById(R.id.historyReportRecyclerView)
        dateRangeSpinner = view.findViewById(R.id.dateRangeSpinner)
        currentDateRangeText = view.findViewById(R.id.currentDateRangeText)
        filterSummaryText = view.findViewById(R.id.filter_summary_text)
        filterToggle = view.findViewById(R.id.filter_toggle)
        filterBody = view.findViewById(R.id.filter_body)
        sourceHintText = view.findViewById(R.id.sourceHintText)

        historyReportRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The click lambda reads the historyReportAdapter field when it runs, so it always toggles
        // the adapter currently in that field.
        historyReportAdapter = HistoryReportAdapter(emptyList()) { position ->
            historyReportAdapter.toggleExpansionAndSelection(position)
        }
        historyReportRecyclerView.adapter = historyReportAdapter

        setupFilterCollapse(view)
        // Reload once a date range is set whenever the company/shop selection changes
        companyShopFilter = CompanyShopFilterHelper.fromParent(view, true) {
            // The guard skips reloads while no range has been set yet, for example if the filter
            // reports a selection before applyPreset runs below.
            _, _ -> if (currentStartDate.isNotEmpty()) loadReport()
        }
        // Company and shop lists load in a coroutine, so their selection may arrive after the
        // first loadReport.
        lifecycleScope.launch { companyShopFilter.load(db) }

        setupDatePickers()
        setupDateRangeSpinner()

        // reload is false because the first loadReport call comes at the end of this method, after
        // the buttons are wired.
        applyPreset("last30Days", reload = false)
        updateDateFieldsFromCurrent()
        showCurrentDateRange()

        generateReportButton.setOnClickListener { applyCustomDatesAndLoad() }
        refreshButton.setOnClickListener { loadReport() }

        // The filter panel starts open, so the date and company fields are visible on first
        // display.
        setFiltersExpanded(true)
        loadReport()
    }

    private fun setupFilterCollapse(view: View) {
        view.findViewById<View>(R.id.filter_header).setOnClickListener {
            setFiltersExpanded(!filtersExpanded)
        }
        filterToggle.setOnClickListener { setFiltersExpanded(!filtersExpanded) }
    }

    private fun setFiltersExpanded(expanded: Boolean) {
        filtersExpanded = expanded
        filterBody.visibility = if (expanded) View.VISIBLE else View.GONE
        filterToggle.text = if (expanded) "Hide ▴" else "Show ▾"
    }

    private fun setupDatePickers() {
        startDateEditText.setOnClickListener { showDatePicker(startDateEditText) }
        endDateEditText.setOnClickListener { showDatePicker(endDateEditText) }
    }

    private fun setupDateRangeSpinner() {
        val ranges = arrayOf(
            "All Time",
            "Today",
            "This Week",
            "This Month",
            "Last Month",
            "Last 30 Days",
            "Custom Range"
        )
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, ranges)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dateRangeSpinner.adapter = adapter
        suppressSpinnerCallback = true
        // Index 5 is "Last 30 Days", matching the preset applied in onViewCreated; the listener is
        // attached only after this call.
        dateRangeSpinner.setSelection(5)
        suppressSpinnerCallback = false

        dateRangeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Consumes a one-shot suppression set by code that changed the selection itself.
                if (suppressSpinnerCallback) { suppressSpinnerCallback = false; return }
                when (position) {
                    0 -> applyPreset("allTime", reload = true)
                    1 -> applyPreset("today", reload = true)
                    2 -> applyPreset("week", reload = true)
                    3 -> applyPreset("month", reload = true)
                    4 -> applyPreset("lastMonth", reload = true)
                    5 -> applyPreset("last30Days", reload = true)
                    // Custom Range changes no dates and starts no load; it only opens the panel so
                    // the user can pick dates and press the generate button.
                    6 -> {
                        filterSummaryText.text = "Custom Range"
                        setFiltersExpanded(true)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Fills the shared date pair and the summary label for a preset name, then refreshes the
     * fields and label; any unknown name falls to the last-30-days branch.
     */
    private fun applyPreset(range: String, reload: Boolean) {
        val cal = Calendar.getInstance()
        val now = Date()
        when (range) {
            "allTime" -> {
                // "2000-01-01" serves as the all-time start and is also the value
                // showCurrentDateRange checks for the All Time label.
                currentStartDate = "2000-01-01"
                currentEndDate = dateFormat.format(now)
                filterSummaryText.text = "All Time"
            }
            "today" -> {
                currentStartDate = dateFormat.format(now)
                currentEndDate = currentStartDate
                filterSummaryText.text = "Today"
            }
            "week" -> {
                cal.time = now
                // This steps back to the most recent Monday, whatever the default locale's
                // first day of the week.
                cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7))
                // On a Sunday, DAY_OF_WEEK is 1, so (1 + 5) % 7 = 6 days back; on a Monday it is
                // 2, giving 0 and starting today.
                currentStartDate = dateFormat.format(cal.time)
                currentEndDate = dateFormat.format(now)
                filterSummaryText.text = "This Week"
            }
            "month" -> {
                cal.time = now
                // Start is day 1 of the current month and the end is today.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(cal.time)
                currentEndDate = dateFormat.format(now)
                filterSummaryText.text = "This Month"
            }
            "lastMonth" -> {
                cal.time = now
                // Going back a month, then to day 1, gives the start; one month forward then one
                // day back gives the last day of that previous month, whatever its length.
                cal.add(Calendar.MONTH, -1)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(cal.time)
                cal.add(Calendar.MONTH, 1)
                cal.add(Calendar.DAY_OF_MONTH, -1)
                currentEndDate = dateFormat.format(cal.time)
                filterSummaryText.text = "Last Month"
            }
            else -> {
                cal.time = now
                // The start is 30 days before today and the end is today, so the range covers 31
                // calendar days.
                cal.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(cal.time)
                currentEndDate = dateFormat.format(now)
                filterSummaryText.text = "Last 30 Days"
            }
        }
        updateDateFieldsFromCurrent()
        showCurrentDateRange()
        if (reload) loadReport()
    }

    private fun updateDateFieldsFromCurrent() {
        startDateEditText.setText(currentStartDate)
        endDateEditText.setText(currentEndDate)
    }

    /**
     * The label for the first case depends on the all-time start value; a one-day range prints a
     * single date.
     */
    private fun showCurrentDateRange() {
        currentDateRangeText.text = when {
            currentStartDate == "2000-01-01" -> "Showing: All Time (to $currentEndDate)"
            currentStartDate == currentEndDate -> "Showing: $currentStartDate"
            else -> "Showing: $currentStartDate to $currentEndDate"
        }
    }

    private fun applyCustomDatesAndLoad() {
        // Reads the fields as text, so dates picked in the dialog and values left there by a
        // preset are treated the same.
        val start = startDateEditText.text?.toString()?.trim().orEmpty()
        val end = endDateEditText.text?.toString()?.trim().orEmpty()
        if (start.isEmpty() || end.isEmpty()) {
            Toast.makeText(requireContext(), "Please select both From and To dates", Toast.LENGTH_SHORT).show()
            return
        }
        // String comparison is valid only for the zero-padded yyyy-MM-dd form that the date picker
        // writes.
        if (start > end) {
            Toast.makeText(requireContext(), "From date must be before To date", Toast.LENGTH_SHORT).show()
            return
        }
        currentStartDate = start
        currentEndDate = end
        // Selecting Custom Range only mirrors the typed dates; the flag makes the next
        // onItemSelected, which fires after setSelection returns, return early once.
        suppressSpinnerCallback = dateRangeSpinner.selectedItemPosition != 6
        dateRangeSpinner.setSelection(6)
        // The summary shows the custom range instead of a preset name.
        filterSummaryText.text = "$start → $end"
        showCurrentDateRange()
        loadReport()
    }

    /**
     * Opens the dialog on the date already in the field, or on today, and writes the chosen date
     * back into that field.
     */
    private fun showDatePicker(editText: TextInputEditText) {
        val cal = Calendar.getInstance()
        val current = editText.text?.toString()?.trim().orEmpty()
        // Only text shaped like yyyy-MM-dd is parsed, and a parse failure is ignored, so the
        // dialog then opens on today.
        if (current.matches(Regex("""\d{4}-\d{2}-\d{2}"""))) {
            try {
                dateFormat.parse(current)?.let { cal.time = it }
            } catch (_: Exception) {}
        }
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun loadReport() {
        // Empty dates default to the all-time start and today; the values are captured before
        // launch, so later edits do not affect this request.
        val start = currentStartDate.ifEmpty { "2000-01-01" }
        val end = currentEndDate.ifEmpty { dateFormat.format(Date()) }

        lifecycleScope.launch {
            try {
                // The repository call runs on the IO dispatcher and returns the rows together with
                // whether the online source was reachable.
                val (onlineItems, isOnline) = withContext(Dispatchers.IO) {
                    onlineReportRepository.loadOnlinePurchaseHistory(
                        start,
                        end,
                        companyShopFilter.selectedShopId?.toLong(),
                        companyShopFilter.selectedCompanyId
                    )
                }

                // An online answer is shown even when empty, and the local database is not
                // consulted.
                if (isOnline) {
                    historyReportAdapter = HistoryReportAdapter(onlineItems) { position ->
                        historyReportAdapter.toggleExpansionAndSelection(position)
                    }
                    historyReportRecyclerView.adapter = historyReportAdapter
                    sourceHintText.text = "Source: Online (${onlineItems.size} rows)"
                    // isAdded guards requireContext, because the fragment may have been detached
                    // while the request ran.
                    if (isAdded && onlineItems.isEmpty()) {
                        Toast.makeText(requireContext(), "No purchase history online for this date range", Toast.LENGTH_SHORT).show()
                    }
                    return@launch
                }

                // Online data unavailable: build the report from the local database
                val localItems = withContext(Dispatchers.IO) {
                    buildLocalItems(start, end)
                }
                historyReportAdapter = HistoryReportAdapter(localItems) { position ->
                    historyReportAdapter.toggleExpansionAndSelection(position)
                }
                historyReportRecyclerView.adapter = historyReportAdapter
                sourceHintText.text = "Source: Local device (${localItems.size} rows)"
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Failed to generate history report: ${e.message}")
                // context may be null once the fragment is detached, in which case the error is
                // only logged.
                context?.let { Toast.makeText(it, "Error generating report: ${e.message}", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Runs on IO: each purchase order in range gives a PO row and sometimes a Costing row, and
     * each material receipt in range gives an MRR row.
     */
    private suspend fun buildLocalItems(start: String, end: String): List<HistoryReportItem> {
        val allItems = mutableListOf<HistoryReportItem>()
        val pod = db.purchaseOrderDao()
        val mrrdao = db.materialReceiptDao()

        val poList = pod.getPurchaseOrdersByDateRange(start, end)
        for (po in poList) {
            // Each purchase order triggers its own line query to sum quantities.
            val totalQty = pod.getPurchaseOrderLines(po.poId).sumOf { it.quantity }
            // The PO row shows the larger of the costing and PO totals; e.g. costing 0.0 and PO
            // 1234.567 give round(123456.7) / 100 = 1234.57.
            val fallbackAmount = po.coastingTotalAmount.coerceAtLeast(po.pOTotalAmount)
            // Amounts are rounded to two decimals
            val amount = round(fallbackAmount * 100) / 100
            allItems.add(
                HistoryReportItem(
                    type = "PO", poId = po.poId, supplierName = po.supplier,
                    date = po.date, totalQuantity = totalQty, totalAmount = amount,
                    status = po.status
                )
            )
            // A Costing row is added for the "Costed" or "MRR Ok" statuses, or whenever a costing
            // amount exists, even if it is only a fraction.
            if (po.status in listOf("Costed", "MRR Ok") || po.coastingTotalAmount > 0.0) {
                allItems.add(
                    HistoryReportItem(
                        type = "Costing", poId = po.poId, supplierName = po.supplier,
                        date = po.date, totalQuantity = totalQty,
                        totalAmount = round(po.coastingTotalAmount * 100) / 100,
                        status = po.status
                    )
                )
            }
        }

        val mrrList = mrrdao.getMaterialReceiptsByDateRange(start, end)
        for (mrr in mrrList) {
            // Receipts whose purchase order header is not found are skipped silently.
            val poHeader = pod.getPurchaseOrder(mrr.poId) ?: continue
            allItems.add(
                HistoryReportItem(
                    type = "MRR", poId = mrr.poId, supplierName = poHeader.supplier,
                    date = mrr.receivedDate,
                    totalQuantity = mrr.receivedQuantity,
                    totalAmount = round(poHeader.mrrTotalAmount * 100) / 100,
                    status = poHeader.status
                )
            )
        }

        // sortedBy is stable, so rows with equal dates keep their insertion order: PO, Costing,
        // then MRR.
        return allItems.sortedBy { it.date }
    }
}
