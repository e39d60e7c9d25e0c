/*
 * Shows one journal entry, chosen by the "entry_id" intent extra. The user can post, reverse,
 * cancel or delete it, print a voucher, or share the voucher as a file or as text. onCreate binds
 * the views, wires the buttons and starts three collectors on the view model's flows; selecting
 * the entry in the view model makes those flows emit, which fills the header, rebuilds the line
 * list and shows or hides the action buttons. Print and share read the flows' current values
 * instead of loading again, so they can only proceed after the entry has arrived. Every voucher
 * format is built from the same entry and lines: padded plain text, a one-page A4 PDF drawn on a
 * canvas, or comma-separated files written to app-specific external storage and shared through a
 * FileProvider URI.
 */
package com.bs.erp.pos.ui.journal

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.pos.data.entity.JournalEntryEntity
import com.bs.erp.pos.data.entity.JournalEntryLineEntity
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
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Hilt injects into this screen. The view model comes from a ViewModelProvider scoped to this
 * activity, so it outlives configuration changes while the screen is open.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class JournalEntryDetailActivity : Hilt_JournalEntryDetailActivity() {
    
    /**
     * These lateinit views are assigned in initViews; reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardHeader: CardView
    private lateinit var cardSummary: CardView
    private lateinit var cardActions: CardView
    private lateinit var llJournalLines: LinearLayout
    private lateinit var btnPrintVoucher: MaterialButton
    private lateinit var btnShareVoucher: MaterialButton
    /**
     * Made visible on Loading and hidden on Error and on any state the when does not match; the
     * Success branch hands the state to DetailStateCollector instead of touching it here.
     */
    lateinit var progressBar: ProgressBar
    
    /**
     * Assigned in setupViewModel, which must run before observeViewModel and before any button is
     * tapped, since both use it.
     */
    lateinit var viewModel: JournalEntryViewModel
    /**
     * A value of -1 means no id was passed; loadJournalEntry then selects nothing, but the action
     * buttons still pass whatever value is stored here.
     */
    private var entryId: Int = -1
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_journal_entry_detail)
        
        // The id is read before any listener is attached, so every click handler and
        // loadJournalEntry see the final value.
        entryId = intent.getIntExtra("entry_id", -1)
        
        // initViews has to run first: setupClickListeners attaches to btnPrintVoucher and
        // btnShareVoucher, and the collectors write to progressBar and llJournalLines.
        initViews()
        setupToolbar()
        setupViewModel()
        setupClickListeners()
        // Collectors start before the entry is selected, so the screen reacts to the first result
        // that selection produces.
        observeViewModel()
        
        loadJournalEntry()
    }
    
    private fun initViews() {
        cardHeader = findViewById(R.id.cardHeader)
        cardSummary = findViewById(R.id.cardSummary)
        cardActions = findViewById(R.id.cardActions)
        llJournalLines = findViewById(R.id.llJournalLines)
        progressBar = findViewById(R.id.progressBar)
        btnPrintVoucher = findViewById(R.id.btnPrintVoucher)
        btnShareVoucher = findViewById(R.id.btnShareVoucher)
    }
    
    private fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        
        // The navigation icon finishes the activity directly, so it does not go through
        // onSupportNavigateUp or any parent activity.
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(JournalEntryViewModel::class.java)
    }
    
    /**
     * Reverse, Post and Cancel are shown or hidden by status in updateActionButtons; nothing in
     * this class hides Delete, so it is available for every status.
     */
    private fun setupClickListeners() {
        findViewById<Button>(R.id.btnReverse).setOnClickListener {
            showReverseDialog()
        }
        
        findViewById<Button>(R.id.btnPost).setOnClickListener {
            // Posting sends the status string straight to the view model and has no confirmation
            // step, unlike reverse, cancel and delete.
            viewModel.updateJournalEntryStatus(entryId, "POSTED")
        }
        
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            showCancelConfirmationDialog()
        }
        
        findViewById<Button>(R.id.btnDelete).setOnClickListener {
            showDeleteConfirmationDialog()
        }
        
        // Print Voucher button
        btnPrintVoucher.setOnClickListener {
            printJournalVoucher()
        }
        
        // Share Voucher button
        btnShareVoucher.setOnClickListener {
            shareJournalVoucher()
        }
    }
    
    /**
     * Each flow gets its own coroutine in lifecycleScope. The collectors run independently and are
     * cancelled when the activity is destroyed. They are not limited to the STARTED state, so
     * updates also apply while the screen is in the background.
     */
    private fun observeViewModel() {
        // Observe selected journal entry
        lifecycleScope.launch {
            // A null entry is ignored, so the last displayed entry stays on screen if the
            // selection becomes null.
            viewModel.selectedJournalEntry.collect { entry ->
                entry?.let { updateEntryDisplay(it) }
            }
        }
        
        // Observe journal entry lines
        lifecycleScope.launch {
            // Each emission clears and rebuilds the whole line list; an empty list leaves the
            // container empty.
            viewModel.journalEntryLines.collect { lines ->
                updateJournalLinesDisplay(lines)
            }
        }
        
        // Observe UI state
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    is JournalEntryUiState.Loading -> {
                        progressBar.visibility = View.VISIBLE
                    }
                    is JournalEntryUiState.Success -> {
                        // A new DetailStateCollector is built with this activity for every Success
                        // emission.
                        DetailStateCollector(this@JournalEntryDetailActivity).emit(state)
                    }
                    is JournalEntryUiState.Error -> {
                        progressBar.visibility = View.GONE
                        // This Snackbar is anchored to the view with id main, while the voucher
                        // paths below anchor to android.R.id.content.
                        Snackbar.make(findViewById(R.id.main), "Error: ${state.message}", Snackbar.LENGTH_LONG).show()
                    }
                    else -> {
                        progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }
    
    private fun loadJournalEntry() {
        if (entryId != -1) {
            viewModel.selectJournalEntry(entryId)
        }
    }
    
    /**
     * Writes every header field on each emission and recolors the type, status and balance text.
     * Totals use "%.2f" with the default locale, so 1234.5 shows as 1234.50, or with a comma
     * separator in locales that use one.
     */
    fun updateEntryDisplay(entry: JournalEntryEntity) {
        findViewById<TextView>(R.id.tvEntryNumber).text = entry.entryNumber
        findViewById<TextView>(R.id.tvEntryType).text = entry.entryType
        findViewById<TextView>(R.id.tvDescription).text = entry.description
        findViewById<TextView>(R.id.tvDate).text = entry.entryDate
        findViewById<TextView>(R.id.tvTotalDebit).text = String.format("%.2f", entry.totalDebit)
        findViewById<TextView>(R.id.tvTotalCredit).text = String.format("%.2f", entry.totalCredit)
        findViewById<TextView>(R.id.tvStatus).text = entry.status
        findViewById<TextView>(R.id.tvBalanced).text = if (entry.isBalanced) "Yes" else "No"
        
        // Set colors for different fields
        findViewById<TextView>(R.id.tvEntryType).setTextColor(
            getColorForEntryType(entry.entryType)
        )
        findViewById<TextView>(R.id.tvStatus).setTextColor(
            getColorForStatus(entry.status)
        )
        findViewById<TextView>(R.id.tvBalanced).setTextColor(
            if (entry.isBalanced) getColor(R.color.primary_color) else getColor(R.color.error_color_journal)
        )
        
        // Show reference if available
        if (entry.referenceId != null && entry.referenceType != null) {
            findViewById<TextView>(R.id.tvReference).text = "${entry.referenceType} #${entry.referenceId}"
            findViewById<TextView>(R.id.tvReference).visibility = View.VISIBLE
        }
        
        // Show notes if available
        if (entry.notes != null) {
            findViewById<TextView>(R.id.tvNotes).text = "Notes: ${entry.notes}"
            findViewById<TextView>(R.id.tvNotes).visibility = View.VISIBLE
        }
        
        // Update action buttons based on status
        updateActionButtons(entry)
    }
    
    /**
     * Statuses are compared as exact strings. POSTED shows Reverse and Cancel, DRAFT shows only
     * Post, and any other value, such as CANCELLED, hides all three.
     */
    private fun updateActionButtons(entry: JournalEntryEntity) {
        // Show/hide buttons based on entry status
        findViewById<Button>(R.id.btnReverse).visibility = 
            if (entry.status == "POSTED") View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnPost).visibility = 
            if (entry.status == "DRAFT") View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btnCancel).visibility = 
            if (entry.status == "POSTED") View.VISIBLE else View.GONE
    }
    
    /**
     * Builds one item_journal_line view per line and appends them in list order. Each view is
     * inflated with no parent, so the LinearLayout gives it default layout params when it is
     * added.
     */
    fun updateJournalLinesDisplay(lines: List<JournalEntryLineEntity>) {
        llJournalLines.removeAllViews()
        
        lines.forEach { line ->
            val lineView = LayoutInflater.from(this).inflate(R.layout.item_journal_line, null)
            
            // The account text joins code and name; for example, code 1010 and name Cash give
            // "1010 - Cash".
            lineView.findViewById<TextView>(R.id.tvAccountInfo).text = 
                "${line.accountCode} - ${line.accountName}"
            
            if (line.description != null) {
                lineView.findViewById<TextView>(R.id.tvDescription).text = line.description
                lineView.findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
            }
            
            // Amounts of zero or less leave the item layout's own state for that text view. A line
            // with debit 150 and credit 0 shows only "Debit: 150.00".
            if (line.debitAmount > 0) {
                lineView.findViewById<TextView>(R.id.tvDebitAmount).text = 
                    "Debit: ${String.format("%.2f", line.debitAmount)}"
                lineView.findViewById<TextView>(R.id.tvDebitAmount).visibility = View.VISIBLE
            }
            
            if (line.creditAmount > 0) {
                lineView.findViewById<TextView>(R.id.tvCreditAmount).text = 
                    "Credit: ${String.format("%.2f", line.creditAmount)}"
                lineView.findViewById<TextView>(R.id.tvCreditAmount).visibility = View.VISIBLE
            }
            
            // Hide delete button for view mode
            lineView.findViewById<ImageButton>(R.id.btnDelete).visibility = View.GONE
            
            llJournalLines.addView(lineView)
        }
    }
    
    /**
     * Reuses the add-line dialog layout as a one-field reason prompt. Every sibling of etAccountId
     * except the description field is hidden, so the result depends on that field sharing
     * etAccountId's parent.
     */
    private fun showReverseDialog() {
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_journal_line, null)
        
        val etReason = view.findViewById<EditText>(R.id.etDescription)
        
        // Hide other fields for reversal
        view.findViewById<View>(R.id.etAccountId).parent.let { parent ->
            if (parent is ViewGroup) {
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    // Children are compared by identity with the reason field; every other child
                    // of that parent, including etAccountId itself, is set to GONE.
                    if (child != etReason) {
                        child.visibility = View.GONE
                    }
                }
            }
        }
        
        etReason.hint = "Reason for reversal"
        
        builder.setTitle("Reverse Journal Entry")
            .setView(view)
            .setPositiveButton("Reverse") { _, _ ->
                val reason = etReason.text.toString()
                // The reason is sent as typed, even if it is empty; no check is made here.
                viewModel.reverseJournalEntry(entryId, reason)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showDeleteConfirmationDialog() {
        AlertDialog.Builder(this)
            .setTitle("Delete Journal Entry")
            .setMessage("Are you sure you want to delete this journal entry? This action cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                viewModel.deleteJournalEntry(entryId)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showCancelConfirmationDialog() {
        // Reads the flow's current value synchronously; before the entry loads, the message falls
        // back to "this journal entry".
        val entry = viewModel.selectedJournalEntry.value
        val entryNumber = entry?.entryNumber ?: "this journal entry"
        
        AlertDialog.Builder(this)
            .setTitle("Cancel Journal Entry")
            .setMessage("Are you sure you want to cancel $entryNumber? This will change the status to CANCELLED.")
            .setPositiveButton("Yes, Cancel") { _, _ ->
                viewModel.updateJournalEntryStatus(entryId, "CANCELLED")
            }
            .setNegativeButton("No, Keep Active", null)
            .show()
    }
    
    /**
     * SALES and PAYMENT share the primary color, EXPENSE uses the error color, and any unlisted
     * type falls back to gray_dark.
     */
    private fun getColorForEntryType(entryType: String): Int {
        return when (entryType) {
            "SALES" -> getColor(R.color.primary_color)
            "PAYMENT" -> getColor(R.color.primary_color)
            "EXPENSE" -> getColor(R.color.error_color_journal)
            "PURCHASE" -> getColor(R.color.secondary_color)
            else -> getColor(R.color.gray_dark)
        }
    }
    
    /**
     * Colors follow the same status strings that updateActionButtons checks; an unknown status is
     * shown in gray_dark.
     */
    private fun getColorForStatus(status: String): Int {
        return when (status) {
            "DRAFT" -> getColor(R.color.secondary_color)
            "POSTED" -> getColor(R.color.primary_color)
            "CANCELLED" -> getColor(R.color.error_color_journal)
            else -> getColor(R.color.gray_dark)
        }
    }
    
    /**
     * Nothing in this block suspends, so it runs on the main thread straight through to the
     * printer dialog. The coroutine allows the early return@launch exit.
     */
    private fun printJournalVoucher() {
        lifecycleScope.launch {
            try {
                // Get the current journal entry data
                val entry = viewModel.selectedJournalEntry.value
                val lines = viewModel.journalEntryLines.value
                
                // Both current values must be present; the entry remains null until
                // selectJournalEntry has produced one.
                if (entry == null || lines == null) {
                    Snackbar.make(findViewById(android.R.id.content), "Unable to load journal entry data", Snackbar.LENGTH_SHORT).show()
                    return@launch
                }
                
                // Show printer selection dialog
                showPrinterSelectionDialog(entry, lines)
                
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error preparing voucher: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Same guard as printJournalVoucher, followed by the format choice instead of the printer
     * choice.
     */
    private fun shareJournalVoucher() {
        lifecycleScope.launch {
            try {
                // Get the current journal entry data
                val entry = viewModel.selectedJournalEntry.value
                val lines = viewModel.journalEntryLines.value
                
                if (entry == null || lines == null) {
                    Snackbar.make(findViewById(android.R.id.content), "Unable to load journal entry data", Snackbar.LENGTH_SHORT).show()
                    return@launch
                }
                
                // Show share format selection dialog
                showShareFormatDialog(entry, lines)
                
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error preparing voucher: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Builds the fixed-width text voucher used for both thermal printing and plain-text sharing.
     * Each line ends with a newline, including the last, and the current time is stamped at the
     * bottom.
     */
    private fun generateVoucherContent(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>): String {
        val content = StringBuilder()
        
        // Header
        content.appendLine("JOURNAL ENTRY VOUCHER")
        content.appendLine("=".repeat(50))
        content.appendLine()
        
        // Entry details
        content.appendLine("Entry Number: ${entry.entryNumber}")
        content.appendLine("Entry Type: ${entry.entryType}")
        content.appendLine("Date: ${entry.entryDate}")
        content.appendLine("Description: ${entry.description}")
        content.appendLine("Status: ${entry.status}")
        content.appendLine()
        
        // Reference information
        if (entry.referenceId != null && entry.referenceType != null) {
            content.appendLine("Reference: ${entry.referenceType} #${entry.referenceId}")
        }
        
        if (entry.notes != null) {
            content.appendLine("Notes: ${entry.notes}")
        }
        
        content.appendLine()
        content.appendLine("JOURNAL ENTRY LINES")
        content.appendLine("-".repeat(50))
        
        // Table header
        content.appendLine("${"Account".padEnd(20)} ${"Debit".padEnd(15)} ${"Credit".padEnd(15)} ${"Description".padEnd(20)}")
        content.appendLine("-".repeat(50))
        
        // Table rows
        lines.forEach { line ->
            val accountName = line.accountName.padEnd(20)
            val debitAmount = String.format("%.2f", line.debitAmount).padEnd(15)
            val creditAmount = String.format("%.2f", line.creditAmount).padEnd(15)
            val description = (line.description ?: "").padEnd(20)
            
            content.appendLine("$accountName $debitAmount $creditAmount $description")
        }
        
        content.appendLine("-".repeat(50))
        // Totals come from the entry's stored totalDebit and totalCredit, not from summing the
        // lines, and the description column is left empty.
        val total = "TOTAL".padEnd(20) + " " + String.format("%.2f", entry.totalDebit).padEnd(15) + " " + String.format("%.2f", entry.totalCredit).padEnd(15)
        content.appendLine(total)
        content.appendLine()
        
        // Summary
        content.appendLine("SUMMARY")
        content.appendLine("-".repeat(20))
        content.appendLine("Total Debit: ${String.format("%.2f", entry.totalDebit)}")
        content.appendLine("Total Credit: ${String.format("%.2f", entry.totalCredit)}")
        content.appendLine("Balanced: ${if (entry.isBalanced) "Yes" else "No"}")
        content.appendLine()
        
        // Footer
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        content.appendLine("Generated on: $currentDate")
        content.appendLine("=".repeat(50))
        
        return content.toString()
    }
    
    private fun showPrinterSelectionDialog(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        // The dialog's item index selects the handler below, so the order of this array must match
        // the when branches.
        val options = arrayOf("Thermal Printer", "A4 Printer")

        MaterialAlertDialogBuilder(this)
            .setTitle("Select Printer Type")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> printToThermalPrinter(entry, lines)
                    1 -> printToA4Printer(entry, lines)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showShareFormatDialog(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        // Indices 0 to 3 map to PDF, Excel, CSV and text in this order; a reorder here must be
        // mirrored in the when below.
        val options = arrayOf("PDF Document", "Excel File", "CSV File", "Text File")

        MaterialAlertDialogBuilder(this)
            .setTitle("Select Share Format")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> shareAsPdf(entry, lines)
                    1 -> shareAsExcel(entry, lines)
                    2 -> shareAsCsv(entry, lines)
                    3 -> shareAsText(entry, lines)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Checks only that Rongta.rtPrinter is non-null. If it is null, the method opens the connect
     * screen and returns without printing, so the user has to tap Print again after connecting.
     */
    private fun printToThermalPrinter(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        try {
            // Check if printer is connected
            if (!isPrinterConnected()) {
                Snackbar.make(findViewById(android.R.id.content), "Printer not connected. Opening printer connection page...", Snackbar.LENGTH_SHORT).show()
                // Open printer connection page
                openPrinterConnectPage()
                return
            }

            // Print directly to thermal printer
            Snackbar.make(findViewById(android.R.id.content), "Printing to thermal printer...", Snackbar.LENGTH_SHORT).show()
            val voucherContent = generateVoucherContent(entry, lines)
            printToThermalPrinterDevice(voucherContent)
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error printing to thermal printer: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The outer try covers only the Snackbar and the launch. Failures while building or opening
     * the PDF are caught by the inner try inside the coroutine.
     */
    private fun printToA4Printer(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        try {
            Snackbar.make(findViewById(android.R.id.content), "Creating A4 PDF for printing...", Snackbar.LENGTH_SHORT).show()

            // Generate A4 PDF using coroutines
            lifecycleScope.launch {
                try {
                    val pdfFile = generateA4Pdf(entry, lines)

                    // A missing or zero-byte file counts as a failure, so the PDF is opened only
                    // when writing produced content.
                    if (pdfFile.exists() && pdfFile.length() > 0) {
                        // Open PDF for printing
                        openPdfForPrinting(pdfFile)
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "A4 PDF creation failed", Snackbar.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Snackbar.make(findViewById(android.R.id.content), "Error preparing A4 print: ${e.message}", Snackbar.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error preparing A4 print: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Turns the voucher text into printer command bytes with EscCommand: center justification, the
     * given print modes, each text line, then a paper cut. All failures become a Snackbar instead
     * of propagating.
     */
    private fun printToThermalPrinterDevice(content: String) {
        try {
            val escCommand = EscCommand()
            escCommand.addSelectJustification(EscCommand.JUSTIFICATION.CENTER)
            escCommand.addSelectPrintModes(
                EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF
            )

            // Split content into lines and add to command
            val lines = content.split("\n")
            for (line in lines) {
                escCommand.addText("$line\n")
            }

            escCommand.addCutPaper(1)

            // command holds boxed Byte values; they go through a typed array and
            // ArrayUtils.toPrimitive to get the ByteArray the printer write takes.
            val sendData = escCommand.command

            // Send to printer
            if (printInRongta(ArrayUtils.toPrimitive(sendData.toTypedArray()))) {
                Snackbar.make(findViewById(android.R.id.content), "Journal entry printed successfully", Snackbar.LENGTH_SHORT).show()
            } else {
                Snackbar.make(findViewById(android.R.id.content), "Please connect printer first", Snackbar.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error printing: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns false when Rongta.rtPrinter is null or the write throws, and true otherwise.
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
     * The only test is a non-null printer reference; it does not probe the device.
     */
    private fun isPrinterConnected(): Boolean {
        return try {
            Rongta.rtPrinter != null
        } catch (e: Exception) {
            false
        }
    }

    private fun openPrinterConnectPage() {
        try {
            // Opens the printer connection screen on top; this activity is not finished, so
            // backing out of that screen returns here.
            val intent = Intent(this, RongtaPrinterConnectActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error opening printer connection page: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Draws one fixed page and writes it to app-specific external storage. The name carries
     * entryNumber and the current millisecond time, so each call creates a new file. It is
     * declared suspend but calls nothing that suspends, so it runs on the caller's thread, which
     * is the main thread from lifecycleScope.
     */
    private suspend fun generateA4Pdf(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>): File {
        val fileName = "Journal_Entry_${entry.entryNumber}_${System.currentTimeMillis()}.pdf"
        val file = File(getExternalFilesDir(null), fileName)

        val pdfDocument = android.graphics.pdf.PdfDocument()
        // 595 by 842 points is the A4 size at 72 points per inch; the page is numbered 1 and is
        // the only page.
        val pageInfo = android.graphics.pdf.PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 size
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas

        // Background
        canvas.drawColor(android.graphics.Color.WHITE)

        // Title
        val titlePaint = android.graphics.Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 24f
            isFakeBoldText = true
            textAlign = android.graphics.Paint.Align.CENTER
        }

        val headerPaint = android.graphics.Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 14f
            isFakeBoldText = true
        }

        val textPaint = android.graphics.Paint().apply {
            color = android.graphics.Color.BLACK
            textSize = 12f
        }

        // y marks the text baseline and only grows. With no reference or notes it reaches 155 for
        // Status, 195 for the lines heading, 220 for the column headers and 240 for the first line
        // item, then adds 15 per line.
        var yPosition = 50f

        // Draw title
        canvas.drawText("JOURNAL ENTRY VOUCHER", 297f, yPosition, titlePaint)
        yPosition += 40f

        // Draw entry details
        canvas.drawText("Entry Number: ${entry.entryNumber}", 50f, yPosition, headerPaint)
        yPosition += 20f
        canvas.drawText("Entry Type: ${entry.entryType}", 50f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Date: ${entry.entryDate}", 50f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Description: ${entry.description}", 50f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Status: ${entry.status}", 50f, yPosition, textPaint)
        yPosition += 20f

        // Reference information
        if (entry.referenceId != null && entry.referenceType != null) {
            canvas.drawText("Reference: ${entry.referenceType} #${entry.referenceId}", 50f, yPosition, textPaint)
            yPosition += 15f
        }

        if (entry.notes != null) {
            canvas.drawText("Notes: ${entry.notes}", 50f, yPosition, textPaint)
            yPosition += 15f
        }

        yPosition += 20f

        // Draw table header
        canvas.drawText("JOURNAL ENTRY LINES", 50f, yPosition, headerPaint)
        yPosition += 25f

        // Table headers
        canvas.drawText("Account", 50f, yPosition, headerPaint)
        // Header x positions 50, 200, 300 and 400 match the row offsets below: start at 50, then
        // add 150, 100 and 100.
        canvas.drawText("Debit", 200f, yPosition, headerPaint)
        canvas.drawText("Credit", 300f, yPosition, headerPaint)
        canvas.drawText("Description", 400f, yPosition, headerPaint)
        yPosition += 20f

        // Draw line items
        lines.forEach { line ->
            var xPosition = 50f
            canvas.drawText(line.accountName, xPosition, yPosition, textPaint)
            xPosition += 150f
            canvas.drawText(String.format("%.2f", line.debitAmount), xPosition, yPosition, textPaint)
            xPosition += 100f
            canvas.drawText(String.format("%.2f", line.creditAmount), xPosition, yPosition, textPaint)
            xPosition += 100f
            // Text is drawn at a single position with no wrapping, so long descriptions extend
            // past the page edge and are not shown.
            canvas.drawText(line.description ?: "", xPosition, yPosition, textPaint)
            yPosition += 15f
        }

        yPosition += 20f

        // Draw totals
        canvas.drawText("TOTAL", 50f, yPosition, headerPaint)
        canvas.drawText(String.format("%.2f", entry.totalDebit), 200f, yPosition, headerPaint)
        canvas.drawText(String.format("%.2f", entry.totalCredit), 300f, yPosition, headerPaint)
        yPosition += 30f

        // Summary
        canvas.drawText("SUMMARY", 50f, yPosition, headerPaint)
        yPosition += 20f
        canvas.drawText("Total Debit: ${String.format("%.2f", entry.totalDebit)}", 70f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Total Credit: ${String.format("%.2f", entry.totalCredit)}", 70f, yPosition, textPaint)
        yPosition += 15f
        canvas.drawText("Balanced: ${if (entry.isBalanced) "Yes" else "No"}", 70f, yPosition, textPaint)

        // Footer
        yPosition += 30f
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        canvas.drawText("Generated on: $currentDate", 50f, yPosition, textPaint)

        // The page must be finished before writeTo; close in the finally block releases the
        // document even if writing the file throws.
        pdfDocument.finishPage(page)

        // Save to file
        try {
            FileOutputStream(file).use { outputStream ->
                pdfDocument.writeTo(outputStream)
            }
        } finally {
            pdfDocument.close()
        }

        return file
    }

    /**
     * Hands the PDF to an app that handles ACTION_VIEW for application/pdf; printing itself is
     * left to that app. getUriForFile needs a provider with the authority packageName +
     * ".fileprovider" whose paths cover the file, or it throws, and the catch below handles that.
     */
    private fun openPdfForPrinting(file: File) {
        try {
            val fileUri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/pdf")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)

            // Shown once startActivity returns; if no app can view PDFs, the exception lands in
            // the catch instead.
            Snackbar.make(findViewById(android.R.id.content), "PDF opened for printing", Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error opening PDF: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Generates a fresh PDF on every call and shares it only if the file has content; otherwise it
     * shows a failure Snackbar.
     */
    private fun shareAsPdf(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Generating PDF...", Snackbar.LENGTH_SHORT).show()

                // Generate A4 PDF using coroutine
                val pdfFile = generateA4Pdf(entry, lines)

                if (pdfFile.exists() && pdfFile.length() > 0) {
                    sharePdfFile(pdfFile, entry)
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "PDF generation failed", Snackbar.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error generating PDF: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Produces comma-separated text with a .csv name and shares it as text/csv. Compared with
     * shareAsCsv, the content lacks the reference, notes, totals row and timestamp.
     */
    private fun shareAsExcel(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Generating Excel...", Snackbar.LENGTH_SHORT).show()

                val excelFile = generateExcelFile(entry, lines)

                if (excelFile.exists() && excelFile.length() > 0) {
                    shareFile(excelFile, "text/csv", "Journal Entry - ${entry.entryNumber}")
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "Excel generation failed", Snackbar.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error generating Excel: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same flow as shareAsExcel, but uses the fuller generateCsvFile content.
     */
    private fun shareAsCsv(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        lifecycleScope.launch {
            try {
                Snackbar.make(findViewById(android.R.id.content), "Generating CSV...", Snackbar.LENGTH_SHORT).show()

                val csvFile = generateCsvFile(entry, lines)

                if (csvFile.exists() && csvFile.length() > 0) {
                    shareFile(csvFile, "text/csv", "Journal Entry - ${entry.entryNumber}")
                } else {
                    Snackbar.make(findViewById(android.R.id.content), "CSV generation failed", Snackbar.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error generating CSV: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sends the voucher text inline as EXTRA_TEXT; no file is written, and the chooser lets the
     * user pick the target app.
     */
    private fun shareAsText(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>) {
        lifecycleScope.launch {
            try {
                val voucherContent = generateVoucherContent(entry, lines)

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, voucherContent)
                    putExtra(Intent.EXTRA_SUBJECT, "Journal Entry Voucher - ${entry.entryNumber}")
                    type = "text/plain"
                }

                val chooser = Intent.createChooser(shareIntent, "Share Journal Voucher")
                startActivity(chooser)
            } catch (e: Exception) {
                Snackbar.make(findViewById(android.R.id.content), "Error sharing text: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shares the PDF through a content URI. FLAG_GRANT_READ_URI_PERMISSION gives the chosen app
     * temporary read access while the file stays in app-specific storage. The success Snackbar
     * appears as soon as the chooser opens, before the user picks a target.
     */
    private fun sharePdfFile(sourceFile: File, entry: JournalEntryEntity) {
        try {
            // Use FileProvider to share the PDF
            val fileUri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                sourceFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, fileUri)
                putExtra(Intent.EXTRA_SUBJECT, "Journal Entry - ${entry.entryNumber}")
                putExtra(Intent.EXTRA_TEXT, "Please find attached journal entry voucher.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(shareIntent, "Share Journal Entry")
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chooser)

            Snackbar.make(findViewById(android.R.id.content), "PDF shared successfully", Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error sharing PDF: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes the header block, then one row per line. Only descriptions are wrapped in double
     * quotes, and amounts use their default toString instead of "%.2f"; for example, account Cash
     * with debit 100 and no description becomes Cash,100.0,0.0,"".
     */
    private suspend fun generateExcelFile(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>): File {
        val fileName = "Journal_Entry_${entry.entryNumber}_${System.currentTimeMillis()}.csv"
        val file = File(getExternalFilesDir(null), fileName)

        // Create CSV content (Excel-compatible)
        val csvContent = buildString {
            appendLine("Journal Entry Report")
            appendLine("Entry Number,${entry.entryNumber}")
            appendLine("Entry Type,${entry.entryType}")
            appendLine("Date,${entry.entryDate}")
            appendLine("Description,${entry.description}")
            appendLine("Status,${entry.status}")
            appendLine("Total Debit,${entry.totalDebit}")
            appendLine("Total Credit,${entry.totalCredit}")
            appendLine("Balanced,${if (entry.isBalanced) "Yes" else "No"}")
            appendLine("")
            appendLine("Journal Entry Lines")
            appendLine("Account,Debit,Credit,Description")
            lines.forEach { line ->
                appendLine("${line.accountName},${line.debitAmount},${line.creditAmount},\"${line.description ?: ""}\"")
            }
        }

        // writeText replaces any existing file, though the timestamped name makes each file new.
        file.writeText(csvContent)
        return file
    }

    /**
     * Uses the same row layout as generateExcelFile. It adds optional Reference and Notes rows, a
     * TOTAL row whose empty fourth column keeps four fields, a summary block and a generation
     * timestamp.
     */
    private suspend fun generateCsvFile(entry: JournalEntryEntity, lines: List<JournalEntryLineEntity>): File {
        val fileName = "Journal_Entry_${entry.entryNumber}_${System.currentTimeMillis()}.csv"
        val file = File(getExternalFilesDir(null), fileName)

        // Create detailed CSV content
        val csvContent = buildString {
            appendLine("Journal Entry Report")
            appendLine("Entry Number,${entry.entryNumber}")
            appendLine("Entry Type,${entry.entryType}")
            appendLine("Date,${entry.entryDate}")
            appendLine("Description,${entry.description}")
            appendLine("Status,${entry.status}")
            appendLine("Total Debit,${entry.totalDebit}")
            appendLine("Total Credit,${entry.totalCredit}")
            appendLine("Balanced,${if (entry.isBalanced) "Yes" else "No"}")

            if (entry.referenceId != null && entry.referenceType != null) {
                appendLine("Reference,${entry.referenceType} #${entry.referenceId}")
            }

            if (entry.notes != null) {
                appendLine("Notes,${entry.notes}")
            }

            appendLine("")
            appendLine("Journal Entry Lines")
            appendLine("Account,Debit,Credit,Description")

            lines.forEach { line ->
                appendLine("${line.accountName},${line.debitAmount},${line.creditAmount},\"${line.description ?: ""}\"")
            }

            appendLine("")
            // The TOTAL row repeats the stored entry totals, so it matches the lines only if those
            // totals do.
            appendLine("TOTAL,${entry.totalDebit},${entry.totalCredit},")
            appendLine("")
            appendLine("SUMMARY")
            appendLine("Total Debit,${entry.totalDebit}")
            appendLine("Total Credit,${entry.totalCredit}")
            appendLine("Balanced,${if (entry.isBalanced) "Yes" else "No"}")

            val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            appendLine("")
            appendLine("Generated on,$currentDate")
        }

        file.writeText(csvContent)
        return file
    }

    /**
     * Generic attachment share used by both comma-separated formats. Unlike sharePdfFile, it adds
     * no FLAG_ACTIVITY_NEW_TASK to the chooser. The subject and the attachment text both use the
     * given title.
     */
    private fun shareFile(file: File, mimeType: String, title: String) {
        try {
            val fileUri = androidx.core.content.FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, fileUri)
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, "Please find attached the $title.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(shareIntent, "Share $title")
            startActivity(chooser)

            // This Snackbar appears when the chooser opens, not after the user finishes sharing.
            Snackbar.make(findViewById(android.R.id.content), "File ready for sharing", Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Snackbar.make(findViewById(android.R.id.content), "Error sharing file: ${e.message}", Snackbar.LENGTH_SHORT).show()
        }
    }
}
