/*
 * Lets a user build a manual journal entry from one-sided debit or credit lines and submit it to
 * JournalEntryViewModel with a status. Lines come in through a validating dialog, live in
 * journalLines, and are redrawn as rows with running totals after every change. updateSummary sets
 * the main button's enabled state and label, and the click handler reads that label to choose
 * between the draft and posted paths. The ViewModel's uiState drives the spinner and messages, and
 * a success message closes the screen. Lines are saved to the instance Bundle and restored in
 * onCreate.
 */
package com.bs.erp.pos.ui.journal

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bs.erp.R
import com.bs.erp.pos.data.model.JournalEntryLine
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class CreateJournalEntryActivity : Hilt_CreateJournalEntryActivity() {

    private lateinit var viewModel: JournalEntryViewModel
    private lateinit var etDescription: EditText
    private lateinit var tvTotalDebit: TextView
    private lateinit var tvTotalCredit: TextView
    private lateinit var tvDifference: TextView
    private lateinit var tvBalanceWarning: TextView
    private lateinit var tvLinesTitle: TextView
    private lateinit var llJournalLines: LinearLayout
    private lateinit var btnAddLine: Button
    private lateinit var btnCreateEntry: Button
    private lateinit var progressBar: ProgressBar

    /**
     * Single source for the rows, the totals and the submitted lines. It changes only through the
     * dialog's add and a row's delete, and each change is followed by a redraw and a summary
     * update.
     */
    private val journalLines = mutableListOf<JournalEntryLine>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_journal_entry)

        // Order matters: views must be bound before any setup touches them, and the ViewModel must
        // exist before observeViewModel collects from it.
        initViews()
        setupToolbar()
        setupViewModel()
        setupClickListeners()
        observeViewModel()

        // Lines added before a rotation or a process restore come back with the screen.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (savedInstanceState?.getSerializable("journal_lines") as? ArrayList<JournalEntryLine>)?.let {
            // Restoring goes through the same redraw and summary calls as an added line, so the
            // button's label and enabled state match the restored lines. Without saved state,
            // updateSummary is not run here, so the button keeps the layout's initial state until
            // the first change.
            journalLines.addAll(it)
            updateJournalLinesDisplay()
            updateSummary()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Wrapped in an ArrayList because putSerializable takes a Serializable and the restore
        // side casts back to ArrayList.
        outState.putSerializable("journal_lines", ArrayList(journalLines))
    }

    private fun initViews() {
        etDescription = findViewById(R.id.etDescription)
        tvTotalDebit = findViewById(R.id.tvTotalDebit)
        tvTotalCredit = findViewById(R.id.tvTotalCredit)
        tvDifference = findViewById(R.id.tvDifference)
        tvBalanceWarning = findViewById(R.id.tvBalanceWarning)
        tvLinesTitle = findViewById(R.id.tvLinesTitle)
        llJournalLines = findViewById(R.id.llJournalLines)
        btnAddLine = findViewById(R.id.btnAddLine)
        btnCreateEntry = findViewById(R.id.btnCreateEntry)
        progressBar = findViewById(R.id.progressBar)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun setupViewModel() {
        // ViewModelProvider(this) scopes the ViewModel to this activity, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProvider(this).get(JournalEntryViewModel::class.java)
    }

    private fun setupClickListeners() {
        btnAddLine.setOnClickListener {
            showAddLineDialog()
        }

        btnCreateEntry.setOnClickListener {
            // Depends on the exact text set in updateSummary: "Post Entry" is set only when the
            // lines are non-empty and balanced. Renaming the label there without changing it here
            // would send clicks to createJournalEntry.
            if (btnCreateEntry.text == "Post Entry") {
                postJournalEntry()
            } else {
                createJournalEntry()
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collected in lifecycleScope, so this runs until the activity is destroyed. Each
            // emitted state sets the spinner, then shows any error or success message.
            viewModel.uiState.collect { state ->
                progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                state.error?.let { error ->
                    Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show()
                    // The error is shown first, then cleared through the ViewModel right after.
                    viewModel.clearError()
                }

                state.successMessage?.let { message ->
                    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
                    viewModel.clearSuccessMessage()
                    // A success message shows a Snackbar and then ends the screen.
                    finish()
                }
            }
        }
    }

    private fun showAddLineDialog() {
        try {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_journal_line_simple, null)
            val etAccountId = dialogView.findViewById<EditText>(R.id.etAccountId)
            val etAccountName = dialogView.findViewById<EditText>(R.id.etAccountName)
            val etAccountCode = dialogView.findViewById<EditText>(R.id.etAccountCode)
            val etDebitAmount = dialogView.findViewById<EditText>(R.id.etDebitAmount)
            val etCreditAmount = dialogView.findViewById<EditText>(R.id.etCreditAmount)
            val etDescription = dialogView.findViewById<EditText>(R.id.etDescription)
            val tvValidationError = dialogView.findViewById<TextView>(R.id.tvValidationError)

            val dialog = AlertDialog.Builder(this)
                .setTitle("Add Journal Entry Line")
                .setView(dialogView)
                .setPositiveButton("Add", null)
                .setNegativeButton("Cancel", null)
                .create()

            // AlertDialog.getButton returns a button only after the dialog has been shown, so the
            // handler below has to be attached after this call.
            dialog.show()
            // Set after show so that a validation error keeps the dialog open with its message;
            // only an added line dismisses it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val accountIdText = etAccountId.text.toString()
                val accountName = etAccountName.text.toString()
                val accountCode = etAccountCode.text.toString()
                val debitAmountText = etDebitAmount.text.toString()
                val creditAmountText = etCreditAmount.text.toString()
                val description = etDescription.text.toString()

                // Blank or unparseable text becomes 0.0. For example, "abc" becomes 0.0 and then
                // fails the "either debit or credit" check rather than raising a parse error.
                val debitAmount = debitAmountText.toDoubleOrNull() ?: 0.0
                val creditAmount = creditAmountText.toDoubleOrNull() ?: 0.0

                // Non-numeric text such as "12a" becomes 0. The emptiness checks run first, so
                // only non-empty text that does not parse reaches the "greater than 0" check.
                val accountId = accountIdText.toIntOrNull() ?: 0

                // Validate inputs
                if (accountIdText.isEmpty()) {
                    showValidationError(tvValidationError, "Account ID is required")
                    return@setOnClickListener
                }

                if (accountName.isEmpty()) {
                    showValidationError(tvValidationError, "Account Name is required")
                    return@setOnClickListener
                }

                if (accountCode.isEmpty()) {
                    showValidationError(tvValidationError, "Account Code is required")
                    return@setOnClickListener
                }

                if (accountId <= 0) {
                    showValidationError(tvValidationError, "Account ID must be greater than 0")
                    return@setOnClickListener

                }

                // Example: debit 100 and credit blank passes this check and the next one, while
                // both blank fails here.
                if (debitAmount <= 0 && creditAmount <= 0) {
                    showValidationError(tvValidationError, "Either debit or credit amount must be greater than 0")
                    return@setOnClickListener
                }

                // Keeps each line one-sided, so a row shows either a Debit amount or a Credit
                // amount.
                if (debitAmount > 0 && creditAmount > 0) {
                    showValidationError(tvValidationError, "Cannot have both debit and credit amounts")
                    return@setOnClickListener
                }

                val journalLine = JournalEntryLine(
                    accountId = accountId,
                    accountName = accountName,
                    accountCode = accountCode,
                    debitAmount = debitAmount,
                    creditAmount = creditAmount,
                    description = description.takeIf { it.isNotEmpty() }
                )

                // The line is added and the screen redrawn before the dialog closes.
                addJournalLine(journalLine)
                dialog.dismiss()
            }
        } catch (e: Exception) {
            // Only catches failures while the dialog is built and shown. The button handler runs
            // later, outside this try.
            Toast.makeText(this, "Error showing dialog: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The message is replaced on each failed attempt and never hidden again. A successful add
     * dismisses the dialog instead.
     */
    private fun showValidationError(tvError: TextView, message: String) {
        tvError.text = message
        tvError.visibility = View.VISIBLE
    }

    private fun addJournalLine(journalLine: JournalEntryLine) {
        journalLines.add(journalLine)
        updateJournalLinesDisplay()
        updateSummary()

        // Ensure UI is updated
        llJournalLines.invalidate()
        llJournalLines.requestLayout()
    }

    private fun updateJournalLinesDisplay() {
        // Rebuilds every row from journalLines. Each delete handler captures its index at build
        // time, and that index stays valid because any removal triggers another full rebuild. For
        // example, deleting index 1 of three rows rebuilds two rows with indices 0 and 1.
        llJournalLines.removeAllViews()

        if (journalLines.isNotEmpty()) {
            tvLinesTitle.visibility = View.VISIBLE

            journalLines.forEachIndexed { index, line ->
                val lineView = LayoutInflater.from(this).inflate(R.layout.item_journal_line, null)

                val tvAccountInfo = lineView.findViewById<TextView>(R.id.tvAccountInfo)
                val tvDescription = lineView.findViewById<TextView>(R.id.tvDescription)
                val tvDebitAmount = lineView.findViewById<TextView>(R.id.tvDebitAmount)
                val tvCreditAmount = lineView.findViewById<TextView>(R.id.tvCreditAmount)
                val btnDelete = lineView.findViewById<ImageButton>(R.id.btnDelete)

                tvAccountInfo.text = "${line.accountCode} - ${line.accountName}"

                // The description view's text and visibility are set only for a non-null
                // description. Otherwise the layout's own visibility stands.
                line.description?.let {
                    tvDescription.text = it
                    tvDescription.visibility = View.VISIBLE
                }

                if (line.debitAmount > 0) {
                    // String.format uses the default locale. For example, 1234.5 shows as
                    // "1234.50", or with a comma decimal separator in some locales.
                    tvDebitAmount.text = "Debit: ${String.format("%.2f", line.debitAmount)}"
                    tvDebitAmount.visibility = View.VISIBLE
                }

                if (line.creditAmount > 0) {
                    tvCreditAmount.text = "Credit: ${String.format("%.2f", line.creditAmount)}"
                    tvCreditAmount.visibility = View.VISIBLE
                }

                btnDelete.setOnClickListener {
                    journalLines.removeAt(index)
                    updateJournalLinesDisplay()
                    updateSummary()
                    llJournalLines.invalidate()
                    llJournalLines.requestLayout()
                }

                llJournalLines.addView(lineView)
            }
        } else {
            tvLinesTitle.visibility = View.GONE
        }
    }

    private fun updateSummary() {
        // Example: a debit of 100.00 against credits of 60.00 and 40.00 gives totals of 100 and
        // 100 and a difference of 0, so the entry is balanced.
        val totalDebit = journalLines.sumOf { it.debitAmount }
        val totalCredit = journalLines.sumOf { it.creditAmount }
        val difference = totalDebit - totalCredit

        tvTotalDebit.text = String.format("%.2f", totalDebit)
        tvTotalCredit.text = String.format("%.2f", totalCredit)
        tvDifference.text = String.format("%.2f", difference)

        // Check if balanced, to the cent: sums of decimal amounts in binary floating point can
        // differ in their last bits.
        if (kotlin.math.abs(difference) < 0.01 && journalLines.isNotEmpty()) {
            // Taken only for a non-empty list balanced within a cent. For example, debits of 0.1
            // and 0.2 against a credit of 0.3 differ by about 5.5e-17 and count as balanced. The
            // non-empty test stops an empty list, whose difference is 0, from enabling posting.
            tvDifference.setTextColor(getColor(R.color.primary_color))
            tvBalanceWarning.visibility = View.GONE
            btnCreateEntry.isEnabled = true
            btnCreateEntry.text = "Post Entry"
            btnCreateEntry.setBackgroundColor(getColor(R.color.primary_color))
        } else {
            tvDifference.setTextColor(getColor(R.color.error_color_journal))
            tvBalanceWarning.visibility = View.VISIBLE
            // While disabled, the button carries the "Create Entry" label that routes clicks to
            // createJournalEntry.
            btnCreateEntry.isEnabled = false
            btnCreateEntry.text = "Create Entry"
            btnCreateEntry.setBackgroundColor(getColor(R.color.gray_dark))
        }
    }

    /**
     * Same checks as postJournalEntry, but submits with status "DRAFT". journalLines.toList()
     * passes a copy, so later edits on this screen do not change the submitted list.
     */
    private fun createJournalEntry() {
        val description = etDescription.text.toString()

        // Only an empty string is rejected, so a description of spaces passes.
        if (description.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please enter a description", Snackbar.LENGTH_LONG).show()
            return
        }

        if (journalLines.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please add at least one journal line", Snackbar.LENGTH_LONG).show()
            return
        }

        val totalDebit = journalLines.sumOf { it.debitAmount }
        val totalCredit = journalLines.sumOf { it.creditAmount }

        // Uses the same 0.01 threshold as updateSummary, so lines that enabled the button also
        // pass here.
        if (kotlin.math.abs(totalDebit - totalCredit) >= 0.01) {
            Snackbar.make(findViewById(android.R.id.content), "Journal entry must be balanced (debit = credit)", Snackbar.LENGTH_LONG).show()
            return
        }

        // Create journal entry as DRAFT
        viewModel.createManualJournalEntry(description, journalLines.toList(), status = "DRAFT")
    }

    /**
     * Repeats the description, non-empty and balance checks because it can be reached without
     * createJournalEntry. It then submits a copy of the lines with status "POSTED".
     */
    private fun postJournalEntry() {
        val description = etDescription.text.toString()

        if (description.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please enter a description", Snackbar.LENGTH_LONG).show()
            return
        }

        if (journalLines.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Please add at least one journal line", Snackbar.LENGTH_LONG).show()
            return
        }

        val totalDebit = journalLines.sumOf { it.debitAmount }
        val totalCredit = journalLines.sumOf { it.creditAmount }

        if (kotlin.math.abs(totalDebit - totalCredit) >= 0.01) {
            Snackbar.make(findViewById(android.R.id.content), "Journal entry must be balanced (debit = credit)", Snackbar.LENGTH_LONG).show()
            return
        }

        // Create journal entry as POSTED immediately
        viewModel.createManualJournalEntry(description, journalLines.toList(), status = "POSTED")
    }
}
