/*
 * Shows a form for recording one expense and hands the result back through a callback without
 * saving it. setupUI fills three spinners from fixed string arrays and wires the buttons. On the
 * add button, addExpense reads every field, checks the description and amount, and builds an
 * ExpenseEntity stamped with today's date. It passes the entity to onExpenseAdded and then
 * dismisses. Any exception while reading or building shows a toast, and the dialog stays open.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment
import com.bs.erp.R
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.utils.CurrencyUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The dialog only builds the entity; what happens to it afterwards is up to the caller's callback.
 */
class AddExpenseDialog(
    private val onExpenseAdded: (ExpenseEntity) -> Unit
) : DialogFragment() {

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The callback can't come back with it, so the recreated dialog closes.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the fragment is being recreated, so a freshly
        // shown dialog stays open.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_add_expense, container, false)
        setupUI(view)
        return view
    }

    private fun setupUI(view: View) {
        // Setup expense type spinner
        val expenseTypes = arrayOf("RENT", "UTILITIES", "SALARIES", "MARKETING", "MAINTENANCE", "OTHER")
        // Spinner entries are plain strings, and addExpense stores selectedItem.toString()
        // directly, so these spellings are the values saved on the entity.
        val expenseTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, expenseTypes)
        expenseTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AppCompatSpinner>(R.id.expenseTypeSpinner).adapter = expenseTypeAdapter

        // Setup category spinner
        val categories = arrayOf("Fixed", "Variable", "Operating", "Non-operating")
        val categoryAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, categories)
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AppCompatSpinner>(R.id.categorySpinner).adapter = categoryAdapter

        // Setup payment method spinner
        val paymentMethods = arrayOf("CASH", "BANK_TRANSFER", "CHEQUE", "CARD")
        val paymentMethodAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, paymentMethods)
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AppCompatSpinner>(R.id.paymentMethodSpinner).adapter = paymentMethodAdapter

        // Update amount field with correct currency symbol
        val amountEditText = view.findViewById<AppCompatEditText>(R.id.amountEditText)
        // Only the hint shows the currency symbol; the amount read back is the bare number typed.
        amountEditText.hint = "Amount (${CurrencyUtils.getCurrencySymbol(requireContext())})"

        view.findViewById<AppCompatButton>(R.id.btnAddExpense).setOnClickListener {
            addExpense(view)
        }

        view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    private fun addExpense(view: View) {
        try {
            val expenseType = view.findViewById<AppCompatSpinner>(R.id.expenseTypeSpinner).selectedItem.toString()
            val category = view.findViewById<AppCompatSpinner>(R.id.categorySpinner).selectedItem.toString()
            val description = view.findViewById<AppCompatEditText>(R.id.descriptionEditText).text.toString()
            val amount = view.findViewById<AppCompatEditText>(R.id.amountEditText).text.toString().toDouble()
            val paymentMethod = view.findViewById<AppCompatSpinner>(R.id.paymentMethodSpinner).selectedItem.toString()
            val vendorName = view.findViewById<AppCompatEditText>(R.id.vendorNameEditText).text.toString()
            val referenceNumber = view.findViewById<AppCompatEditText>(R.id.referenceNumberEditText).text.toString()
            val notes = view.findViewById<AppCompatEditText>(R.id.notesEditText).text.toString()

            // A blank description or an amount of 0 or less, e.g. -5.0, shows a toast and returns
            // without dismissing, so the user can correct the form.
            if (description.isBlank() || amount <= 0) {
                Toast.makeText(requireContext(), "Please fill in all required fields", Toast.LENGTH_SHORT).show()
                return
            }

            // Locale.US keeps the yyyy-MM-dd digits and separators the same whatever the device
            // locale is.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Optional text fields that are blank become null rather than empty strings, and
            // vendorPhone is always null from this form.
            val expense = ExpenseEntity(
                expenseType = expenseType,
                category = category,
                description = description,
                amount = amount,
                paymentMethod = paymentMethod,
                vendorName = vendorName.takeIf { it.isNotBlank() },
                vendorPhone = null,
                referenceNumber = referenceNumber.takeIf { it.isNotBlank() },
                expenseDate = sdf.format(Date()),
                notes = notes.takeIf { it.isNotBlank() }
            )

            // The callback runs before dismiss; if it throws, the catch shows the error and the
            // dialog remains open.
            onExpenseAdded(expense)
            dismiss()

        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error adding expense: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has started, so the width is set here to fill the
        // screen while the height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
