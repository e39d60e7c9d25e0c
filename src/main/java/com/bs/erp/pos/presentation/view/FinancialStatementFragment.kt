/*
 * Lets the user pick one of four financial statements and a date range, builds that statement,
 * shows it in a list, and then exports it to PDF or Excel/CSV and shares it. onCreateView checks
 * the subscription value first. Only when that check passes does initializeComponents bind the
 * repositories, export helpers and views, and then setupUI wires the listeners; the order matters
 * because setupUI uses every field the first step sets. Pressing Generate captures the type and
 * dates and launches one of four suspend builders on lifecycleScope. Each builder asks
 * OnlineReportRepository for a server result and falls back to the local
 * FinancialStatementRepository when that result is null. The built object is kept in
 * currentStatement, which the share and export paths read and dispatch on by its runtime type.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.repository.FinancialStatementRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.model.financial.BalanceSheet
import com.bs.erp.pos.model.financial.CashFlowStatement
import com.bs.erp.pos.model.financial.IncomeStatement
import com.bs.erp.pos.model.financial.TrialBalance
import com.bs.erp.pos.presentation.adapter.BalanceSheetAdapter
import com.bs.erp.pos.presentation.adapter.CashFlowStatementAdapter
import com.bs.erp.pos.presentation.adapter.IncomeStatementAdapter
import com.bs.erp.pos.presentation.adapter.TrialBalanceAdapter
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.util.EnhancedShareUtil
import com.bs.erp.pos.utils.CurrencyUtils
import com.bs.erp.pos.utils.FinancialStatementExportManager
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

class FinancialStatementFragment : Fragment() {

    private lateinit var financialStatementRepository: FinancialStatementRepository
    private lateinit var onlineReportRepository: OnlineReportRepository
    private lateinit var exportManager: FinancialStatementExportManager
    private lateinit var shareUtil: EnhancedShareUtil
    private lateinit var companyShopFilter: CompanyShopFilterHelper

    // UI Components
    private lateinit var statementTypeInput: MaterialAutoCompleteTextView
    private lateinit var startDateEditText: TextInputEditText
    private lateinit var endDateEditText: TextInputEditText
    private lateinit var generateButton: MaterialButton
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorTextView: TextView
    private lateinit var shareButton: MaterialButton
    private lateinit var exportPdfButton: MaterialButton
    private lateinit var exportExcelButton: MaterialButton
    private lateinit var exportButtonsContainer: View
    private lateinit var filterHeader: View
    private lateinit var filterBody: View
    private lateinit var filterToggle: TextView
    private lateinit var filterSummaryText: TextView
    private lateinit var emptyState: View

    private var currentAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Holds the last IncomeStatement, BalanceSheet, CashFlowStatement or TrialBalance that was
     * built. It stays null until a build gets that far, and the share dialog refuses to open while
     * it is null.
     */
    private var currentStatement: Any? = null  // Store current statement for sharing
    /**
     * Index into statementTypes. It is set by the dropdown listener and read by the filter
     * summary, the Generate handler and getStatementName, so 0 to 3 must mean the same statement
     * in each place.
     */
    private var currentStatementType = 0  // Store statement type selection
    private var currentStartDate: String = ""  // Store start date
    private var currentEndDate: String = ""    // Store end date
    /**
     * Starts collapsed. toggleFilters flips it, and showShareButton forces it back to false once a
     * statement is shown.
     */
    private var filtersExpanded = false

    /**
     * Order matters: positions 0 to 3 are the indices the dropdown reports, the branches in
     * generateFinancialStatement and the labels in getStatementName.
     */
    private val statementTypes = arrayOf(
        "Income Statement",
        "Balance Sheet",
        "Cash Flow Statement",
        "Trial Balance"
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Check subscription access
        val subscriptionValue = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
        // Values below 4 get the upgrade dialog, whose OK button pops this fragment off the back
        // stack.
        if (subscriptionValue < 4) {
            SubscriptionManager.showSubscriptionDialog(
                requireContext(),
                "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(subscriptionValue)}. Please upgrade to access Financial Statements.",
                onOkClick = { parentFragmentManager.popBackStack() }
            )
            // The layout is still inflated so the fragment has a view, but initializeComponents
            // and setupUI are skipped, so none of the lateinit fields are assigned on this path.
            return inflater.inflate(R.layout.fragment_financial_statement, container, false)
        }

        // Binding must come before setupUI, which reads every field assigned in
        // initializeComponents.
        return inflater.inflate(R.layout.fragment_financial_statement, container, false).also { view ->
            initializeComponents(view)
            setupUI(view)
        }
    }

    private fun initializeComponents(view: View) {
        try {
            val database = AppDatabase.getDatabase(requireContext())
            financialStatementRepository = FinancialStatementRepository(database)
            onlineReportRepository = OnlineReportRepository(requireContext())
            exportManager = FinancialStatementExportManager(requireContext())
            shareUtil = EnhancedShareUtil(requireContext())
            statementTypeInput = view.findViewById(R.id.statementTypeInput)
            startDateEditText = view.findViewById(R.id.startDateEditText)
            endDateEditText = view.findViewById(R.id.endDateEditText)
            generateButton = view.findViewById(R.id.generateButton)
            progressBar = view.findViewById(R.id.progressBar)
            recyclerView = view.findViewById(R.id.recyclerView)
            errorTextView = view.findViewById(R.id.errorTextView)
            shareButton = view.findViewById(R.id.shareButton)
            exportPdfButton = view.findViewById(R.id.export_pdf_button)
            exportExcelButton = view.findViewById(R.id.export_excel_button)
            exportButtonsContainer = view.findViewById(R.id.export_buttons_container)
            filterHeader = view.findViewById(R.id.filter_header)
            filterBody = view.findViewById(R.id.filter_body)
            filterToggle = view.findViewById(R.id.filter_toggle)
            filterSummaryText = view.findViewById(R.id.filter_summary_text)
            emptyState = view.findViewById(R.id.empty_state)
            // The callback runs updateFilterSummary so the summary line follows the company/shop
            // choice; its two arguments are ignored. This is assigned last, after
            // filterSummaryText, which the guards in updateFilterSummary rely on.
            companyShopFilter = CompanyShopFilterHelper.fromParent(view, true) { _, _ ->
                updateFilterSummary()
            }

            Log.d("FinancialStatement", "Components initialized successfully")
        } catch (e: Exception) {
            // A failure leaves any later fields unassigned. The error is logged and shown as a
            // toast instead of being thrown, and onCreateView still calls setupUI afterwards.
            Log.e("FinancialStatement", "Error initializing components: ${e.message}", e)
            Toast.makeText(requireContext(), "Error initializing: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }

    private fun setupUI(view: View) {
        try {
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, statementTypes)
            statementTypeInput.setAdapter(adapter)
            // Passing false stops this text change from filtering the dropdown, so all four
            // entries stay listed.
            statementTypeInput.setText(statementTypes[0], false)
            // Tapping the field opens the list directly instead of waiting for typed text.
            statementTypeInput.setOnClickListener {
                statementTypeInput.showDropDown()
            }
            // position indexes statementTypes, so it is stored as currentStatementType as is
            // before the summary is refreshed.
            statementTypeInput.setOnItemClickListener { _, _, position, _ ->
                currentStatementType = position
                statementTypeInput.setText(statementTypes[position], false)
                updateFilterSummary()
            }

            filterHeader.setOnClickListener { toggleFilters() }
            startDateEditText.setOnClickListener {
                showDatePicker(startDateEditText)
            }
            endDateEditText.setOnClickListener {
                showDatePicker(endDateEditText)
            }

            // Both fields default to today in yyyy-MM-dd with Locale.US, the same pattern
            // showDatePicker parses and writes. This keeps the string comparison in
            // generateFinancialStatement in date order.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            startDateEditText.setText(today)
            endDateEditText.setText(today)

            generateButton.setOnClickListener {
                generateFinancialStatement()
            }

            shareButton.setOnClickListener {
                showShareOptions()
            }

            exportPdfButton.setOnClickListener {
                shareAsPdf()
            }

            exportExcelButton.setOnClickListener {
                shareAsExcel()
            }

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // Until the first statement is generated, the empty state shows in place of the list.
            emptyState.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            updateFilterSummary()
            // The company/shop options load in a coroutine, and the summary is refreshed again
            // once load returns, since the helper's summary text can differ after loading.
            lifecycleScope.launch {
                val database = AppDatabase.getDatabase(requireContext())
                companyShopFilter.load(database)
                updateFilterSummary()
            }
            Log.d("FinancialStatement", "UI setup completed successfully")
        } catch (e: Exception) {
            Log.e("FinancialStatement", "Error setting up UI: ${e.message}", e)
            Toast.makeText(requireContext(), "Error setting up UI: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
        }
    }

    private fun showDatePicker(editText: TextInputEditText) {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // Opens the picker on the date already in the field. A blank field, a null parse result or
        // a parse exception leaves the calendar at the current time.
        try {
            val current = editText.text.toString()
            if (current.isNotEmpty()) {
                calendar.time = sdf.parse(current) ?: Date()
            }
        } catch (e: Exception) {
            // ignore
        }

        // DatePickerDialog reports a zero-based month, so month + 1 is written: month 0 becomes 01
        // and 11 becomes 12, and day 5 is padded to 05. This keeps the fixed yyyy-MM-dd width that
        // the string comparison depends on.
        DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val selected = java.lang.String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                editText.setText(selected)
                updateFilterSummary()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Keeps the body visibility and the toggle label in step with the flag; showShareButton sets
     * the same three values to the collapsed state.
     */
    private fun toggleFilters() {
        filtersExpanded = !filtersExpanded
        filterBody.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
        filterToggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
    }

    private fun updateFilterSummary() {
        // Returns early if the views were never bound, as when initializeComponents threw before
        // reaching this field. startDateEditText and endDateEditText are bound before it, so they
        // are also set whenever this check passes.
        if (!::filterSummaryText.isInitialized) return
        // getOrNull turns an index outside statementTypes into the generic word instead of
        // throwing.
        val statement = statementTypes.getOrNull(currentStatementType) ?: "Statement"
        val from = startDateEditText.text?.toString().orEmpty()
        val to = endDateEditText.text?.toString().orEmpty()
        // companyShopFilter is assigned after filterSummaryText, so it needs its own check.
        val company = if (::companyShopFilter.isInitialized) companyShopFilter.summary() else ""
        // A blank company summary is dropped by the filter. For example, "Balance Sheet" with no
        // company text gives the statement name and the "from to to" range joined by a single " ·
        // ".
        filterSummaryText.text = listOf(statement, company, "$from to $to")
            .filter { it.isNotBlank() }
            .joinToString(" · ")
    }

    /**
     * The helper's shop id is converted with toLong, and no selection stays null. Both ids are
     * passed unchanged to every OnlineReportRepository call.
     */
    private fun selectedShopId(): Long? = companyShopFilter.selectedShopId?.toLong()

    private fun selectedCompanyId(): Long? = companyShopFilter.selectedCompanyId

    private fun generateFinancialStatement() {
        // Capture the UI input values before launching the work
        val selectedStatementType = currentStatementType
        // Read and trimmed now, on the main thread, so edits made after pressing Generate don't
        // change what the launched coroutine builds.
        val startDate = startDateEditText.text.toString().trim()
        val endDate = endDateEditText.text.toString().trim()

        if (startDate.isEmpty() || endDate.isEmpty()) {
            Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
            return
        }

        // Plain string comparison works because zero-padded yyyy-MM-dd strings sort in date order.
        // Equal dates pass, giving a single-day range.
        if (startDate > endDate) {
            Toast.makeText(requireContext(), "Start date cannot be after end date", Toast.LENGTH_SHORT).show()
            return
        }

        // Store the values for use in callbacks
        currentStatementType = selectedStatementType
        currentStartDate = startDate
        currentEndDate = endDate

        // Disables Generate and hides the export buttons until a builder calls showLoading(false)
        // directly or through showError.
        showLoading(true)
        hideError()

        lifecycleScope.launch {
            // Balance Sheet and Trial Balance are point-in-time statements, so they get only the
            // end date as their as-of date.
            when (selectedStatementType) {
                0 -> generateIncomeStatement(startDate, endDate)  // Income Statement
                1 -> generateBalanceSheet(endDate)                  // Balance Sheet
                2 -> generateCashFlowStatement(startDate, endDate) // Cash Flow
                3 -> generateTrialBalance(endDate)                  // Trial Balance
            }
        }
    }

    /**
     * Tries three sources in order: journal-based income from the server, then a comprehensive
     * bundle converted by incomeStatementFromBundle, then the local repository. usedJournals and
     * bundle record which source supplied the result, for the toast suffix.
     */
    internal suspend fun generateIncomeStatement(startDate: String, endDate: String) {
        try {
            // Prefer the server's journal-based statement, then the online bundle, then local data
            var usedJournals = false
            var bundle: OnlineReportRepository.Bundle? = null
            var statement = onlineReportRepository.loadOnlineIncomeFromJournals(
                startDate, endDate, selectedShopId(), selectedCompanyId()
            )
            if (statement != null) {
                usedJournals = true
            } else {
                bundle = onlineReportRepository.loadComprehensive(
                    startDate,
                    endDate,
                    selectedShopId(),
                    selectedCompanyId()
                )
                // A null bundle falls through the elvis to the local build, and so would a null
                // result from the conversion.
                statement = bundle?.let {
                    onlineReportRepository.incomeStatementFromBundle(it, startDate, endDate)
                } ?: financialStatementRepository.generateIncomeStatement(startDate, endDate)
            }
            currentStatement = statement
            // The formatter lambda calls requireContext each time an amount is formatted, which
            // throws if the fragment is no longer attached.
            val adapter = IncomeStatementAdapter(statement) { amount ->
                CurrencyUtils.formatCurrency(amount, requireContext())
            }
            currentAdapter = adapter
            recyclerView.adapter = adapter
            showLoading(false)
            showShareButton()
            // If journals were found, the suffix is " (same books as web)". If there were no
            // journals but the bundle has fromServer true, it is " (online sales P&L)". A local
            // build, or a bundle whose fromServer is not true, gets no suffix.
            val suffix = when {
                usedJournals -> " (same books as web)"
                bundle?.fromServer == true -> " (online sales P&L)"
                else -> ""
            }
            Toast.makeText(requireContext(), "Income Statement generated successfully$suffix", Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("FinancialStatement", "Error generating income statement: ${e.message}", e)
            // showError also stops the spinner, re-enables Generate and hides the export buttons.
            showError("Error generating income statement: ${e.message}")
        }
    }

    /**
     * Uses the server balance sheet as of asOfDate, or the local one when the server result is
     * null. Only a server result adds the web suffix to the toast.
     */
    internal suspend fun generateBalanceSheet(asOfDate: String) {
        try {
            val fromServer = onlineReportRepository.loadOnlineBalanceSheet(
                asOfDate, selectedShopId(), selectedCompanyId()
            )
            val statement = fromServer
                ?: financialStatementRepository.generateBalanceSheet(asOfDate)
            currentStatement = statement
            val adapter = BalanceSheetAdapter(statement) { amount ->
                CurrencyUtils.formatCurrency(amount, requireContext())
            }
            currentAdapter = adapter
            recyclerView.adapter = adapter
            showLoading(false)
            showShareButton()
            val suffix = if (fromServer != null) " (same books as web)" else ""
            Toast.makeText(requireContext(), "Balance Sheet generated successfully$suffix", Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("FinancialStatement", "Error generating balance sheet: ${e.message}", e)
            showError("Error generating balance sheet: ${e.message}")
        }
    }

    /**
     * Same server-then-local order over the full date range. Unlike the income statement and
     * balance sheet, the toast does not say which source was used.
     */
    internal suspend fun generateCashFlowStatement(startDate: String, endDate: String) {
        try {
            val fromServer = onlineReportRepository.loadOnlineCashFlow(
                startDate, endDate, selectedShopId(), selectedCompanyId()
            )
            val statement = fromServer
                ?: financialStatementRepository.generateCashFlowStatement(startDate, endDate)
            currentStatement = statement
            val adapter = CashFlowStatementAdapter(statement) { amount ->
                CurrencyUtils.formatCurrency(amount, requireContext())
            }
            currentAdapter = adapter
            recyclerView.adapter = adapter
            showLoading(false)
            showShareButton()
            Toast.makeText(requireContext(), "Cash Flow Statement generated successfully", Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("FinancialStatement", "Error generating cash flow statement: ${e.message}", e)
            showError("Error generating cash flow statement: ${e.message}")
        }
    }

    /**
     * Server result first, local build when it is null. As with cash flow, the toast carries no
     * source suffix.
     */
    internal suspend fun generateTrialBalance(asOfDate: String) {
        try {
            // Trial Balance doesn't need date range, just as-of date
            val fromServer = onlineReportRepository.loadOnlineTrialBalance(
                asOfDate, selectedShopId(), selectedCompanyId()
            )
            val statement = fromServer
                ?: financialStatementRepository.generateTrialBalance(asOfDate)
            currentStatement = statement
            val adapter = TrialBalanceAdapter(statement) { amount ->
                CurrencyUtils.formatCurrency(amount, requireContext())
            }
            currentAdapter = adapter
            recyclerView.adapter = adapter
            showLoading(false)
            showShareButton()
            Toast.makeText(requireContext(), "Trial Balance generated successfully", Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("FinancialStatement", "Error generating trial balance: ${e.message}", e)
            showError("Error generating trial balance: ${e.message}")
        }
    }

    /**
     * Only the showing branch touches the export container. Turning loading off leaves it as it
     * was, so showShareButton or hideShareButton decides its final state.
     */
    private fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
        generateButton.isEnabled = !show
        if (show) {
            // Hide the entire export buttons container when loading
            exportButtonsContainer.visibility = View.GONE
        }
    }

    /**
     * Called after each successful build. It reveals the export buttons and the list, hides the
     * empty state and collapses the filters so the statement gets the screen, then refreshes the
     * summary.
     */
    private fun showShareButton() {
        exportButtonsContainer.visibility = View.VISIBLE
        emptyState.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        filtersExpanded = false
        filterBody.visibility = View.GONE
        filterToggle.text = "Show ▾"
        updateFilterSummary()
    }

    private fun hideShareButton() {
        // Hide the entire export buttons container
        exportButtonsContainer.visibility = View.GONE
    }

    /**
     * The message shows first, then showLoading(false) hides the spinner and re-enables Generate,
     * and finally the export container is hidden.
     */
    internal fun showError(message: String) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
        showLoading(false)
        hideShareButton()
    }

    private fun hideError() {
        errorTextView.visibility = View.GONE
    }

    /**
     * Shows a dialog to pick the export format for sharing.
     */
    private fun showShareOptions() {
        // Guards the dialog: with no statement built, there is nothing to export.
        if (currentStatement == null) {
            Toast.makeText(requireContext(), "Please generate a statement first", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            Toast.makeText(requireContext(), "Showing share options...", Toast.LENGTH_SHORT).show()

            // PDF and Excel/CSV each dismiss the dialog before starting their export, which runs
            // in its own coroutine.
            AlertDialog.Builder(requireContext())
                .setTitle("Choose Export Format")
                .setMessage("How would you like to share this financial statement?")
                .setPositiveButton("PDF") { dialog, _ ->
                    dialog.dismiss()
                    Toast.makeText(requireContext(), "Selected PDF", Toast.LENGTH_SHORT).show()
                    shareAsPdf()
                }
                .setNeutralButton("Excel/CSV") { dialog, _ ->
                    dialog.dismiss()
                    Toast.makeText(requireContext(), "Selected Excel/CSV", Toast.LENGTH_SHORT).show()
                    shareAsExcel()
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()

        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error showing share options: ${e.message}", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Export and share as PDF format
     */
    private fun shareAsPdf() {
        // Loading turns on before the coroutine starts, so Generate stays disabled while the file
        // is written. Each exit path below turns loading off again.
        showLoading(true)
        lifecycleScope.launch {
            try {
                // Read inside the coroutine, so it reflects whatever statement is stored when the
                // export actually runs.
                val statement = currentStatement
                if (statement == null) {
                    showLoading(false)
                    Toast.makeText(requireContext(), "Generate a statement first", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // Dispatches on the runtime type of the stored statement. Any other object yields
                // null and ends in the failure toast.
                val pdfFile = when (statement) {
                    is IncomeStatement -> exportManager.exportIncomeStatementAsPdf(statement)
                    is BalanceSheet -> exportManager.exportBalanceSheetAsPdf(statement)
                    is CashFlowStatement -> exportManager.exportCashFlowStatementAsPdf(statement)
                    is TrialBalance -> exportManager.exportTrialBalanceAsPdf(statement)
                    else -> null
                }

                showLoading(false)

                if (pdfFile != null) {
                    // The label comes from currentStatementType through getStatementName and is
                    // used as the share title and inside the message text.
                    val statementName = getStatementName()
                    shareUtil.sharePdfWithAllOptions(
                        pdfFile,
                        statementName,
                        "Please find attached the $statementName."
                    )
                    Toast.makeText(requireContext(), "PDF generated and ready to share", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Failed to generate PDF", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                showLoading(false)
                Toast.makeText(requireContext(), "Failed to share PDF: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Export and share as Excel/CSV format
     */
    private fun shareAsExcel() {
        showLoading(true)
        lifecycleScope.launch {
            try {
                val statement = currentStatement
                if (statement == null) {
                    showLoading(false)
                    Toast.makeText(requireContext(), "Generate a statement first", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // Same dispatch as shareAsPdf, but with the Excel exporters. The file then goes
                // through the same share call used for PDFs, with a message naming the Excel/CSV
                // format.
                val excelFile = when (statement) {
                    is IncomeStatement -> exportManager.exportIncomeStatementAsExcel(statement)
                    is BalanceSheet -> exportManager.exportBalanceSheetAsExcel(statement)
                    is CashFlowStatement -> exportManager.exportCashFlowStatementAsExcel(statement)
                    is TrialBalance -> exportManager.exportTrialBalanceAsExcel(statement)
                    else -> null
                }

                showLoading(false)

                if (excelFile != null) {
                    val statementName = getStatementName()
                    shareUtil.sharePdfWithAllOptions(
                        excelFile,
                        statementName,
                        "Please find attached the $statementName in Excel/CSV format."
                    )
                    Toast.makeText(requireContext(), "Excel/CSV generated and ready to share", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Failed to generate Excel/CSV", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                showLoading(false)
                Toast.makeText(requireContext(), "Failed to share Excel/CSV: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Maps the dropdown index to a label, with a generic name for any index outside 0 to 3.
     */
    private fun getStatementName(): String {
        return when (currentStatementType) {
            0 -> "Income Statement"
            1 -> "Balance Sheet"
            2 -> "Cash Flow Statement"
            3 -> "Trial Balance"
            else -> "Financial Statement"
        }
    }
}
