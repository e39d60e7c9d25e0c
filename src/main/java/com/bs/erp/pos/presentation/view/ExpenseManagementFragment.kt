/*
 * Shows a screen that lists expenses for a chosen date range, lets the user add expenses, and
 * posts a matching journal entry for each new one. onCreateView first checks subscription access,
 * then builds the DAO and report repository, sets the default 30-day range, wires the list, the
 * spinner and the custom-range panel, and starts the first load. Every range change goes through
 * currentStartDate and currentEndDate, then showCurrentDateRange and loadExpenses. loadExpenses
 * tries the online report source first and falls back to the local expense table. A new expense is
 * inserted locally, posted as a journal entry, and then the list is reloaded.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.ExpenseDao
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.presentation.adapter.ExpenseAdapter
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class ExpenseManagementFragment : Fragment() {

    private lateinit var expenseDao: ExpenseDao
    private lateinit var expenseAdapter: ExpenseAdapter
    /**
     * Range bounds as yyyy-MM-dd strings shared by every loader and label; both empty means no
     * bound ("All Time"), which loadExpenses treats as a request for all local rows.
     */
    private var currentStartDate: String = ""
    private var currentEndDate: String = ""
    /**
     * Only the custom panel's apply button sets this to true; each preset key in setDateRange
     * resets it, and then the custom panel is hidden.
     */
    private var isCustomDateRange = false

    // Online report integration
    private lateinit var onlineReportRepository: OnlineReportRepository


    /**
     * Order matters here: the DAO and repository must exist before loadExpenses runs, and setupUI
     * must run before it because loadExpenses writes to the lateinit expenseAdapter.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Check subscription access for Accounting feature (Premium)
            if (!SubscriptionManager.hasFeatureAccess(
                    requireContext(),
                    SubscriptionManager.FeatureType.ACCOUNTING
                )
            ) {
                // Without access, this branch returns the bare layout with no DAO, adapter or
                // listeners set up, and no load is started; the dialog's callback pops this
                // fragment off the back stack.
                val currentSub =
                    SubscriptionManager.getCurrentSubscriptionValue(requireContext())
                val message =
                    "This feature requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(
                        currentSub
                    )}. " +
                            "Please upgrade to access Expense Management."
                SubscriptionManager.showSubscriptionDialog(requireContext(), message) {
                    parentFragmentManager.popBackStack()
                }
                return inflater.inflate(R.layout.fragment_expense_management, container, false)
            }
            
            Log.d("ExpenseManagementFragment", "onCreateView called")
            val view = inflater.inflate(R.layout.fragment_expense_management, container, false)
            Log.d("ExpenseManagementFragment", "Layout inflated successfully")
            
            expenseDao = AppDatabase.getDatabase(requireContext()).expenseDao()
            onlineReportRepository = OnlineReportRepository(requireContext())
            Log.d("ExpenseManagementFragment", "Database DAO initialized")
            
            // Sets the default range before setupUI so the custom-range fields are pre-filled with
            // those dates when setupCustomDateRangePicker runs.
            setupDateRange()
            setupUI(view)
            Log.d("ExpenseManagementFragment", "UI setup completed")
            
            loadExpenses()
            Log.d("ExpenseManagementFragment", "Expenses loading started")
            
            return view
        } catch (e: Exception) {
            Log.e("ExpenseManagementFragment", "Error in onCreateView: ${e.message}", e)
            // Rethrown after logging so the failure still reaches the fragment manager instead of
            // returning a half-built view.
            throw e
        }
    }

    private fun setupUI(view: View) {
        // Expense type adapter
        val expenseTypes = arrayOf("RENT", "UTILITIES", "SALARIES", "MARKETING", "MAINTENANCE", "OTHER")
        val expenseTypeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            expenseTypes
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // Expense nature adapter
        val expenseNatures = arrayOf("Fixed", "Variable", "Operating", "Non-operating")
        val expenseNatureAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            expenseNatures
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // Payment method adapter
        val paymentMethods = arrayOf("CASH", "BANK_TRANSFER", "CHEQUE", "CARD")
        val paymentMethodAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            paymentMethods
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // Setup RecyclerView
        expenseAdapter = ExpenseAdapter({ expense ->
            showExpenseDetails(expense)
        }, requireContext())
        view.findViewById<RecyclerView>(R.id.expensesRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = expenseAdapter
        }

        // Add expense FAB
        view.findViewById<FloatingActionButton>(R.id.fabAddExpense).setOnClickListener {
            showAddExpenseDialog()
        }

        // Setup date range controls
        setupDateRangeControls(view)
    }

    /**
     * Each call starts its own coroutine, so several loads can overlap; results are applied only
     * if the range still matches the one this call started with.
     */
    private fun loadExpenses() {
        lifecycleScope.launch {
            try {
                Log.d("ExpenseManagementFragment", "Loading expenses for date range: $currentStartDate to $currentEndDate")
                // Snapshot of the range at launch time; the comparisons after each suspending call
                // use it to drop results from a range the user has since replaced.
                val startDate = currentStartDate
                val endDate = currentEndDate
                
                // Try to fetch from online server first
                if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                    val (onlineExpenses, isOnline) = onlineReportRepository.loadOnlineExpenses(startDate, endDate)
                    // Example: the user switches from "Today" to "This Month" while the online
                    // request for "Today" is pending; the fields no longer match, so the stale
                    // list is discarded.
                    if (startDate != currentStartDate || endDate != currentEndDate) return@launch
                    
                    // When the repository reports it is not online, control falls through to the
                    // local query for the same range.
                    if (isOnline) {
                        Log.d("ExpenseManagementFragment", "Loaded ${onlineExpenses.size} online expenses")
                        expenseAdapter.updateExpenses(onlineExpenses)
                        
                        // The toast needs a context, so it is skipped if the fragment was detached
                        // while the request ran.
                        if (isAdded) {
                            Toast.makeText(requireContext(), "Showing online expenses (${onlineExpenses.size})", Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }
                }

                // Fallback to local database
                val expenses = if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                    expenseDao.getExpensesByDateRange(startDate, endDate)
                } else {
                    expenseDao.getAllExpenses()
                }
                Log.d("ExpenseManagementFragment", "Loaded ${expenses.size} expenses")
                // Same staleness check as for the online path, repeated because the DAO call also
                // suspends.
                if (startDate != currentStartDate || endDate != currentEndDate) return@launch
                expenseAdapter.updateExpenses(expenses)
            } catch (e: Exception) {
                // Cancellation is rethrown rather than shown as an error so lifecycleScope can
                // finish cancelling the coroutine.
                if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to show
                Log.e("ExpenseManagementFragment", "Error loading expenses: ${e.message}", e)
                Toast.makeText(requireContext(), "Error loading expenses: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showExpenseDetails(expense: ExpenseEntity) {
        val detailsDialog = ExpenseDetailsDialog.newInstance(expense)
        detailsDialog.show(parentFragmentManager, "expense_details")
    }

    /**
     * The outer try only covers building and showing the dialog; the save itself runs later in the
     * callback's own coroutine with its own error handling.
     */
    private fun showAddExpenseDialog() {
        try {
            val addDialog = AddExpenseDialog { expense ->
                lifecycleScope.launch {
                    try {
                        Log.d("ExpenseManagementFragment", "Adding expense: ${expense.description}")
                        
                        // Save expense to database
                        val expenseId = expenseDao.insert(expense)
                        Log.d("ExpenseManagementFragment", "Expense added with ID: $expenseId")
                        
                        // Create journal entry
                        val posted = createExpenseJournalEntry(expenseId.toInt(), expense)
                        
                        // Refresh expenses list
                        loadExpenses()
                        
                        // The message depends on whether the journal entry was posted; the expense
                        // row is kept either way.
                        Toast.makeText(requireContext(), if (posted) "Expense added successfully" else "Expense added, but its journal entry could not be posted", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Log.e("ExpenseManagementFragment", "Error adding expense: ${e.message}", e)
                        Toast.makeText(requireContext(), "Error adding expense: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            addDialog.show(parentFragmentManager, "add_expense")
        } catch (e: Exception) {
            Log.e("ExpenseManagementFragment", "Error showing add expense dialog: ${e.message}", e)
            Toast.makeText(requireContext(), "Error opening expense dialog: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }





    /**
     * Posts a two-line entry: a debit to account 6 and a credit to account 1, both for the same
     * amount, so the entry balances (e.g. 250.0 debit / 250.0 credit). On a failure it returns
     * false: the expense stays saved and the caller says its entry is missing.
     */
    private suspend fun createExpenseJournalEntry(expenseId: Int, expense: ExpenseEntity): Boolean {
        try {
            // Initialize journal entry service
            val journalEntryDao = AppDatabase.getDatabase(requireContext()).journalEntryDao()
            val journalEntryLineDao = AppDatabase.getDatabase(requireContext()).journalEntryLineDao()
            val repository = JournalEntryRepository(journalEntryDao, journalEntryLineDao)
            val service = JournalEntryService(repository)
            
            // Create journal entry for expense
            val journalLines = listOf(
                JournalEntryLine(
                    accountId = 6, // Expense account
                    accountName = "Operating Expenses",
                    accountCode = "EXP001",
                    debitAmount = expense.amount,
                    creditAmount = 0.0,
                    description = "Expense recorded: ${expense.expenseType}"
                ),
                JournalEntryLine(
                    accountId = 1, // Cash account
                    accountName = "Cash Account", 
                    accountCode = "CASH001",
                    debitAmount = 0.0,
                    creditAmount = expense.amount,
                    description = "Cash paid for expense"
                )
            )
            
            // The entry's description joins type and free text, e.g. type RENT with text "Shop"
            // gives "Expense: RENT - Shop".
            val description = "Expense: ${expense.expenseType} - ${expense.description}"
            
            service.createJournalEntryWithType(
                entryType = "EXPENSE",
                description = description,
                lines = journalLines
            )
            
            Log.d("ExpenseManagementFragment", "Automatic journal entry created for expense: ${expense.amount}")
            return true
        } catch (e: Exception) {
            Log.e("ExpenseManagementFragment", "Error creating expense journal entry: ${e.message}", e)
            // Any exception from building or posting is logged and reported as false instead of
            // being rethrown, so the caller can still refresh the list.
            return false
        }
    }

    /**
     * Example: with today as the end, the start is today minus 30 calendar days, the same range
     * the "last30Days" key in setDateRange computes.
     */
    private fun setupDateRange() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = Date()
        
        currentEndDate = dateFormat.format(today)
        
        // Default to last 30 days
        val calendar = Calendar.getInstance().apply {
            time = today
            add(Calendar.DAY_OF_MONTH, -30)
        }
        currentStartDate = dateFormat.format(calendar.time)
        
        showCurrentDateRange()
    }

    private fun setupDateRangeControls(view: View) {
        // Positions in this array are the indices handled by the when in onItemSelected, so
        // reordering entries means updating that mapping too.
        val dateRanges = arrayOf("All Time", "Today", "This Week", "This Month", "Last Month", "Last 30 Days", "Custom Range")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, dateRanges)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        
        val spinner = view.findViewById<Spinner>(R.id.dateRangeSpinner)
        // The spinner and refresh button are looked up nullably, so a layout without them still
        // works; the custom-range views in setupCustomDateRangePicker are not.
        if (spinner != null) {
            spinner.adapter = adapter
            
            // Index 5 is "Last 30 Days", matching the range already set by setupDateRange.
            spinner.setSelection(5) // "Last 30 Days" as default
            
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    when (position) {
                        0 -> setDateRange("allTime")
                        1 -> setDateRange("today")
                        2 -> setDateRange("week")
                        3 -> setDateRange("month")
                        4 -> setDateRange("lastMonth")
                        5 -> setDateRange("last30Days")
                        // Custom Range changes no dates here; it only reveals the panel, and the
                        // range changes when apply is pressed.
                        6 -> showCustomDateRangeDialog()
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        
        val refreshButton = view.findViewById<Button>(R.id.refreshButton)
        if (refreshButton != null) {
            refreshButton.setOnClickListener {
                // Reloads the current range without changing it.
                loadExpenses()
            }
        }
        
        // Setup custom date range pickers
        setupCustomDateRangePicker(view)
    }

    /**
     * Maps a preset key to concrete bounds, hides the custom panel, updates the label and reloads;
     * a key not listed leaves the bounds as they are but still refreshes.
     */
    private fun setDateRange(range: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()
        
        when (range) {
            "allTime" -> {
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
                // firstDayOfWeek is set before the time so the week fields are computed with
                // Monday as the first day; e.g. on a Wednesday the start becomes the Monday two
                // days earlier.
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.time = today
                // Moves within the calendar's current week, which is set to start on Monday.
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
                // Steps back one month and to day 1 for the start, then forward one month and back
                // one day for the end; if today is in March, the range is the first to the last
                // day of February, 28 or 29 as the year requires.
                calendar.time = today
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
        
        if (!isCustomDateRange) {
            val view = requireView()
            val customDateRangeLayout = view.findViewById<View>(R.id.customDateRangeLayout)
            val customDateRangeButtons = view.findViewById<View>(R.id.customDateRangeButtons)
            customDateRangeLayout?.visibility = View.GONE
            customDateRangeButtons?.visibility = View.GONE
        }
        
        showCurrentDateRange()
        loadExpenses()
    }

    /**
     * Three cases: no bounds gives "All Time", equal bounds (as "Today" sets) show a single date,
     * and anything else shows both ends.
     */
    private fun showCurrentDateRange() {
        val rangeText = when {
            currentStartDate.isEmpty() && currentEndDate.isEmpty() -> "Showing: All Time"
            currentStartDate == currentEndDate -> "Showing: $currentStartDate"
            else -> "Showing: $currentStartDate to $currentEndDate"
        }
        
        // requireView throws when the fragment has no view yet; that is caught here and only
        // logged, so the label is simply left unchanged.
        try {
            val view = requireView()
            val dateRangeText = view.findViewById<TextView>(R.id.currentDateRangeText)
            dateRangeText?.text = rangeText
        } catch (e: Exception) {
            Log.e("ExpenseManagementFragment", "Error updating date range text", e)
        }
    }

    /**
     * Reveals the inline custom-range panel rather than opening a dialog, and fills its fields
     * with the current bounds, which are empty for "All Time".
     */
    private fun showCustomDateRangeDialog() {
        val view = requireView()
        val customDateRangeLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customDateRangeButtons = view.findViewById<View>(R.id.customDateRangeButtons)
        
        // These lookups are not null-checked, so the layout must contain both panel ids.
        customDateRangeLayout.visibility = View.VISIBLE
        customDateRangeButtons.visibility = View.VISIBLE
        
        val startDateEditText = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEditText = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        
        startDateEditText.setText(currentStartDate)
        endDateEditText.setText(currentEndDate)
    }

    private fun setupCustomDateRangePicker(view: View) {
        val startDateEditText = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEditText = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        val applyButton = view.findViewById<Button>(R.id.applyDateRangeButton)
        val cancelButton = view.findViewById<Button>(R.id.cancelDateRangeButton)
        val customDateRangeLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customDateRangeButtons = view.findViewById<View>(R.id.customDateRangeButtons)
        
        // The fields start with the range set by setupDateRange, which is why that call precedes
        // setupUI.
        startDateEditText.setText(currentStartDate)
        endDateEditText.setText(currentEndDate)
        
        startDateEditText.setOnClickListener {
            // Opens the picker on the field's current value and writes the chosen date back into
            // the same field.
            showDatePicker(startDateEditText) { date ->
                startDateEditText.setText(date)
            }
        }
        
        endDateEditText.setOnClickListener {
            showDatePicker(endDateEditText) { date ->
                endDateEditText.setText(date)
            }
        }
        
        applyButton.setOnClickListener {
            val startDate = startDateEditText.text.toString().trim()
            val endDate = endDateEditText.text.toString().trim()
            
            if (startDate.isEmpty() || endDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Plain string comparison gives date order here because yyyy-MM-dd is zero-padded,
            // e.g. "2024-09-30" sorts before "2024-10-01".
            if (startDate > endDate) {
                Toast.makeText(requireContext(), "Start date cannot be after end date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Only after both checks pass are the shared bounds replaced and the custom flag set,
            // so a rejected input leaves the previous range in force.
            currentStartDate = startDate
            currentEndDate = endDate
            isCustomDateRange = true
            
            customDateRangeLayout.visibility = View.GONE
            customDateRangeButtons.visibility = View.GONE
            
            showCurrentDateRange()
            loadExpenses()
            
            Toast.makeText(requireContext(), "Expenses filtered for custom date range: $startDate to $endDate", Toast.LENGTH_SHORT).show()
        }
        
        // Cancel falls back to the 30-day preset and moves the spinner back to its matching index
        // 5.
        cancelButton.setOnClickListener {
            customDateRangeLayout.visibility = View.GONE
            customDateRangeButtons.visibility = View.GONE
            isCustomDateRange = false
            setDateRange("last30Days")
            view.findViewById<Spinner>(R.id.dateRangeSpinner)?.setSelection(5)
        }
    }

    /**
     * Starts the picker at the date already in the field when it parses as yyyy-MM-dd; an empty or
     * unparsable value leaves the calendar at today.
     */
    private fun showDatePicker(editText: TextInputEditText, onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        
        try {
            val currentDate = editText.text.toString()
            if (currentDate.isNotEmpty()) {
                val date = dateFormat.parse(currentDate)
                calendar.time = date ?: Date()
            }
        } catch (e: Exception) {
            // Use current date as default
        }
        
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
}
