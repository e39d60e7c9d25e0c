/*
 * Shows a list of payments for a date range, taking the online report first and falling back to
 * the local payment table when the online source doesn't answer. onCreateView checks subscription
 * access, creates the DAO and repository, sets the default 30-day range, wires the views and makes
 * the first load. The two date strings are shared state: the range spinner, the custom range panel
 * and the refresh button change or read them, and every change ends in loadPayments. Adding a
 * payment through the dialog posts a two-line journal entry for it, then reloads the list.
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
import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.repository.OnlineReportRepository
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.presentation.adapter.PaymentAdapter
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class PaymentManagementFragment : Fragment() {
    
    // Date range filtering for online data
    private var currentStartDate: String = ""
    /**
     * Both dates are "yyyy-MM-dd" strings. Both empty means no date filter (All Time), and the
     * shown paths always set or clear the two together.
     */
    private var currentEndDate: String = ""
    /**
     * True only after the custom panel's Apply; while it is false, setDateRange hides the custom
     * panel.
     */
    private var isCustomDateRange: Boolean = false
    
    /**
     * These lateinit fields are assigned in onCreateView only after the subscription check passes;
     * setupUI assigns the adapter.
     */
    private lateinit var paymentDao: PaymentDao
    private lateinit var paymentAdapter: PaymentAdapter
    private lateinit var onlineReportRepository: OnlineReportRepository
    /**
     * Set to true when the online list is shown and to false on the local fallback; the shown code
     * only writes it.
     */
    private var viewingOnline: Boolean = false
    
    /**
     * Inflates the same layout on both paths, but only the permitted path assigns the DAO and
     * repository and wires the screen.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        // Check subscription access
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.ACCOUNTING)) {
            // Builds the message from the current plan's name so the dialog can say what the user
            // has now.
            val currentValue = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
            val message = "This feature requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentValue)}. Please upgrade to access Payment Management."
            // The dialog's back callback pops this fragment off the back stack, leaving the
            // screen.
            SubscriptionManager.showSubscriptionDialog(
                requireContext(), 
                message
            ) {
                // On back listener
                parentFragmentManager.popBackStack()
            }
            // Early return with an unwired layout: the lateinit fields stay unassigned, so no
            // listener or load exists to touch them.
            return inflater.inflate(R.layout.fragment_payment_management, container, false)
        }
        
        val view = inflater.inflate(R.layout.fragment_payment_management, container, false)
        // The DAO and repository must exist before setupUI and loadPayments run, because both use
        // them.
        paymentDao = AppDatabase.getDatabase(requireContext()).paymentDao()
        onlineReportRepository = OnlineReportRepository(requireContext())
        
        // Initialize date range to last 30 days
        setupDateRange()
        
        // setupDateRange runs first so setupCustomDateRangePicker fills its fields with the 30-day
        // range, not with empty text.
        setupUI(view)
        loadPayments()
        
        return view
    }
    
    private fun setupUI(view: View) {
        // Payment type adapter
        val typeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            arrayOf("CUSTOMER_PAYMENT", "SUPPLIER_PAYMENT", "PARTY_PAYMENT", "ADVANCE_PAYMENT")
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        
        // Party type adapter
        val partyTypeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            arrayOf("CUSTOMER", "SUPPLIER", "PARTNER", "EMPLOYEE")
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        
        // Payment method adapter
        val paymentMethodAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            arrayOf("CASH", "BANK_TRANSFER", "CHEQUE", "CARD", "UPI")
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        
        // Setup adapters
        paymentAdapter = com.bs.erp.pos.presentation.adapter.PaymentAdapter(
            onPaymentClick = { payment -> showPaymentDetails(payment) },
            context = requireContext()
        )
        
        // A vertical list that uses the adapter also used by loadPayments.
        with(view.findViewById<RecyclerView>(R.id.paymentsRecyclerView)) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = paymentAdapter
        }
        
        // FAB functionality
        view.findViewById<FloatingActionButton>(R.id.fabAddPayment).setOnClickListener {
            showAddPaymentDialog()
        }
        
        // Setup date range controls
        setupDateRangeControls(view)
    }
    
    /**
     * Runs in lifecycleScope, so the work is cancelled when the fragment's lifecycle is destroyed.
     * The online result is a pair of list and success flag; only a true flag ends the load early.
     */
    private fun loadPayments() {
        lifecycleScope.launch {
            try {
                // Try loading from online reports first if we have valid date range
                val startDate = currentStartDate
                val endDate = currentEndDate
                // The online source is asked only for a bounded range; All Time goes straight to
                // the local table.
                if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                    val (onlinePayments, isOnline) = onlineReportRepository.loadOnlinePayments(startDate, endDate)
                    if (isOnline) {
                        viewingOnline = true
                        paymentAdapter.updatePayments(onlinePayments)
                        // The coroutine may resume after the fragment is detached; the isAdded
                        // check keeps requireContext from throwing there.
                        if (isAdded) {
                            android.widget.Toast.makeText(requireContext(), "Showing online payments/collections (${onlinePayments.size})", android.widget.Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }
                }
                
                // Fallback to local data
                viewingOnline = false
                // Empty dates mean All Time, so the full table is loaded; otherwise the DAO
                // filters by the same string range.
                val payments = if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                    paymentDao.getPaymentsByDateRange(startDate, endDate)
                } else {
                    paymentDao.getAllPayments()
                }
                paymentAdapter.updatePayments(payments)
            } catch (e: Exception) {
                // Cancellation is rethrown so it ends the coroutine and isn't shown as a load
                // error.
                if (e is kotlinx.coroutines.CancellationException) throw e
                android.widget.Toast.makeText(requireContext(), "Error loading payments: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun showPaymentDetails(payment: PaymentEntity) {
        val dialog = com.bs.erp.pos.presentation.view.PaymentDetailsDialog.newInstance(payment)
        dialog.show(parentFragmentManager, "payment_details")
    }
    
    /**
     * The callback receives a payment that the dialog has already saved. It posts its journal
     * entry, reloads the list and reports whether the entry was posted. A failed posting doesn't
     * undo the saved payment.
     */
    private fun showAddPaymentDialog() {
        val dialog = AddPaymentDialogNew { payment ->
            lifecycleScope.launch {
                try {
                    val paymentId = payment.id // the dialog has saved it
                    // Create journal entry for payment received/paid (automatic accounting)
                    val posted = createPaymentJournalEntry(paymentId, payment)
                    loadPayments()
                    android.widget.Toast.makeText(requireContext(), if (posted) "Payment added successfully" else "Payment added, but its journal entry could not be posted", android.widget.Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    // Other failures, from posting or reloading, become a toast.
                    if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to show
                    android.widget.Toast.makeText(requireContext(), "Error adding payment: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The tag names this dialog in the parent fragment manager.
        dialog.show(parentFragmentManager, "add_payment")
    }
    
    /**
     * Create automatic journal entry for payment (received/paid); false when none was written
     */
    private suspend fun createPaymentJournalEntry(paymentId: Int, payment: PaymentEntity): Boolean {
        try {
            val database = AppDatabase.getDatabase(requireContext())
            val journalRepository = com.bs.erp.pos.data.repository.JournalEntryRepository(
                database.journalEntryDao(), database.journalEntryLineDao()
            )
            val journalService = JournalEntryService(journalRepository)
            
            // Get accounts for automatic posting
            val accounts = database.accountDao().getAllAccounts()
            // find returns the first account with a matching sub type, so with duplicates the
            // earlier one in the list is used.
            val cashAccount = accounts.find { it.accountSubType == "CASH" }
            val receivablesAccount = accounts.find { it.accountSubType == "RECEIVABLES" }
            val payablesAccount = accounts.find { it.accountSubType == "PAYABLES" }
            
            // All three accounts are required even though each branch uses only two. If one is
            // missing, no entry is written; the payment is still saved, and the caller says the
            // entry is missing.
            if (cashAccount == null || receivablesAccount == null || payablesAccount == null) {
                Log.e("PaymentManagementFragment", "Required accounts not found in database")
                return false
            }
            
            // Create journal entry based on party type
            val journalLines = if (payment.partyType == "CUSTOMER") {
                // Customer payment received: Cash (+), Receivables (-)
                listOf(
                    JournalEntryLine(cashAccount.id, cashAccount.accountName, cashAccount.accountCode, payment.amount, 0.0, "Cash received from customer"),
                    JournalEntryLine(receivablesAccount.id, receivablesAccount.accountName, receivablesAccount.accountCode, 0.0, payment.amount, "Customer payment received")
                )
            } else {
                // Any other party: Payables (+), Cash (-)
                listOf(
                    JournalEntryLine(payablesAccount.id, payablesAccount.accountName, payablesAccount.accountCode, payment.amount, 0.0, "Payment made to supplier"),
                    JournalEntryLine(cashAccount.id, cashAccount.accountName, cashAccount.accountCode, 0.0, payment.amount, "Cash paid out")
                )
            }
            
            // The entry type is "PAYMENT". The description reads "Payment from CUSTOMER: <name>"
            // or "Payment to <partyType>: <name>", using the same branch test as the lines.
            journalService.createJournalEntryWithType(
                "PAYMENT",
                if (payment.partyType == "CUSTOMER") "Payment from ${payment.partyType}: ${payment.partyName}" else "Payment to ${payment.partyType}: ${payment.partyName}",
                journalLines
            )
            
            Log.d("PaymentManagementFragment", "Automatic journal entry created for payment: ${payment.amount}")
            return true
        } catch (e: Exception) {
            Log.e("PaymentManagementFragment", "Error creating payment journal entry: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Setup default date range (last 30 days)
     */
    private fun setupDateRange() {
        // Locale.US keeps the digits ASCII, so these strings match the ones the custom panel
        // writes and compares.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val today = Date()
        
        // Set end date to today
        currentEndDate = dateFormat.format(today)
        
        // Set start date to 30 days ago
        val calendar = Calendar.getInstance()
        calendar.time = today
        // Calendar carries the subtraction across month and year ends. For example, the 5th of a
        // month whose previous month has 30 days gives the 5th of that previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        currentStartDate = dateFormat.format(calendar.time)
        
        // Update UI to show current range
        showCurrentDateRange()
    }
    
    /**
     * Setup date range selection controls
     */
    private fun setupDateRangeControls(view: View) {
        // Date range spinner
        val spinnerOptions = arrayOf("All Time", "Today", "This Week", "This Month", "Last Month", "Last 30 Days", "Custom Range")
        // The option order must match the positions handled in onItemSelected below.
        val spinnerAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, spinnerOptions)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        
        val dateRangeSpinner = view.findViewById<Spinner>(R.id.dateRangeSpinner)
        dateRangeSpinner?.apply {
            adapter = spinnerAdapter
            // Index 5 is "Last 30 Days", the same range that setupDateRange already set.
            setSelection(5) // Default to "Last 30 Days"
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Preset positions go through setDateRange, which reloads. "Custom Range" only
                    // opens the panel, and nothing reloads until Apply.
                    when (position) {
                        0 -> setDateRange("allTime") // All Time
                        1 -> setDateRange("today") // Today
                        2 -> setDateRange("week") // This Week
                        3 -> setDateRange("month") // This Month
                        4 -> setDateRange("lastMonth") // Last Month
                        5 -> setDateRange("last30Days") // Last 30 Days
                        6 -> showCustomDateRangeDialog() // Custom Range
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        
        // Refresh button
        val refreshButton = view.findViewById<Button>(R.id.refreshButton)
        // Reloads with whatever range is current, which suits a refresh after the data has
        // changed.
        refreshButton?.setOnClickListener {
            loadPayments()
        }
        
        // Custom date range picker setup
        setupCustomDateRangePicker(view)
    }
    
    /**
     * Each known key sets both dates and clears the custom flag. The shared tail then hides the
     * custom panel, updates the label and reloads.
     */
    private fun setDateRange(rangeType: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        val today = Date()
        
        when (rangeType) {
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
                calendar.time = today
                // DAY_OF_WEEK is set within the calendar's current week, whose first day depends
                // on the locale. If the week starts on Sunday and today is Sunday, Monday falls
                // after today, so the calendar steps back 7 days to the previous Monday.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                if (calendar.time.after(today)) calendar.add(Calendar.DAY_OF_MONTH, -7)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "month" -> {
                calendar.time = today
                // The range runs from day 1 of the current month up to today.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                currentEndDate = dateFormat.format(today)
                isCustomDateRange = false
            }
            "last30Days" -> {
                currentEndDate = dateFormat.format(today)
                calendar.time = today
                calendar.add(Calendar.DAY_OF_MONTH, -30)
                currentStartDate = dateFormat.format(calendar.time)
                isCustomDateRange = false
            }
            "lastMonth" -> {
                calendar.time = today
                // The calendar goes back a month, then to day 1. It then moves forward a month and
                // back a day, landing on the last day of the previous month whatever its length
                // (28 to 31 days).
                calendar.add(Calendar.MONTH, -1)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                currentStartDate = dateFormat.format(calendar.time)
                calendar.add(Calendar.MONTH, 1)
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                currentEndDate = dateFormat.format(calendar.time)
                isCustomDateRange = false
            }
        }
        
        if (!isCustomDateRange) {
            // requireView works here because this only runs from listeners, after the view exists.
            val view = requireView()
            view.findViewById<View>(R.id.customDateRangeLayout)?.visibility = View.GONE
            view.findViewById<View>(R.id.customDateRangeButtons)?.visibility = View.GONE
        }
        
        // The label is updated before the reload so it shows the new range even while the load is
        // still running.
        showCurrentDateRange()
        loadPayments()
    }
    
    /**
     * Equal start and end dates (the "today" case, or a one-day custom range) show a single date
     * instead of "X to X".
     */
    private fun showCurrentDateRange() {
        val rangeText = when {
            currentStartDate.isEmpty() && currentEndDate.isEmpty() -> "Showing: All Time"
            currentStartDate == currentEndDate -> "Showing: $currentStartDate"
            else -> "Showing: $currentStartDate to $currentEndDate"
        }
        
        // requireView throws when the fragment has no view attached yet; the catch logs that case
        // instead of throwing.
        try {
            val view = requireView()
            val dateRangeText = view.findViewById<TextView>(R.id.currentDateRangeText)
            dateRangeText?.text = rangeText
        } catch (e: Exception) {
            Log.e("PaymentManagementFragment", "Error updating date range text", e)
        }
    }
    
    /**
     * Only shows the panel and fills it with the current range; the range and the list stay as
     * they are until Apply. After All Time, both fields start empty.
     */
    private fun showCustomDateRangeDialog() {
        val view = requireView()
        val customDateLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customDateButtons = view.findViewById<View>(R.id.customDateRangeButtons)
        
        customDateLayout.visibility = View.VISIBLE
        customDateButtons.visibility = View.VISIBLE
        
        val startDateEdit = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEdit = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        startDateEdit.setText(currentStartDate)
        endDateEdit.setText(currentEndDate)
    }
    
    /**
     * Wires the custom range panel once. The fields hold the pending range, and only Apply copies
     * it into the shared dates.
     */
    private fun setupCustomDateRangePicker(view: View) {
        val startDateEdit = view.findViewById<TextInputEditText>(R.id.startDateEditText)
        val endDateEdit = view.findViewById<TextInputEditText>(R.id.endDateEditText)
        val customDateLayout = view.findViewById<View>(R.id.customDateRangeLayout)
        val customDateButtons = view.findViewById<View>(R.id.customDateRangeButtons)
        val applyButton = view.findViewById<Button>(R.id.applyDateRangeButton)
        val cancelButton = view.findViewById<Button>(R.id.cancelDateRangeButton)
        
        startDateEdit.setText(currentStartDate)
        endDateEdit.setText(currentEndDate)
        
        startDateEdit.setOnClickListener {
            // The picker opens at the date already in the field, or at today, and writes its
            // choice back into that field.
            showDatePicker(startDateEdit) { selectedDate -> startDateEdit.setText(selectedDate) }
        }
        
        endDateEdit.setOnClickListener {
            showDatePicker(endDateEdit) { selectedDate -> endDateEdit.setText(selectedDate) }
        }
        
        applyButton.setOnClickListener {
            val newStartDate = startDateEdit.text.toString().trim()
            val newEndDate = endDateEdit.text.toString().trim()
            
            // Both bounds are required; a half-open range is never stored.
            if (newStartDate.isEmpty() || newEndDate.isEmpty()) {
                Toast.makeText(requireContext(), "Please select both start and end dates", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // A string comparison gives date order because both dates use the zero-padded
            // "yyyy-MM-dd" format from the picker. Equal dates pass as a one-day range.
            if (newStartDate > newEndDate) {
                Toast.makeText(requireContext(), "Start date cannot be after end date", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            
            // Setting the flag to true records that the range came from the panel. The panel is
            // hidden here directly, because setDateRange isn't called.
            currentStartDate = newStartDate
            currentEndDate = newEndDate
            isCustomDateRange = true
            customDateLayout.visibility = View.GONE
            customDateButtons.visibility = View.GONE
            
            showCurrentDateRange()
            loadPayments()
            Toast.makeText(requireContext(), "Payments filtered for custom date range: $newStartDate to $newEndDate", Toast.LENGTH_SHORT).show()
        }
        
        // Cancel doesn't go back to the range that was active before; it always resets to the last
        // 30 days and reloads.
        cancelButton.setOnClickListener {
            customDateLayout.visibility = View.GONE
            customDateButtons.visibility = View.GONE
            isCustomDateRange = false
            setDateRange("last30Days")
        }
    }
    
    /**
     * Seeds the picker from the field's text. Empty or unparsable text leaves the calendar at
     * today, because the exception is swallowed.
     */
    private fun showDatePicker(editText: TextInputEditText, onDateSelected: (String) -> Unit) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        
        try {
            val currentText = editText.text.toString()
            if (currentText.isNotEmpty()) {
                val date = dateFormat.parse(currentText)
                // A null parse result falls back to today's date.
                calendar.time = date ?: Date()
            }
        } catch (e: Exception) {
            // Use current date
        }
        
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val selectedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                // DatePickerDialog months are 0-based, so the month gets +1. The %02d padding
                // keeps the result in the same format that Apply compares.
                onDateSelected(selectedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        
        datePickerDialog.show()
    }
}
