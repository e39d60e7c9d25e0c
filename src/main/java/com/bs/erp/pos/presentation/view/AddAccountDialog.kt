/*
 * Collects an account's name, type, sub-type, code, description and opening balance, and passes a
 * built AccountEntity to the callback. onCreateView binds the views, wires the type and sub-type
 * dropdowns, then pre-fills the form from the existing account if one was given. onViewCreated
 * then wires the buttons. Choosing or typing a type swaps in that type's fixed sub-type list and
 * clears the sub-type. Saving checks the required fields in order and stops at the first failure.
 * An edit keeps the existing account's id and bookkeeping fields.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.bs.erp.R
import com.bs.erp.pos.data.entity.AccountEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * Dialog for adding and editing accounts
 */
class AddAccountDialog(
    private val existingAccount: AccountEntity? = null,
    private val onAccountCreated: (AccountEntity) -> Unit
) : DialogFragment() {

    /**
     * These lateinit fields are assigned only in initializeViews during onCreateView, so reading
     * any of them earlier throws.
     */
    private lateinit var accountNameInput: TextInputLayout
    private lateinit var accountTypeInput: MaterialAutoCompleteTextView
    private lateinit var accountSubTypeInput: MaterialAutoCompleteTextView
    private lateinit var accountCodeInput: TextInputLayout
    private lateinit var descriptionInput: TextInputLayout
    private lateinit var openingBalanceInput: TextInputLayout
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The callback can't come back with it, so the recreated dialog closes.
     */
    constructor() : this(null, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the no-argument constructor built this instance, so Save would
        // hand the account to the empty callback and it would be lost.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_add_account, container, false)

        // Views must be bound before the other two steps use them. Fields are filled after the
        // listeners exist, so the type text set while pre-filling also fires the type watcher.
        initializeViews(view)
        setupSpinners()
        populateFields()

        return view
    }

    private fun initializeViews(view: View) {
        accountNameInput = view.findViewById(R.id.account_name_input)
        accountTypeInput = view.findViewById(R.id.account_type_input)
        accountSubTypeInput = view.findViewById(R.id.account_sub_type_input)
        accountCodeInput = view.findViewById(R.id.account_code_input)
        descriptionInput = view.findViewById(R.id.description_input)
        openingBalanceInput = view.findViewById(R.id.opening_balance_input)
        saveButton = view.findViewById(R.id.save_button)
        cancelButton = view.findViewById(R.id.cancel_button)
    }

    private fun setupSpinners() {
        // Account Type Spinner
        val accountTypes = listOf("ASSET", "LIABILITY", "EQUITY", "REVENUE", "EXPENSE")
        val typeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            accountTypes
        )
        accountTypeInput.setAdapter(typeAdapter)
        accountTypeInput.threshold = 0 // Show dropdown immediately on focus/click

        // Initialize sub-type dropdown (will be populated based on type selection)
        val emptySubTypes = emptyList<String>()
        val subTypeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            emptySubTypes
        )
        accountSubTypeInput.setAdapter(subTypeAdapter)
        accountSubTypeInput.threshold = 0 // Show dropdown immediately on focus/click

        // Handle account type selection - this will filter sub-types
        accountTypeInput.setOnItemClickListener { _, _, position, _ ->
            val selectedType = accountTypes[position]
            updateSubTypesForType(selectedType)
        }

        // Show dropdown when account type field gets focus
        accountTypeInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                accountTypeInput.showDropDown()
            }
        }

        // Also handle typing to filter
        accountTypeInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every change to the type text, including the one a dropdown pick makes. Each
            // run rebuilds the sub-type list and clears any chosen sub-type. Partial text such as
            // "ASS" matches no type and leaves an empty list.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim()
                if (!text.isNullOrBlank()) {
                    updateSubTypesForType(text)
                }
            }
        })

        // Show dropdown when account sub-type field gets focus
        accountSubTypeInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus && accountSubTypeInput.adapter.count > 0) {
                accountSubTypeInput.showDropDown()
            }
        }
    }

    private fun updateSubTypesForType(accountType: String) {
        // Matching is exact and case-sensitive. For example, "asset" falls to the else branch,
        // giving an empty list and the "no sub-types" hint.
        val subTypes = when (accountType) {
            "ASSET" -> listOf("CASH", "BANK", "RECEIVABLES", "INVENTORY", "EQUIPMENT", "FURNITURE", "VEHICLE", "BUILDING")
            "LIABILITY" -> listOf("PAYABLES", "ACCRUED_EXPENSES", "SHORT_TERM_DEBT", "LONG_TERM_DEBT", "MORTGAGE")
            "EQUITY" -> listOf("OWNER_CAPITAL", "OWNER_DRAWINGS", "RETAINED_EARNINGS")
            "REVENUE" -> listOf("SALES", "SERVICE", "INTEREST", "OTHER")
            "EXPENSE" -> listOf("COST_OF_GOODS_SOLD", "OPERATING", "ADMINISTRATIVE", "INTEREST", "OTHER")
            else -> emptyList()
        }

        val subTypeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            subTypes
        )
        // A new adapter replaces the old one instead of changing its list, so entries from the
        // previous type never mix in.
        accountSubTypeInput.setAdapter(subTypeAdapter)
        // Passing false sets the text without filtering, so no dropdown pops up.
        accountSubTypeInput.setText("", false) // Clear previous selection
        accountSubTypeInput.error = null // Clear any previous error
        
        // Update hint to guide user
        if (subTypes.isNotEmpty()) {
            accountSubTypeInput.hint = "Select Account Sub Type *"
        } else {
            accountSubTypeInput.hint = "No sub-types available for this account type"
        }
    }

    private fun populateFields() {
        // With no existing account, every field stays empty for a new entry.
        existingAccount?.let { account ->
            accountNameInput.editText?.setText(account.accountName)
            accountTypeInput.setText(account.accountType, false)
            // The sub-type must be set after the type. Setting the type fires its watcher, which
            // resets the sub-type list and clears the sub-type text, and this line restores the
            // value.
            accountSubTypeInput.setText(account.accountSubType, false)
            accountCodeInput.editText?.setText(account.accountCode)
            descriptionInput.editText?.setText(account.description)
            openingBalanceInput.editText?.setText(account.openingBalance.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wired here because onCreateView has already assigned the buttons.
        saveButton.setOnClickListener { saveAccount() }
        cancelButton.setOnClickListener { dismiss() }
    }

    private fun saveAccount() {
        try {
            val accountName = accountNameInput.editText?.text?.toString()?.trim()
            val accountType = accountTypeInput.text.toString().trim()
            val accountSubType = accountSubTypeInput.text.toString().trim()
            val accountCode = accountCodeInput.editText?.text?.toString()?.trim()
            val description = descriptionInput.editText?.text?.toString()?.trim()
            val openingBalanceText = openingBalanceInput.editText?.text?.toString()?.trim()

            // Validate mandatory fields
            if (accountName.isNullOrBlank()) {
                accountNameInput.error = "Account name is required"
                return
            }

            if (accountType.isBlank()) {
                Toast.makeText(requireContext(), "Please select account type", Toast.LENGTH_SHORT).show()
                return
            }

            if (accountSubType.isBlank()) {
                Toast.makeText(requireContext(), "Please select account sub type", Toast.LENGTH_SHORT).show()
                return
            }

            if (accountCode.isNullOrBlank()) {
                accountCodeInput.error = "Account code is required"
                return
            }

            // A blank or unparseable entry becomes 0.0. For example, "12,5" fails to parse and is
            // saved as 0.0.
            val openingBalance = openingBalanceText?.toDoubleOrNull() ?: 0.0

            // New accounts get id 0 and a current balance equal to the opening balance. Edits keep
            // their id, current balance, active flag, parent, shop, creator and creation time, so
            // changing the opening balance leaves the current balance as it was. updatedAt is set
            // to now in both cases.
            val account = AccountEntity(
                id = existingAccount?.id ?: 0,
                accountName = accountName,
                accountType = accountType,
                accountSubType = accountSubType,
                accountCode = accountCode,
                description = description?.takeIf { it.isNotBlank() },
                openingBalance = openingBalance,
                currentBalance = existingAccount?.currentBalance ?: openingBalance,
                isActive = existingAccount?.isActive ?: true,
                parentAccountId = existingAccount?.parentAccountId,
                shopId = existingAccount?.shopId,
                createdBy = existingAccount?.createdBy,
                createdAt = existingAccount?.createdAt ?: System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )

            // The callback runs before dismiss. If it throws, the catch below shows the message
            // and the dialog stays open with the entered values.
            onAccountCreated(account)
            dismiss()
        } catch (e: Exception) {
            Timber.e(e, "Error saving account: ${e.message}")
            Toast.makeText(
                requireContext(),
                "Error saving account: ${e.message}",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog's window exists, so the dialog fills the screen width
        // and wraps its content in height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
