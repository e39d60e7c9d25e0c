/*
 * Shows the journal entries held by JournalEntryViewModel as a list of inflated rows, and only for
 * a subscription value of at least 4. From this list the user can filter, add or remove sample
 * entries, print and share. onCreate wires the views and listeners and asks the view model to
 * load. Results come back through the journalEntries and uiState flows collected in
 * observeViewModel, and each list emission rebuilds every row. Printing and sharing read the view
 * model's current list, so they act on whatever was last loaded or filtered. That list is rendered
 * to plain text, receipt-printer bytes, an A4 PdfDocument or CSV, and files are handed to other
 * apps as FileProvider URIs under the app's external files directory.
 */
package com.bs.erp.pos.ui.journal

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.velsator.rongta.Rongta
import com.velsator.rongta.RongtaPrinterConnectActivity
import com.velsator.rongta.commands.EscCommand
import com.velsator.rongta.utils.ArrayUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The activity extends Hilt_JournalEntryListActivity, as the AndroidEntryPoint annotation with an
 * explicit base class requires. Its own state is limited to the view references, the chosen filter
 * type and the result launcher below.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class JournalEntryListActivity : Hilt_JournalEntryListActivity() {
    
    /**
     * Assigned in setupViewModel only after the subscription check passes, so code that can run
     * for a refused instance, such as onResume, must test isInitialized before using it.
     */
    lateinit var viewModel: JournalEntryViewModel
    /**
     * Emptied and refilled by updateJournalEntriesDisplay on every emission; it and llEmptyState
     * are made visible alternately, never both.
     */
    private lateinit var llJournalEntries: LinearLayout
    private lateinit var llEmptyState: LinearLayout
    /**
     * A tap opens the filter dialog, and a long press seeds sample data straight away without any
     * confirmation.
     */
    private lateinit var btnFilter: Button
    private lateinit var btnCreateEntry: Button
    private lateinit var btnCreateFirstEntry: Button
    private lateinit var btnCreateSampleData: Button
    private lateinit var btnRemoveSampleData: Button
    private lateinit var btnPrintAll: Button
    private lateinit var btnShareAll: Button
    /**
     * Its visibility follows uiState.isLoading in observeViewModel.
     */
    lateinit var progressBar: ProgressBar
    
    /**
     * Holds one of ALL, SALES, PURCHASE, PAYMENT, EXPENSE, MANUAL or SAMPLE. The radio listener
     * writes it as soon as the checked button changes, so a choice survives Cancel and is
     * preselected the next time the dialog opens.
     */
    private var selectedEntryType = "ALL"

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. The detail screen reports a deletion by returning
     * RESULT_OK with an action extra equal to deleted. Any other result leaves the list alone
     * here, though onResume reloads it anyway.
     */
    private val detailActivityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val action = result.data?.getStringExtra("action")
            if (action == "deleted") {
                // Entry was deleted, refresh the list
                Log.d("JournalList", "Entry was deleted, refreshing list")
                loadJournalEntries()
            }
        }
    }

    /**
     * Subscription values below 4 get the upgrade dialog, and finish runs from that dialog's
     * callback rather than at once. Otherwise setup runs in a fixed order: views first, because
     * the listeners and collectors touch them, then the view model before anything collects from
     * it or loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check subscription level - Journal Entries require Enterprise (4) only
        val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(this)
        if (currentSubscription < 4) {
            val message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access Journal Entries."
            SubscriptionManager.showSubscriptionDialog(this, message) {
                finish()
            }
            // Returning here skips setContentView and all setup, so a refused instance has no
            // views, listeners or view model.
            return
        }

        setContentView(R.layout.activity_journal_entry_list)

        // initViews must precede setupClickListeners and observeViewModel, since both dereference
        // the lateinit view fields.
        initViews()
        setupToolbar()
        setupViewModel()
        setupClickListeners()
        observeViewModel()
        
        // Load all journal entries by default
        loadJournalEntries()
    }

    /**
     * Also runs right after onCreate on first start, so the first launch requests the list twice.
     * It issues the parameterless load, so coming back to this screen does not reapply a filter
     * chosen earlier, even though selectedEntryType keeps its value.
     */
    override fun onResume() {
        super.onResume()
        
        // Refresh journal entries when returning from create activity (not when the tier check
        // stopped onCreate before the view model was set up)
        if (::viewModel.isInitialized) loadJournalEntries()
    }

    /**
     * Each id must exist in activity_journal_entry_list with a compatible view type; a missing id
     * makes the assignment to the non-null lateinit field fail when the activity starts.
     */
    private fun initViews() {
        llJournalEntries = findViewById(R.id.llJournalEntries)
        llEmptyState = findViewById(R.id.llEmptyState)
        btnFilter = findViewById(R.id.btnFilter)
        btnCreateEntry = findViewById(R.id.btnCreateEntry)
        btnCreateFirstEntry = findViewById(R.id.btnCreateFirstEntry)
        btnCreateSampleData = findViewById(R.id.btnCreateSampleData)
        btnRemoveSampleData = findViewById(R.id.btnRemoveSampleData)
        btnPrintAll = findViewById(R.id.btnPrintAll)
        btnShareAll = findViewById(R.id.btnShareAll)
        progressBar = findViewById(R.id.progressBar)
    }

    /**
     * The navigation arrow simply finishes this activity and returns to whatever is below it in
     * the back stack.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it outlives configuration
     * changes and the recreated activity collects the same flows again.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(JournalEntryViewModel::class.java)
    }

    /**
     * Both create buttons start the create screen with plain startActivity, not the result
     * launcher; the new entry shows up through the reload in onResume.
     */
    private fun setupClickListeners() {
        btnFilter.setOnClickListener {
            showFilterDialog()
        }
        
        btnCreateEntry.setOnClickListener {
            // Navigate to create journal entry activity
            val intent = Intent(this, CreateJournalEntryActivity::class.java)
            startActivity(intent)
        }
        
        btnCreateFirstEntry.setOnClickListener {
            // Navigate to create journal entry activity
            val intent = Intent(this, CreateJournalEntryActivity::class.java)
            startActivity(intent)
        }
        
        btnCreateSampleData.setOnClickListener {
            Log.d("JournalList", "Sample data button clicked - creating sample data")
            createSampleData()
        }
        
        btnRemoveSampleData.setOnClickListener {
            Log.d("JournalList", "Remove sample data button clicked")
            showRemoveSampleDataConfirmation()
        }
        
        btnPrintAll.setOnClickListener {
            printAllJournalEntries()
        }
        
        btnShareAll.setOnClickListener {
            shareAllJournalEntries()
        }
        
        // Add long-click listener for quick access to sample data creation
        btnFilter.setOnLongClickListener {
            // Returning true consumes the long press, so no ordinary click fires after it.
            Log.d("JournalList", "Long click detected on filter button - creating sample data")
            createSampleData()
            true
        }
    }

    /**
     * Both collectors run in lifecycleScope until the activity is destroyed and are not paused
     * while it is in the background.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            // Filters, reloads and deletions only need to change what the view model emits; the
            // screen redraws from scratch on each emission.
            viewModel.journalEntries.collect { entries ->
                updateJournalEntriesDisplay(entries)
            }
        }
        
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                
                // Handle error messages
                if (state.error != null) {
                    Toast.makeText(this@JournalEntryListActivity, state.error, Toast.LENGTH_LONG).show()
                    // Clearing the error right after the toast stops the same message from being
                    // shown again when uiState emits for another reason, such as a loading change.
                    viewModel.clearError()
                }
                
                // Handle success messages
                if (state.successMessage != null) {
                    Toast.makeText(this@JournalEntryListActivity, state.successMessage, Toast.LENGTH_LONG).show()
                    // The same clear-after-show rule applies to success messages.
                    viewModel.clearSuccessMessage()
                }
            }
        }
    }

    /**
     * Thin wrapper over the parameterless view-model load, used by onCreate, onResume, the
     * deletion result and sample creation.
     */
    private fun loadJournalEntries() {
        Log.d("JournalList", "Loading all journal entries")
        // Load all journal entries by default
        viewModel.loadJournalEntries()
    }

    /**
     * Builds a fresh dialog on every call, so the date fields always start empty while the type
     * radio is restored from selectedEntryType. On Apply a full date range wins over the type.
     * With both dates filled the type is ignored, with only one date filled both dates are
     * ignored, and ALL with no range loads everything.
     */
    private fun showFilterDialog() {
        // Show filter dialog with entry type and date range options
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_filter_journal_entries_simple, null)
        
        val radioGroupEntryType = dialogView.findViewById<RadioGroup>(R.id.radioGroupEntryType)
        val radioAll = dialogView.findViewById<RadioButton>(R.id.radioAll)
        val radioSales = dialogView.findViewById<RadioButton>(R.id.radioSales)
        val radioPurchase = dialogView.findViewById<RadioButton>(R.id.radioPurchase)
        val radioPayment = dialogView.findViewById<RadioButton>(R.id.radioPayment)
        val radioExpense = dialogView.findViewById<RadioButton>(R.id.radioExpense)
        val radioManual = dialogView.findViewById<RadioButton>(R.id.radioManual)
        val radioSample = dialogView.findViewById<RadioButton>(R.id.radioSample)
        val etStartDate = dialogView.findViewById<EditText>(R.id.etStartDate)
        val etEndDate = dialogView.findViewById<EditText>(R.id.etEndDate)
        val btnStartDatePicker = dialogView.findViewById<Button>(R.id.btnStartDatePicker)
        val btnEndDatePicker = dialogView.findViewById<Button>(R.id.btnEndDatePicker)

        // Set current selection
        when (selectedEntryType) {
            "ALL" -> radioAll.isChecked = true
            "SALES" -> radioSales.isChecked = true
            "PURCHASE" -> radioPurchase.isChecked = true
            "PAYMENT" -> radioPayment.isChecked = true
            "EXPENSE" -> radioExpense.isChecked = true
            "MANUAL" -> radioManual.isChecked = true
            "SAMPLE" -> radioSample.isChecked = true
        }

        // Handle radio group selection
        radioGroupEntryType.setOnCheckedChangeListener { _, checkedId ->
            selectedEntryType = when (checkedId) {
                // Any id not listed here falls back to ALL, which also covers an unchecked group
                // reporting -1.
                R.id.radioAll -> "ALL"
                R.id.radioSales -> "SALES"
                R.id.radioPurchase -> "PURCHASE"
                R.id.radioPayment -> "PAYMENT"
                R.id.radioExpense -> "EXPENSE"
                R.id.radioManual -> "MANUAL"
                R.id.radioSample -> "SAMPLE"
                else -> "ALL"
            }
        }

        // Setup date picker buttons
        btnStartDatePicker.setOnClickListener {
            // The picker buttons and the fields themselves open the same picker, and each one
            // writes only into its own field.
            showDatePicker(etStartDate)
        }
        
        btnEndDatePicker.setOnClickListener {
            showDatePicker(etEndDate)
        }
        
        // Also setup click listeners for the EditText fields
        etStartDate.setOnClickListener {
            showDatePicker(etStartDate)
        }
        
        etEndDate.setOnClickListener {
            showDatePicker(etEndDate)
        }

        // AlertDialog buttons set by the builder already dismiss the dialog after their handler
        // runs; the explicit dismiss calls repeat that.
        AlertDialog.Builder(this)
            .setTitle("Filter Journal Entries")
            .setView(dialogView)
            .setPositiveButton("Apply") { dialog, _ ->
                val startDate = etStartDate.text.toString()
                val endDate = etEndDate.text.toString()
                
                Log.d("JournalFilter", "Filter applied - Type: $selectedEntryType, Start: $startDate, End: $endDate")
                
                // Apply filters based on date range and entry type
                if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
                    // Filter by date range
                    Log.d("JournalFilter", "Filtering by date range")
                    // Both strings are in the yyyy-MM-dd shape that showDatePicker writes, and
                    // they are passed to the view model unchanged.
                    viewModel.loadJournalEntriesByDateRange(startDate, endDate)
                } else if (selectedEntryType != "ALL") {
                    // Filter by entry type
                    Log.d("JournalFilter", "Filtering by type: $selectedEntryType")
                    viewModel.loadJournalEntriesByType(selectedEntryType)
                } else {
                    // Reset to show all journal entries
                    Log.d("JournalFilter", "Loading all entries")
                    viewModel.loadJournalEntries()
                }
                dialog.dismiss()
            }
            .setNeutralButton("Clear") { dialog, _ ->
                selectedEntryType = "ALL"
                // Clear resets the type and reloads everything; the date fields are not emptied,
                // but they go away with the dialog anyway.
                viewModel.loadJournalEntries()
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Always opens on today's date, whatever the field already holds. DatePickerDialog reports
     * months from 0, hence the +1: a month index of 0 and day 7 are written as 01 and 07,
     * zero-padded into the yyyy-MM-dd shape. Locale.US keeps the digits ASCII whatever the device
     * locale is.
     */
    private fun showDatePicker(dateField: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DATE)

        val datePickerDialog = DatePickerDialog(
            this,
            { _, selectedYear, selectedMonth, selectedDay ->
                val date = String.format(Locale.US, "%04d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay)
                dateField.setText(date)
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * Each row gets a fresh item_journal_entry view. Tapping the row opens the detail screen
     * through detailActivityLauncher with the entry's id. The row's share button offers the format
     * dialog for that single entry.
     */
    fun updateJournalEntriesDisplay(entries: List<JournalEntryEntity>) {
        Log.d("JournalDisplay", "Updating display with ${entries.size} entries")
        
        // Clearing first means rows from the previous emission never linger, even when the new
        // list is empty.
        llJournalEntries.removeAllViews()
        
        if (entries.isEmpty()) {
            Log.d("JournalDisplay", "No entries found, showing empty state")
            // Show empty state
            llJournalEntries.visibility = View.GONE
            llEmptyState.visibility = View.VISIBLE
        } else {
            Log.d("JournalDisplay", "Showing ${entries.size} entries")
            // Show journal entries list
            llJournalEntries.visibility = View.VISIBLE
            llEmptyState.visibility = View.GONE
            
            entries.forEach { entry ->
                val entryView = LayoutInflater.from(this).inflate(R.layout.item_journal_entry, null)
                
                // Set journal entry data
                val tvEntryNumber = entryView.findViewById<TextView>(R.id.tvEntryNumber)
                val tvEntryType = entryView.findViewById<TextView>(R.id.tvEntryType)
                val tvDescription = entryView.findViewById<TextView>(R.id.tvDescription)
                val tvDate = entryView.findViewById<TextView>(R.id.tvDate)
                val tvAmount = entryView.findViewById<TextView>(R.id.tvAmount)
                val tvStatus = entryView.findViewById<TextView>(R.id.tvStatus)
                val tvBalanced = entryView.findViewById<TextView>(R.id.tvBalanced)
                val btnShareEntry = entryView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btnShareEntry)
                
                tvEntryNumber.text = entry.entryNumber
                tvEntryType.text = entry.entryType
                tvDescription.text = entry.description
                tvDate.text = "Date: ${entry.entryDate}"
                // Only the debit total is shown as the entry's amount, with two decimals.
                tvAmount.text = "Amount: ${String.format("%.2f", entry.totalDebit)}"
                tvStatus.text = "Status: ${entry.status}"
                // The check or cross mark comes from the entity's isBalanced flag; nothing is
                // recomputed here.
                tvBalanced.text = if (entry.isBalanced) "✓ Balanced" else "✗ Unbalanced"
                
                // Color coding for different entry types
                tvEntryType.setTextColor(getColorForEntryType(entry.entryType))
                
                // Color coding for status
                tvStatus.setTextColor(getColorForStatus(entry.status))
                
                // Balance indicator
                tvBalanced.setTextColor(if (entry.isBalanced) getColor(R.color.primary_color) else getColor(R.color.error_color_journal))
                
                entryView.setOnClickListener {
                    // Navigate to journal entry detail view
                    val intent = Intent(this, JournalEntryDetailActivity::class.java)
                    intent.putExtra("entry_id", entry.id)
                    // Launching through the registered launcher, not startActivity, is what lets a
                    // deletion result reach the reload callback.
                    detailActivityLauncher.launch(intent)
                }
                
                btnShareEntry.setOnClickListener {
                    // Handle share action for this specific entry
                    shareSingleJournalEntry(entry)
                }
                
                llJournalEntries.addView(entryView)
            }
        }
    }

    /**
     * Exact, case-sensitive match: SALES and PAYMENT share the primary color, while MANUAL, SAMPLE
     * and any other type fall back to dark gray.
     */
    private fun getColorForEntryType(entryType: String): Int {
        return when (entryType) {
            "SALES" -> getColor(R.color.primary_color)
            "PURCHASE" -> getColor(R.color.secondary_color)
            "PAYMENT" -> getColor(R.color.primary_color)
            "EXPENSE" -> getColor(R.color.error_color_journal)
            else -> getColor(R.color.gray_dark)
        }
    }

    /**
     * Only POSTED, DRAFT and CANCELLED get distinct colors; because the comparison is exact, a
     * status in any other spelling or case gets gray.
     */
    private fun getColorForStatus(status: String): Int {
        return when (status) {
            "POSTED" -> getColor(R.color.primary_color)
            "DRAFT" -> getColor(R.color.secondary_color)
            "CANCELLED" -> getColor(R.color.error_color_journal)
            else -> getColor(R.color.gray_dark)
        }
    }

    /**
     * Adds one two-line entry for each of SALES, PURCHASE, PAYMENT, EXPENSE and MANUAL, each with
     * equal debit and credit: 100, 50, 30, 25 and 15. The calls run in order inside one coroutine,
     * and the toast and refresh follow the fifth call. The catch sees only exceptions thrown by
     * these calls themselves. No entry of type SAMPLE is created here, although the filter offers
     * that type.
     */
    private fun createSampleData() {
        Log.d("JournalList", "Starting sample data creation")
        lifecycleScope.launch {
            try {
                Log.d("JournalList", "Creating sample entries for testing filters")
                
                // Create SALES sample
                val salesLines = listOf(
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 1,
                        accountName = "Cash Account",
                        accountCode = "CASH001",
                        debitAmount = 100.0,
                        creditAmount = 0.0,
                        description = "Sample sales entry"
                    ),
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 2,
                        accountName = "Sales Revenue",
                        accountCode = "REV001",
                        debitAmount = 0.0,
                        creditAmount = 100.0,
                        description = "Sales revenue"
                    )
                )
                Log.d("JournalList", "Creating SALES entry")
                // Debits account 1 and credits account 2 by 100 each, so the entry balances.
                viewModel.createSampleJournalEntryWithType("SALES", "Sample SALES Entry", salesLines)
                
                // Create PURCHASE sample
                val purchaseLines = listOf(
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 3,
                        accountName = "Inventory",
                        accountCode = "INV001",
                        debitAmount = 50.0,
                        creditAmount = 0.0,
                        description = "Sample purchase entry"
                    ),
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 4,
                        accountName = "Accounts Payable",
                        accountCode = "AP001",
                        debitAmount = 0.0,
                        creditAmount = 50.0,
                        description = "Amount owed"
                    )
                )
                Log.d("JournalList", "Creating PURCHASE entry")
                // Inventory is debited and Accounts Payable (account 4) credited by 50.
                viewModel.createSampleJournalEntryWithType("PURCHASE", "Sample PURCHASE Entry", purchaseLines)
                
                // Create PAYMENT sample
                val paymentLines = listOf(
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 4,
                        accountName = "Accounts Payable",
                        accountCode = "AP001",
                        debitAmount = 30.0,
                        creditAmount = 0.0,
                        description = "Payment made"
                    ),
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 1,
                        accountName = "Cash Account",
                        accountCode = "CASH001",
                        debitAmount = 0.0,
                        creditAmount = 30.0,
                        description = "Cash paid"
                    )
                )
                Log.d("JournalList", "Creating PAYMENT entry")
                // Debits account 4 by 30 against cash, so after the purchase sample 50 - 30 = 20
                // remains credited to payables.
                viewModel.createSampleJournalEntryWithType("PAYMENT", "Sample PAYMENT Entry", paymentLines)
                
                // Create EXPENSE sample
                val expenseLines = listOf(
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 6,
                        accountName = "Operating Expenses",
                        accountCode = "EXP001",
                        debitAmount = 25.0,
                        creditAmount = 0.0,
                        description = "Sample expense"
                    ),
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 1,
                        accountName = "Cash Account",
                        accountCode = "CASH001",
                        debitAmount = 0.0,
                        creditAmount = 25.0,
                        description = "Cash paid for expense"
                    )
                )
                Log.d("JournalList", "Creating EXPENSE entry")
                // Operating Expenses (account 6) is debited 25 and cash credited 25.
                viewModel.createSampleJournalEntryWithType("EXPENSE", "Sample EXPENSE Entry", expenseLines)
                
                // Create MANUAL sample
                val manualLines = listOf(
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 7,
                        accountName = "Office Supplies",
                        accountCode = "OFF001",
                        debitAmount = 15.0,
                        creditAmount = 0.0,
                        description = "Sample manual entry"
                    ),
                    com.bs.erp.pos.data.model.JournalEntryLine(
                        accountId = 1,
                        accountName = "Cash Account",
                        accountCode = "CASH001",
                        debitAmount = 0.0,
                        creditAmount = 15.0,
                        description = "Cash paid for supplies"
                    )
                )
                Log.d("JournalList", "Creating MANUAL entry")
                // After all five samples, account 1 has 100 debited and 30 + 25 + 15 = 70
                // credited.
                viewModel.createSampleJournalEntryWithType("MANUAL", "Sample MANUAL Entry", manualLines)
                
                Toast.makeText(this@JournalEntryListActivity, "Sample data created for testing filters", Toast.LENGTH_LONG).show()
                
                // Refresh the list to show sample data
                loadJournalEntries()
            } catch (e: Exception) {
                Toast.makeText(this@JournalEntryListActivity, "Error creating sample data: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showRemoveSampleDataConfirmation() {
        AlertDialog.Builder(this)
            .setTitle("Remove Sample Data")
            .setMessage("Are you sure you want to remove all sample journal entries? This action cannot be undone.")
            .setPositiveButton("Remove") { dialog, _ ->
                Log.d("JournalList", "User confirmed removal of sample data")
                // Deletion runs only from the confirmed Remove button; the view model decides
                // which entries count as sample entries, and its result arrives through uiState
                // and the list flow.
                viewModel.deleteSampleJournalEntries()
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
    
    /**
     * Uses the list as it stands when tapped, so it prints what the last load or filter produced.
     * An empty list only shows a snackbar.
     */
    private fun printAllJournalEntries() {
        lifecycleScope.launch {
            try {
                // Get current journal entries from ViewModel
                val currentEntries = viewModel.journalEntries.value
                if (currentEntries.isNotEmpty()) {
                    // Show printer selection dialog
                    showPrinterSelectionDialog(currentEntries)
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "No journal entries to print",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error preparing vouchers: ${e.message}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * Plain-text report used by the Text share option. groupBy keeps types in order of first
     * appearance, and each type's total sums totalDebit. Two SALES entries of 100 and 40 print
     * SALES: 2 entries, Total: 140.00.
     */
    private suspend fun generateAllVouchersContent(entries: List<JournalEntryEntity>): String {
        return buildString {
            appendLine("JOURNAL ENTRIES SUMMARY")
            appendLine("=".repeat(60))
            // The timestamp uses the device's default locale and time zone.
            appendLine("Generated on: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
            appendLine("Total Entries: ${entries.size}")
            appendLine()
            
            // Group entries by type
            val entriesByType = entries.groupBy { it.entryType }
            
            // Summary by type
            appendLine("ENTRIES BY TYPE")
            appendLine("-".repeat(30))
            entriesByType.forEach { (type, typeEntries) ->
                val totalAmount = typeEntries.sumOf { it.totalDebit }
                appendLine("$type: ${typeEntries.size} entries, Total: ${String.format("%.2f", totalAmount)}")
            }
            appendLine()
            
            // Individual entries
            entries.forEach { entry ->
                appendLine("ENTRY: ${entry.entryNumber}")
                appendLine("-".repeat(40))
                appendLine("Type: ${entry.entryType}")
                appendLine("Date: ${entry.entryDate}")
                appendLine("Description: ${entry.description}")
                appendLine("Amount: ${String.format("%.2f", entry.totalDebit)}")
                appendLine("Status: ${entry.status}")
                // Printed only when both reference type and id are set; if either one is null the
                // line is left out.
                if (entry.referenceId != null && entry.referenceType != null) {
                    appendLine("Reference: ${entry.referenceType} #${entry.referenceId}")
                }
                appendLine()
            }
            
            appendLine("=".repeat(60))
            appendLine("End of Journal Entries Summary")
        }
    }
    
    /**
     * Print here only previews the text in a dialog, and Share sends it as plain text; Cancel has
     * a null handler and just closes the dialog.
     */
    private fun showPrintAllDialog(content: String) {
        AlertDialog.Builder(this)
            .setTitle("Print All Journal Entries")
            .setMessage("Print summary of all journal entries?")
            .setPositiveButton("Print") { _, _ ->
                showVoucherPreview(content)
            }
            .setNegativeButton("Share") { _, _ ->
                shareVoucher(content, "All Journal Entries")
            }
            .setNeutralButton("Cancel", null)
            .create()
            .show()
    }
    
    /**
     * Shows the whole report as the dialog message, with no pagination.
     */
    private fun showVoucherPreview(content: String) {
        AlertDialog.Builder(this)
            .setTitle("Journal Entries Preview")
            .setMessage(content)
            .setPositiveButton("OK", null)
            .create()
            .show()
    }
    
    /**
     * Sends the text through the system chooser; the subject always carries the Journal Entries
     * prefix.
     */
    private fun shareVoucher(content: String, title: String) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, content)
            putExtra(Intent.EXTRA_SUBJECT, "Journal Entries - $title")
            type = "text/plain"
        }
        startActivity(Intent.createChooser(shareIntent, "Share Journal Entries"))
    }
    
    /**
     * The dialog is not cancelable, so back and outside taps do nothing and only the three buttons
     * close it. Each printer button dismisses first, then starts its path with the same entry
     * list. The catch covers inflation failures and missing ids in dialog_printer_selection.
     */
    private fun showPrinterSelectionDialog(entries: List<JournalEntryEntity>) {
        try {
            // Create and inflate the printer selection dialog layout
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_printer_selection, null)
            
            // Get references to dialog components
            val thermalPrinterButton = dialogView.findViewById<MaterialButton>(R.id.thermal_printer_button)
            val a4PrinterButton = dialogView.findViewById<MaterialButton>(R.id.a4_printer_button)
            val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancel_button)
            
            val dialog = MaterialAlertDialogBuilder(this)
                .setTitle("Select Printer")
                .setMessage("Choose the type of printer to use:")
                .setView(dialogView)
                .setCancelable(false)
                .create()
            
            // Set up button listeners
            thermalPrinterButton.setOnClickListener {
                dialog.dismiss()
                printToThermalPrinter(entries)
            }
            
            a4PrinterButton.setOnClickListener {
                dialog.dismiss()
                printToA4Printer(entries)
            }
            
            cancelButton.setOnClickListener {
                dialog.dismiss()
            }
            
            dialog.show()
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error opening printer dialog: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * The connection test only checks whether a printer handle exists. Without one the connect
     * screen opens and nothing prints, so the user has to choose thermal printing again after
     * connecting.
     */
    private fun printToThermalPrinter(entries: List<JournalEntryEntity>) {
        try {
            // Check if printer is connected
            if (!isPrinterConnected()) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Printer not connected. Opening printer connection page...",
                    Snackbar.LENGTH_SHORT
                ).show()
                openPrinterConnectPage()
                return
            }
            
            Snackbar.make(
                findViewById(android.R.id.content),
                "Printing to thermal printer...",
                Snackbar.LENGTH_SHORT
            ).show()
            
            // The text is built first and then turned into printer bytes; both steps run on the
            // main thread.
            val content = generateThermalPrinterContent(entries)
            printToThermalPrinterDevice(content)
            
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error printing to thermal printer: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * The outer catch covers only the snackbar and the coroutine launch, while failures inside
     * generation or opening land in the inner catch. A file that exists but has zero length counts
     * as a failure.
     */
    private fun printToA4Printer(entries: List<JournalEntryEntity>) {
        try {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Creating A4 PDF for printing...",
                Snackbar.LENGTH_SHORT
            ).show()
            
            lifecycleScope.launch {
                try {
                    val pdfFile = generateA4Pdf(entries)
                    if (pdfFile.exists() && pdfFile.length() > 0) {
                        openPdfForPrinting(pdfFile)
                    } else {
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            "A4 PDF creation failed",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Error preparing A4 print: ${e.message}",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error preparing A4 print: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Only tests the shared printer handle for null; it does not talk to the device.
     */
    private fun isPrinterConnected(): Boolean {
        return try {
            Rongta.rtPrinter != null
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * If the connect activity cannot be started, for example because it is not declared in the
     * manifest, the error ends in a snackbar instead of a crash.
     */
    private fun openPrinterConnectPage() {
        try {
            val intent = Intent(this, RongtaPrinterConnectActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error opening printer connection page: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Receipt-width text: the rules are 32 characters wide, and each per-type summary takes two
     * lines. Only the first 10 entries are listed in full. With 13 entries the other three become
     * one line reading ... and 3 more. Long numbers or types are not wrapped here, so any line
     * breaking is left to the printer.
     */
    private fun generateThermalPrinterContent(entries: List<JournalEntryEntity>): String {
        return buildString {
            appendLine("JOURNAL ENTRIES")
            appendLine("=".repeat(32))  // Thermal printer width
            appendLine("Date: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())}")
            appendLine("Total: ${entries.size} entries")
            appendLine()
            
            // Group by type
            val entriesByType = entries.groupBy { it.entryType }
            
            // Summary by type
            appendLine("SUMMARY BY TYPE")
            appendLine("-".repeat(20))
            entriesByType.forEach { (type, typeEntries) ->
                val totalAmount = typeEntries.sumOf { it.totalDebit }
                // Type with count and the total go on separate lines to keep each line short on
                // narrow paper.
                appendLine("$type: ${typeEntries.size}")
                appendLine("Total: ${String.format("%.2f", totalAmount)}")
            }
            appendLine()
            
            // Individual entries (limited to fit thermal printer)
            entries.take(10).forEach { entry ->  // Limit to first 10 entries to fit in thermal printer
                appendLine("${entry.entryNumber}")
                appendLine("${entry.entryType} - ${entry.entryDate}")
                appendLine("${String.format("%.2f", entry.totalDebit)}")
                appendLine("-".repeat(20))
            }
            
            if (entries.size > 10) {
                appendLine("... and ${entries.size - 10} more")
            }
            
            appendLine("=".repeat(32))
            appendLine("End of Journal Entries")
        }
    }
    
    /**
     * Centers every line, applies one print mode to the whole text, then appends a paper cut.
     * Because appendLine ends the text with a line break, split leaves a final empty element, so
     * one extra blank line is sent before the cut.
     */
    private fun printToThermalPrinterDevice(content: String) {
        try {
            // Create ESC/POS commands for thermal printer
            val escCommand = EscCommand()
            escCommand.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            escCommand.addSelectPrintModes(
                EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF
            )
            
            // Add content to command
            val lines = content.split("\n")
            for (line in lines) {
                escCommand.addText(line + "\n")
            }
            
            escCommand.addCutPaper(1)
            // EscCommand collects boxed bytes; toTypedArray plus ArrayUtils.toPrimitive unboxes
            // them into the ByteArray that printInRongta sends.
            val printData = ArrayUtils.toPrimitive(escCommand.command.toTypedArray())
            
            // Print using Rongta printer
            if (printInRongta(printData)) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Journal entries printed successfully",
                    Snackbar.LENGTH_SHORT
                ).show()
            } else {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Please connect printer first",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error printing: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * True only means the handle existed and writeMsgAsync returned without throwing; the write is
     * asynchronous, so completion is not confirmed here. A null handle gives false, which the
     * caller reports as not connected.
     */
    private fun printInRongta(bytes: ByteArray): Boolean {
        return try {
            Rongta.rtPrinter?.let {
                it.writeMsgAsync(bytes)
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
    
    /**
     * Draws A4 pages of 595 by 842 points (72 per inch), starting each page at y = 50, with the
     * title centered at x = 297, about half the width. The header moves y by 40, 20 and 30, the
     * summary heading by 25, each type by 20, then 20 more and 25 for the entries heading. With
     * three types the first entry starts at y = 270. The file name carries the current time in
     * milliseconds.
     */
    private suspend fun generateA4Pdf(entries: List<JournalEntryEntity>): File {
        val fileName = "Journal_Entries_${System.currentTimeMillis()}.pdf"
        val file = File(getExternalFilesDir(null), fileName)
        
        val document = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 size in points
        var page = document.startPage(pageInfo)
        var canvas = page.canvas
        
        // Set up paint objects
        val titlePaint = Paint().apply {
            color = Color.BLACK
            textSize = 24f
            isFakeBoldText = true
            textAlign = Paint.Align.CENTER
        }
        
        val headerPaint = Paint().apply {
            color = Color.BLACK
            textSize = 14f
            isFakeBoldText = true
        }
        
        val bodyPaint = Paint().apply {
            color = Color.BLACK
            textSize = 12f
        }
        
        val smallPaint = Paint().apply {
            color = Color.BLACK
            textSize = 10f
        }
        
        // Baseline of the next line to draw, in points from the page top; every drawText below
        // advances it.
        var yPosition = 50f
        
        // Draw background
        canvas.drawColor(Color.WHITE)
        
        // Draw title
        canvas.drawText("JOURNAL ENTRIES REPORT", 297f, yPosition, titlePaint)
        yPosition += 40f
        
        // Draw summary info
        canvas.drawText("Generated on: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())}", 50f, yPosition, bodyPaint)
        yPosition += 20f
        canvas.drawText("Total Entries: ${entries.size}", 50f, yPosition, bodyPaint)
        yPosition += 30f
        
        // Group by type and draw summary
        val entriesByType = entries.groupBy { it.entryType }
        
        canvas.drawText("SUMMARY BY TYPE", 50f, yPosition, headerPaint)
        yPosition += 25f
        
        entriesByType.forEach { (type, typeEntries) ->
            val totalAmount = typeEntries.sumOf { it.totalDebit }
            canvas.drawText("$type: ${typeEntries.size} entries, Total: ${String.format("%.2f", totalAmount)}", 70f, yPosition, bodyPaint)
            yPosition += 20f
        }
        yPosition += 20f
        
        // Draw individual entries
        canvas.drawText("INDIVIDUAL ENTRIES", 50f, yPosition, headerPaint)
        yPosition += 25f
        
        // The page break is tested before each entry, not before each line. An entry takes 75
        // points, or 90 with a reference, so one that starts at y = 750 ends by 840, just inside
        // the 842-point page.
        entries.forEach { entry ->
            if (yPosition > 750f) { // Start new page if needed
                document.finishPage(page)
                page = document.startPage(pageInfo)
                canvas = page.canvas
                canvas.drawColor(Color.WHITE)
                yPosition = 50f
            }
            
            canvas.drawText("Entry: ${entry.entryNumber}", 50f, yPosition, headerPaint)
            yPosition += 20f
            canvas.drawText("Type: ${entry.entryType} | Date: ${entry.entryDate}", 70f, yPosition, bodyPaint)
            yPosition += 15f
            canvas.drawText("Description: ${entry.description}", 70f, yPosition, bodyPaint)
            yPosition += 15f
            canvas.drawText("Amount: ${String.format("%.2f", entry.totalDebit)} | Status: ${entry.status}", 70f, yPosition, bodyPaint)
            yPosition += 15f
            if (entry.referenceId != null && entry.referenceType != null) {
                canvas.drawText("Reference: ${entry.referenceType} #${entry.referenceId}", 70f, yPosition, smallPaint)
                yPosition += 15f
            }
            yPosition += 10f
        }
        
        // The last page must be finished before writeTo, because PdfDocument refuses to write
        // while a page is still open.
        document.finishPage(page)
        
        // Save PDF to file
        // The caller treats the file as usable only when it exists and is non-empty, which is
        // checked after this returns.
        try {
            // use closes the stream, and the finally closes the document even when writing throws,
            // releasing the document's native resources.
            FileOutputStream(file).use { fileOutputStream ->
                document.writeTo(fileOutputStream)
            }
        } finally {
            document.close()
        }
        
        return file
    }
    
    /**
     * The authority must match a FileProvider declared for this package, with the external files
     * directory among its paths, or getUriForFile throws. Read access is granted through the
     * intent flag. If no installed app handles application/pdf, startActivity throws, and the same
     * catch reports both failures.
     */
    private fun openPdfForPrinting(pdfFile: File) {
        try {
            val uri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                pdfFile
            )
            
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            startActivity(intent)
            
            // Confirms only that a viewer was started, not that anything was printed.
            Snackbar.make(
                findViewById(android.R.id.content),
                "PDF opened for printing",
                Snackbar.LENGTH_SHORT
            ).show()
            
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error opening PDF for printing: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Shares from the same current view-model list as printing, so after a filter only the
     * filtered entries are offered.
     */
    private fun shareAllJournalEntries() {
        lifecycleScope.launch {
            try {
                // Get current journal entries from ViewModel
                val currentEntries = viewModel.journalEntries.value
                if (currentEntries.isNotEmpty()) {
                    showShareFormatDialog(currentEntries)
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "No journal entries to share",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error preparing share: ${e.message}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * Wraps the single entry in a list so it goes through the same format dialog; the one-element
     * list changes the subject and title used later.
     */
    private fun shareSingleJournalEntry(entry: JournalEntryEntity) {
        showShareFormatDialog(listOf(entry))
    }
    
    /**
     * The builder wires PDF, Excel and CSV, but the buttons are rewired after show(), because
     * getButton returns non-null only once the dialog is shown. The final mapping is positive =
     * Excel (XLS), neutral = Text and negative = PDF.
     */
    private fun showShareFormatDialog(entries: List<JournalEntryEntity>) {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Share Journal Entries")
            .setMessage("Choose the format to share:")
            .setPositiveButton("PDF") { dialog, _ ->
                dialog.dismiss()
                shareAsPdf(entries)
            }
            .setNeutralButton("Excel (XLS)") { dialog, _ ->
                dialog.dismiss()
                shareAsExcel(entries)
            }
            .setNegativeButton("CSV") { dialog, _ ->
                dialog.dismiss()
                shareAsCsv(entries)
            }
            .create()
        
        dialog.show()
        
        // Add a third option button for text
        val textButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        if (textButton != null) {
            textButton.text = "Text"
            // Setting the button's own listener replaces the dialog's handler, including its
            // automatic dismissal, so each replacement calls dismiss itself.
            textButton.setOnClickListener {
                dialog.dismiss()
                shareAsText(entries)
            }
        }
        
        // Reorder buttons to show PDF and Excel prominently
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        if (positiveButton != null) {
            positiveButton.text = "Excel (XLS)"
            positiveButton.setOnClickListener {
                dialog.dismiss()
                shareAsExcel(entries)
            }
        }
        
        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        if (negativeButton != null) {
            negativeButton.text = "PDF"
            negativeButton.setOnClickListener {
                dialog.dismiss()
                shareAsPdf(entries)
            }
        }
    }
    
    /**
     * Builds the same A4 report used for printing and shares it; a missing or empty file is
     * reported instead of shared.
     */
    private fun shareAsPdf(entries: List<JournalEntryEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Generating PDF...",
                    Snackbar.LENGTH_SHORT
                ).show()
                
                val pdfFile = generateA4Pdf(entries)
                if (pdfFile.exists() && pdfFile.length() > 0) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "PDF generated successfully, opening share dialog...",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    
                    // Share the PDF file directly
                    sharePdfFile(pdfFile, entries)
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "PDF generation failed - file empty or missing",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error generating PDF: ${e.message}",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }
    
    /**
     * The subject names the entry number when exactly one entry is shared. The read grant on the
     * inner intent lets the chosen app open the content URI, and the success snackbar appears once
     * the chooser starts, before any app has received the file.
     */
    private fun sharePdfFile(pdfFile: File, entries: List<JournalEntryEntity>) {
        try {
            val uri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                pdfFile
            )
            
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, if (entries.size == 1) {
                    "Journal Entry - ${entries.first().entryNumber}"
                } else {
                    "Journal Entries Report"
                })
                putExtra(Intent.EXTRA_TEXT, "Please find attached journal entries report.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            val chooserIntent = Intent.createChooser(shareIntent, "Share Journal Entries")
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chooserIntent)
            
            Snackbar.make(
                findViewById(android.R.id.content),
                "PDF shared successfully",
                Snackbar.LENGTH_SHORT
            ).show()
            
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error sharing PDF: ${e.message}",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
    
    /**
     * Writes comma-separated text to a .csv file through generateExcelFile and shares it as
     * text/csv under the Excel label.
     */
    private fun shareAsExcel(entries: List<JournalEntryEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Generating Excel...",
                    Snackbar.LENGTH_SHORT
                ).show()
                
                val excelFile = generateExcelFile(entries)
                if (excelFile.exists() && excelFile.length() > 0) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Excel generated successfully, opening share dialog...",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    
                    // Share the Excel file
                    shareFile(excelFile, "text/csv", "Journal Entries Report")
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Excel generation failed - file empty or missing",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error generating Excel: ${e.message}",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }
    
    /**
     * Shares the report-style CSV with summary rows, unlike the single table behind the Excel
     * option.
     */
    private fun shareAsCsv(entries: List<JournalEntryEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Generating CSV...",
                    Snackbar.LENGTH_SHORT
                ).show()
                
                val csvFile = generateCsvFile(entries)
                if (csvFile.exists() && csvFile.length() > 0) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "CSV generated successfully, opening share dialog...",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    
                    // Share the CSV file
                    shareFile(csvFile, "text/csv", "Journal Entries Report")
                } else {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "CSV generation failed - file empty or missing",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error generating CSV: ${e.message}",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }
    
    /**
     * Text sharing goes through shareVoucher, so nothing is written to disk.
     */
    private fun shareAsText(entries: List<JournalEntryEntity>) {
        lifecycleScope.launch {
            try {
                val fullContent = generateAllVouchersContent(entries)
                val title = if (entries.size == 1) {
                    "Journal Entry - ${entries.first().entryNumber}"
                } else {
                    "All Journal Entries"
                }
                shareVoucher(fullContent, title)
            } catch (e: Exception) {
                Snackbar.make(
                    findViewById(android.R.id.content),
                    "Error generating text: ${e.message}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    /**
     * One header row, then one row per entry. Only the description is quoted, with inner quotes
     * doubled, so Paid "A" becomes "Paid ""A""". Other fields are written as they are, null
     * reference fields become empty cells, and amounts use Double.toString, so 100 appears as
     * 100.0.
     */
    private suspend fun generateExcelFile(entries: List<JournalEntryEntity>): File {
        val fileName = "Journal_Entries_${System.currentTimeMillis()}.csv"
        val file = File(getExternalFilesDir(null), fileName)
        
        val csvContent = buildString {
            // Header
            appendLine("Entry Number,Entry Type,Entry Date,Description,Total Debit,Total Credit,Status,Reference Type,Reference ID")
            
            // Data rows
            entries.forEach { entry ->
                appendLine("${entry.entryNumber},${entry.entryType},${entry.entryDate},\"${entry.description.replace("\"", "\"\"")}\",${entry.totalDebit},${entry.totalCredit},${entry.status},${entry.referenceType ?: ""},${entry.referenceId ?: ""}")
            }
        }
        
        // writeText uses UTF-8 and replaces any file with the same name.
        file.writeText(csvContent)
        return file
    }
    
    /**
     * A report rather than a single table. It starts with a title row, generation-time and count
     * rows, then a per-type summary whose third cell holds Total: and a two-decimal sum. After a
     * blank row comes the entry table with an extra quoted Notes column, where null notes become
     * an empty quoted cell.
     */
    private suspend fun generateCsvFile(entries: List<JournalEntryEntity>): File {
        val fileName = "Journal_Entries_${System.currentTimeMillis()}.csv"
        val file = File(getExternalFilesDir(null), fileName)
        
        val csvContent = buildString {
            // Header
            appendLine("Journal Entries Report")
            appendLine("Generated on,${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())}")
            appendLine("Total Entries,${entries.size}")
            appendLine("")
            
            // Group by type
            val entriesByType = entries.groupBy { it.entryType }
            
            // Summary by type
            appendLine("SUMMARY BY TYPE")
            entriesByType.forEach { (type, typeEntries) ->
                val totalAmount = typeEntries.sumOf { it.totalDebit }
                // The summary cells put the unit and label inside the values, so 2 entries and
                // Total: 140.00 arrive as text, not numbers.
                appendLine("$type,${typeEntries.size} entries,Total: ${String.format("%.2f", totalAmount)}")
            }
            appendLine("")
            
            // Individual entries
            appendLine("INDIVIDUAL ENTRIES")
            appendLine("Entry Number,Entry Type,Entry Date,Description,Total Debit,Total Credit,Status,Reference Type,Reference ID,Notes")
            entries.forEach { entry ->
                appendLine("${entry.entryNumber},${entry.entryType},${entry.entryDate},\"${entry.description.replace("\"", "\"\"")}\",${entry.totalDebit},${entry.totalCredit},${entry.status},${entry.referenceType ?: ""},${entry.referenceId ?: ""},\"${(entry.notes ?: "").replace("\"", "\"\"")}\"")
            }
        }
        
        file.writeText(csvContent)
        return file
    }
    
    /**
     * Shows a snackbar before and after building the URI, then opens the chooser, and the grant
     * flag lets the chosen app read the file. getUriForFile throws when the file lies outside the
     * provider's configured paths; the catch reports that with a long snackbar.
     */
    private fun shareFile(file: File, mimeType: String, subject: String) {
        try {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Creating share intent for file: ${file.name}",
                Snackbar.LENGTH_SHORT
            ).show()
            
            val uri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                file
            )
            
            Snackbar.make(
                findViewById(android.R.id.content),
                "File URI created: $uri",
                Snackbar.LENGTH_SHORT
            ).show()
            
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, "Please find attached the $subject.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            val chooserIntent = Intent.createChooser(shareIntent, "Share $subject")
            startActivity(chooserIntent)
            
            Snackbar.make(
                findViewById(android.R.id.content),
                "Share chooser opened successfully",
                Snackbar.LENGTH_SHORT
            ).show()
            
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content),
                "Error sharing file: ${e.message}",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }
}
