/*
 * Collects a payment's party, amount, method and notes in a dialog, saves it to the local database
 * and passes the stored row to the caller. setupUI fills the three spinners and wires the buttons.
 * setupPartyDropdown ties the party-type spinner to the name field, whose suggestions
 * loadPartiesForDropdown reads from the customer or supplier tables. The customers and suppliers
 * lists and selectedPartyId are shared state: loading fills the lists, a suggestion click turns a
 * name into an id, and a name edit or party-type change clears that id. addPayment validates the
 * form, builds the entity with the current id and inserts it off the main thread.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.entity.SupplierEntity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.launch

/**
 * onPaymentAdded gets the inserted entity with its database id, on the main thread, just before
 * the dialog dismisses itself.
 */
class AddPaymentDialogNew(private val onPaymentAdded: (PaymentEntity) -> Unit) : DialogFragment() {
    /**
     * Assigned in onCreateView before setupUI runs, so every database call made from the view
     * setup, including the first party load, finds it ready.
     */
    private lateinit var db: AppDatabase
    
    /**
     * Null unless a clicked suggestion matches a loaded customer or supplier name; a typed-only
     * name is saved with a null partyId.
     */
    private var selectedPartyId: Long? = null
    /**
     * Caches for the name lookup: each load for the matching party type replaces them, and a
     * suggestion click queries the database only while its list is empty.
     */
    private var customers = listOf<CustomerEntity>()
    private var suppliers = listOf<SupplierEntity>()

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The callback can't come back with it, so the recreated dialog closes.
     */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_add_payment, container, false)
        // Must come before setupUI, because setupPartyDropdown starts a load that uses db straight
        // away.
        db = AppDatabase.getDatabase(requireContext())
        setupUI(view)
        return view
    }


    private fun setupUI(view: View) {
        // Setup Payment Type Spinner
        val paymentTypeOptions = arrayOf("CUSTOMER_PAYMENT", "SUPPLIER_PAYMENT", "PARTY_PAYMENT", "ADVANCE_PAYMENT")
        val paymentTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, paymentTypeOptions)
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AppCompatSpinner>(R.id.paymentTypeSpinner).adapter = paymentTypeAdapter

        // Setup Party Type Spinner
        val partyTypeOptions = arrayOf("CUSTOMER", "SUPPLIER", "PARTNER", "EMPLOYEE")
        // These strings must match the when branches in loadPartiesForDropdown and the click
        // handler; PARTNER and EMPLOYEE get no suggestions and never get an id.
        val partyTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, partyTypeOptions)
        partyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val partyTypeSpinner = view.findViewById<AppCompatSpinner>(R.id.partyTypeSpinner)
        partyTypeSpinner.adapter = partyTypeAdapter

        // Setup Payment Method Spinner
        val paymentMethodOptions = arrayOf("CASH", "BANK_TRANSFER", "CHEQUE", "CARD", "UPI")
        val paymentMethodAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, paymentMethodOptions)
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AppCompatSpinner>(R.id.paymentMethodSpinner).adapter = paymentMethodAdapter

        // Setup Party Name AutoComplete and Party Type Spinner listener
        val partyNameEditText = view.findViewById<MaterialAutoCompleteTextView>(R.id.partyNameEditText)
        setupPartyDropdown(partyNameEditText, partyTypeSpinner)

        // Set hint for Amount with currency symbol
        val amountEditText = view.findViewById<AppCompatEditText>(R.id.amountEditText)
        val symbol = com.bs.erp.pos.utils.CurrencyUtils.getCurrencySymbol(requireContext())
        amountEditText.hint = "Amount ($symbol)"

        // Setup buttons
        view.findViewById<AppCompatButton>(R.id.btnAddPayment).setOnClickListener { addPayment(view) }
        view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    private fun setupPartyDropdown(partyNameEditText: MaterialAutoCompleteTextView, partyTypeSpinner: AppCompatSpinner) {
        // Starts empty and is filled asynchronously by loadPartiesForDropdown.
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, mutableListOf())
        partyNameEditText.setAdapter(adapter)

        // Spinners also report their first selection once laid out, so this can repeat the initial
        // CUSTOMER load; each load only replaces the adapter contents.
        partyTypeSpinner.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                val partyType = partyTypeSpinner.selectedItem.toString()
                selectedPartyId = null
                // Clearing the text also fires the watcher below, which resets the id again.
                partyNameEditText.text?.clear()
                loadPartiesForDropdown(adapter, partyType)
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        partyNameEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any change to the name text drops the id, so a saved id only stands when no edit
                // follows the click that set it.
                selectedPartyId = null
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        partyNameEditText.setOnItemClickListener { parent, _, position, _ ->
            try {
                val selectedText = parent.getItemAtPosition(position) as String
                val partyType = partyTypeSpinner.selectedItem.toString()
                // Undoes the suggestion format, for example "North Store (No Phone)" becomes
                // "North Store"; a placeholder or "Unknown" entry matches no entity and leaves the
                // id null, and with duplicate names find keeps the first match.
                val partyName = selectedText.substringBefore(" (").trim()

                // The id is set after a coroutine finishes, so a save started before it completes
                // stores a null partyId.
                lifecycleScope.launch {
                    try {
                        when (partyType) {
                            "CUSTOMER" -> {
                                // Normally already filled by loadPartiesForDropdown; the query
                                // here runs only when that list is empty.
                                if (customers.isEmpty()) customers = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                                    db.customerDao().getAllCustomers()
                                }
                                val selectedCustomer = customers.find { it.name == partyName }
                                selectedPartyId = selectedCustomer?.id
                                Log.d("AddPaymentDialog", "Selected customer: $partyName, ID: $selectedPartyId")
                            }
                            "SUPPLIER" -> {
                                if (suppliers.isEmpty()) suppliers = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                                    db.supplierDao().getAllSuppliers()
                                }
                                val selectedSupplier = suppliers.find { it.name == partyName }
                                selectedPartyId = selectedSupplier?.id
                                Log.d("AddPaymentDialog", "Selected supplier: $partyName, ID: $selectedPartyId")
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("AddPaymentDialog", "Error loading party data: ${e.message}", e)
                    }
                }
            } catch (e: Exception) {
                Log.e("AddPaymentDialog", "Error selecting party: ${e.message}", e)
            }
        }

        // Initial load
        loadPartiesForDropdown(adapter, "CUSTOMER")
    }

    private fun loadPartiesForDropdown(adapter: ArrayAdapter<String>, partyType: String) {
        lifecycleScope.launch {
            try {
                // Each branch yields the suggestion strings; for customers and suppliers it also
                // refreshes the shared cache used by the click lookup.
                val partyNames = when (partyType) {
                    "CUSTOMER" -> {
                        customers = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                            db.customerDao().getAllCustomers()
                        }
                        if (customers.isEmpty()) {
                            // A placeholder is still a selectable suggestion; picking it fills the
                            // name field and passes the empty-name check.
                            listOf("No customers available")
                        } else {
                            customers.map {
                                "${it.name ?: "Unknown"} (${it.phone ?: "No Phone"})"
                            }
                        }
                    }
                    "SUPPLIER" -> {
                        suppliers = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                            db.supplierDao().getAllSuppliers()
                        }
                        if (suppliers.isEmpty()) {
                            listOf("No suppliers available")
                        } else {
                            suppliers.map {
                                "${it.name ?: "Unknown"} (${it.phone ?: "No Phone"})"
                            }
                        }
                    }
                    "PARTNER" -> emptyList<String>()
                    "EMPLOYEE" -> emptyList<String>()
                    else -> listOf("Unknown party type")
                }
                // lifecycleScope already runs on the main thread, so this only keeps the adapter
                // updates there.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                    // Clear, add and notify together replace the suggestions instead of appending
                    // to the old ones.
                    adapter.clear()
                    adapter.addAll(partyNames)
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                Log.e("AddPaymentDialog", "Error loading parties: ${e.message}", e)
            }
        }
    }

    private fun addPayment(view: View) {
        try {
            val partyName = view.findViewById<MaterialAutoCompleteTextView>(R.id.partyNameEditText).text.toString().trim()
            val partyPhone = view.findViewById<AppCompatEditText>(R.id.partyPhoneEditText).text.toString().trim()
            val amountStr = view.findViewById<AppCompatEditText>(R.id.amountEditText).text.toString().trim()
            val paymentType = view.findViewById<AppCompatSpinner>(R.id.paymentTypeSpinner).selectedItem.toString()
            val partyType = view.findViewById<AppCompatSpinner>(R.id.partyTypeSpinner).selectedItem.toString()
            val paymentMethod = view.findViewById<AppCompatSpinner>(R.id.paymentMethodSpinner).selectedItem.toString()
            val referenceNumber = view.findViewById<AppCompatEditText>(R.id.referenceNumberEditText).text.toString().trim()
            val description = view.findViewById<AppCompatEditText>(R.id.descriptionEditText).text.toString().trim()
            val notes = view.findViewById<AppCompatEditText>(R.id.notesEditText).text.toString().trim()

            // Checks run in order and stop at the first failure, each with its own toast.
            if (partyName.isEmpty()) {
                Toast.makeText(requireContext(), "Please enter party name", Toast.LENGTH_SHORT).show()
                return
            }

            if (amountStr.isEmpty()) {
                Toast.makeText(requireContext(), "Please enter amount", Toast.LENGTH_SHORT).show()
                return
            }

            // "12.5" passes; "0", "-3", "abc" and "1,5" all fail here.
            val amount = amountStr.toDoubleOrNull()
            if (amount == null || amount <= 0) {
                Toast.makeText(requireContext(), "Please enter a valid amount", Toast.LENGTH_SHORT).show()
                return
            }

            // Create payment with party reference
            val payment = PaymentEntity(
                id = 0,
                paymentType = paymentType,
                partyType = partyType,
                partyId = selectedPartyId,
                partyName = partyName,
                partyPhone = partyPhone,
                amount = amount,
                paymentMethod = paymentMethod,
                referenceNumber = referenceNumber.takeIf { it.isNotEmpty() },
                paymentDate = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date()),
                description = description.takeIf { it.isNotEmpty() },
                status = "COMPLETED",
                notes = notes.takeIf { it.isNotEmpty() },
                clientPaymentId = java.util.UUID.randomUUID().toString()
            )

            val addButton = view.findViewById<AppCompatButton>(R.id.btnAddPayment)
            // Disabled before the insert starts so repeated taps cannot queue duplicate rows; it
            // comes back on only when the insert fails.
            addButton.isEnabled = false
            lifecycleScope.launch {
                try {
                    val insertedId = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        db.paymentDao().insert(payment)
                    }

                    // Create payment with the generated ID
                    val paymentWithId = payment.copy(id = insertedId.toInt())
                    
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        // The callback runs before dismiss, while the dialog is still attached.
                        onPaymentAdded(paymentWithId)
                        dismiss()
                        Toast.makeText(requireContext(), "Payment added successfully", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                        // Re-enabled so the user can retry; a retry goes through addPayment again
                        // and builds a new entity.
                        addButton.isEnabled = true
                        Toast.makeText(requireContext(), "Error adding payment: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches synchronous failures such as a spinner with no selected item, before
            // anything is written.
            Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
