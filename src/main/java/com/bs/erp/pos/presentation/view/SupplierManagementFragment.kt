/*
 * Shows the shop's suppliers from the app database in a list and lets the user search, view, add,
 * edit and delete them. onCreateView checks the subscription level, binds the views and opens the
 * database. onViewCreated then builds the adapter, attaches the search watcher, runs the first
 * load and wires the add button, but only when the plan check passes. Every database or server
 * call runs on the IO dispatcher inside lifecycleScope, and results are applied back on the main
 * thread. Each add, edit or delete ends by reloading the list, and most of these also enqueue a
 * one-time MyWorker request.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.SupplierEntity
import com.bs.erp.pos.presentation.adapter.SupplierAdapter
import com.bs.erp.pos.utils.CurrencyUtils
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupplierManagementFragment : Fragment() {
    
    private lateinit var supplierList: RecyclerView
    private lateinit var fabAddSupplier: FloatingActionButton
    private lateinit var searchInput: TextInputEditText
    private lateinit var emptyState: View
    
    private lateinit var adapter: SupplierAdapter
    
    /**
     * Holds the latest search or reload started from the search box. It is cancelled before each
     * new one starts, so an older query that is cancelled before it resumes does not overwrite
     * newer results.
     */
    private var searchJob: Job? = null
    
    /**
     * Assigned in onCreateView. Reading it before then throws, because it is lateinit.
     */
    lateinit var db: AppDatabase
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        // Check subscription - Supplier Management requires Standard+ (value >= 2)
        val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(context)
        // Plans below value 2 get a dialog, but the view is still inflated and returned.
        // onViewCreated repeats the same check and skips all setup.
        if (currentSubscription < 2) {
            val message = "Supplier Management requires Standard subscription. " +
                    "Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. " +
                    "Please upgrade to access Supplier Management."
            // The lambda pops this fragment off the parent back stack. When it runs is up to
            // showSubscriptionDialog.
            SubscriptionManager.showSubscriptionDialog(context, message) {
                parentFragmentManager.popBackStack()
            }
        }
        
        val view: View = inflater.inflate(R.layout.fragment_supplier_management, container, false)
        
        supplierList = view.findViewById(R.id.supplier_list)
        fabAddSupplier = view.findViewById(R.id.fab_add_supplier)
        searchInput = view.findViewById(R.id.search_input)
        emptyState = view.findViewById(R.id.empty_state)
        
        // Must be set here, because loadSuppliers in onViewCreated reads db.
        db = AppDatabase.getDatabase(context)
        
        return view
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val context = requireContext()
        // Double-check subscription before proceeding
        if (SubscriptionManager.getCurrentSubscriptionValue(context) < 2) {
            return // Already handled in onCreateView
        }
        
        // Order matters: the adapter must exist before loadSuppliers calls updateSuppliers on it.
        // This first load is not stored in searchJob.
        setupRecyclerView()
        setupSearch()
        loadSuppliers()
        
        fabAddSupplier.setOnClickListener {
            // A null supplier puts the form into add mode.
            showSupplierFormDialog(null)
        }
    }
    
    private fun setupRecyclerView() {
        val context = requireContext()
        adapter = SupplierAdapter(
            onSupplierClick = { supplier ->
                showSupplierDetails(supplier)
            },
            onSupplierEdit = { supplier ->
                showSupplierFormDialog(supplier)
            },
            onSupplierDelete = { supplier ->
                showDeleteConfirmation(supplier)
            },
            context = context
        )
        
        supplierList.layoutManager = LinearLayoutManager(context)
        supplierList.adapter = adapter
    }
    
    private fun setupSearch() {
        // afterTextChanged fires on every edit, so each keystroke starts a new query with no
        // delay. searchSuppliers cancels the one before.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query, which reloads the full list.
                val query = s?.toString() ?: ""
                searchSuppliers(query)
            }
        })
    }
    
    /**
     * Returns its Job so searchSuppliers can store it in searchJob and cancel it later.
     */
    private fun loadSuppliers(): Job {
        return lifecycleScope.launch {
            try {
                val suppliers = withContext(Dispatchers.IO) {
                    db.supplierDao().getAllSuppliers()
                }
                adapter.updateSuppliers(suppliers)
                updateEmptyState(suppliers.isEmpty())
            } catch (e: Exception) {
                // Cancellation is rethrown so that a load cancelled through searchJob is not
                // reported to the user as an error.
                if (e is CancellationException) throw e
                Log.e("SupplierManagement", "Error loading suppliers", e)
                Toast.makeText(requireContext(), "Error loading suppliers: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun searchSuppliers(query: String) {
        searchJob?.cancel()
        // A blank query, such as "" or "   ", shows every supplier instead of running a pattern
        // search.
        if (query.isBlank()) {
            searchJob = loadSuppliers()
            return
        }
        
        searchJob = lifecycleScope.launch {
            try {
                val suppliers = withContext(Dispatchers.IO) {
                    // The query is wrapped in percent signs, so "ac" is passed as "%ac%". This is
                    // the SQL LIKE wildcard form that matches the text anywhere in a value.
                    db.supplierDao().searchSuppliers("%$query%")
                }
                adapter.updateSuppliers(suppliers)
                updateEmptyState(suppliers.isEmpty())
            } catch (e: Exception) {
                // Failures here are only logged and no toast is shown. The list keeps whatever it
                // showed before.
                Log.e("SupplierManagement", "Error searching suppliers", e)
            }
        }
    }
    
    /**
     * The two views are toggled in opposite directions, so exactly one of them is visible.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        emptyState.visibility = if (isEmpty) View.VISIBLE else View.GONE
        supplierList.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
    
    private fun showSupplierFormDialog(supplier: SupplierEntity?) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_supplier, null)
        // Because the dialog is not cancelable, back and outside taps do not close it. Only
        // Cancel, or Save with a valid name, dismisses it.
        val dialog = android.app.Dialog(requireContext())
        dialog.setContentView(dialogView)
        dialog.setCancelable(false)
        // The size is a fraction of the screen. On a 1080×2400 screen this gives 993×2040 pixels.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.92).toInt(),
            (resources.displayMetrics.heightPixels * 0.85).toInt()
        )
        // With adjust-resize, the window shrinks when the keyboard opens, so the lower fields and
        // buttons stay reachable.
        dialog.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.text = if (supplier == null) "Add Supplier" else "Edit Supplier"
        
        val nameInput = dialogView.findViewById<TextInputEditText>(R.id.supplier_name_input)
        val companyInput = dialogView.findViewById<TextInputEditText>(R.id.company_name_input)
        val contactPersonInput = dialogView.findViewById<TextInputEditText>(R.id.contact_person_input)
        val phoneInput = dialogView.findViewById<TextInputEditText>(R.id.phone_input)
        val emailInput = dialogView.findViewById<TextInputEditText>(R.id.email_input)
        val addressInput = dialogView.findViewById<TextInputEditText>(R.id.address_input)
        val paymentTermsInput = dialogView.findViewById<TextInputEditText>(R.id.payment_terms_input)
        val creditLimitLayout = dialogView.findViewById<TextInputLayout>(R.id.credit_limit_layout)
        val creditLimitInput = dialogView.findViewById<TextInputEditText>(R.id.credit_limit_input)
        val notesInput = dialogView.findViewById<TextInputEditText>(R.id.notes_input)
        val btnSave = dialogView.findViewById<MaterialButton>(R.id.btn_save)
        val btnCancel = dialogView.findViewById<MaterialButton>(R.id.btn_cancel)
        
        // Set currency symbol
        creditLimitLayout.prefixText = CurrencyUtils.getCurrencySymbol(requireContext())
        
        // Populate fields if editing
        if (supplier != null) {
            nameInput.setText(supplier.name)
            companyInput.setText(supplier.companyName ?: "")
            contactPersonInput.setText(supplier.contactPerson ?: "")
            phoneInput.setText(supplier.phone ?: "")
            emailInput.setText(supplier.email ?: "")
            addressInput.setText(supplier.address ?: "")
            paymentTermsInput.setText(supplier.paymentTerms ?: "")
            // A zero limit is shown as an empty field. On save, an empty field parses back to 0.0,
            // so the value round-trips unchanged.
            creditLimitInput.setText(if (supplier.creditLimit == 0.0) "" else supplier.creditLimit.toString())
            notesInput.setText(supplier.notes ?: "")
        }
        
        btnSave.setOnClickListener {
            // Only the name is required. It is trimmed first, so a name of spaces alone is
            // rejected.
            val name = nameInput.text?.toString()?.trim() ?: ""
            
            // The error shows on the field and the dialog stays open for correction.
            if (name.isEmpty()) {
                nameInput.error = "Supplier name is required"
                return@setOnClickListener
            }
            
            // One timestamp serves both createdAt and updatedAt, so a new record starts with equal
            // values.
            val currentTime = System.currentTimeMillis()
            // New suppliers keep the entity defaults for id, balance and active flag;
            // edits keep the existing id, balance, active flag and creation data
            val newSupplier = if (supplier == null) {
                SupplierEntity(
                    name = name,
                    companyName = companyInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    phone = phoneInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    email = emailInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    address = addressInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    contactPerson = contactPersonInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    paymentTerms = paymentTermsInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    creditLimit = creditLimitInput.text?.toString()?.toDoubleOrNull() ?: 0.0,
                    notes = notesInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    shopId = getCurrentShopId(),
                    createdBy = getCurrentUserId(),
                    createdAt = currentTime,
                    updatedAt = currentTime,
                    synced = 0
                )
            } else {
                supplier.copy(
                    name = name,
                    companyName = companyInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    phone = phoneInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    email = emailInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    address = addressInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    contactPerson = contactPersonInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    paymentTerms = paymentTermsInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    creditLimit = creditLimitInput.text?.toString()?.toDoubleOrNull() ?: 0.0,
                    notes = notesInput.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                    shopId = supplier.shopId ?: getCurrentShopId(),
                    updatedAt = currentTime,
                    synced = 0
                )
            }
            
            // The presence of the original supplier decides between an insert and an update.
            if (supplier == null) {
                saveSupplier(newSupplier)
            } else {
                updateSupplier(newSupplier)
            }
            // The dialog closes right away, before the asynchronous write finishes. A failure is
            // reported by a toast after it has gone.
            dialog.dismiss()
        }
        
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        
        dialog.show()
    }
    
    private fun showSupplierDetails(supplier: SupplierEntity) {
        // Optional lines appear only for non-null fields. Since the form stores blanks as null,
        // empty fields are left out.
        val message = buildString {
            append("Name: ${supplier.name}\n")
            supplier.companyName?.let { append("Company: $it\n") }
            supplier.contactPerson?.let { append("Contact: $it\n") }
            supplier.phone?.let { append("Phone: $it\n") }
            supplier.email?.let { append("Email: $it\n") }
            supplier.address?.let { append("Address: $it\n") }
            supplier.paymentTerms?.let { append("Payment Terms: $it\n") }
            append("Credit Limit: ${CurrencyUtils.formatCurrency(supplier.creditLimit, requireContext())}\n")
            append("Balance: ${CurrencyUtils.formatCurrency(supplier.currentBalance, requireContext())}\n")
            // Only 0 reads as pending. Any other value is shown as synced.
            append("${if (supplier.synced == 0) "Sync: pending upload" else "Sync: synced"}\n")
            supplier.notes?.let { append("Notes: $it\n") }
        }
        
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Supplier Details")
            .setMessage(message)
            .setPositiveButton("Edit") { _, _ ->
                showSupplierFormDialog(supplier)
            }
            .setNegativeButton("Close", null)
            .show()
    }
    
    private fun showDeleteConfirmation(supplier: SupplierEntity) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Supplier")
            .setMessage("Delete '${supplier.name}'? It will be removed from this device and from the server (now or on Sync Upload).")
            .setPositiveButton("Delete") { _, _ ->
                deleteSupplier(supplier)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    /**
     * The insert runs on IO, and then the toast, reload and worker run on the main thread. The
     * reload shows all suppliers, even if text is still in the search box.
     */
    private fun saveSupplier(supplier: SupplierEntity) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    db.supplierDao().insert(supplier)
                }
                Toast.makeText(requireContext(), "Supplier saved. Use Sync Upload to push to server.", Toast.LENGTH_LONG).show()
                loadSuppliers()
                // A new one-time request is enqueued after every successful local write.
                startMyWorker()
            } catch (e: Exception) {
                Log.e("SupplierManagement", "Error saving supplier", e)
                Toast.makeText(requireContext(), "Error saving supplier: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * This mirrors saveSupplier but calls update, so it relies on the id carried over by copy.
     */
    private fun updateSupplier(supplier: SupplierEntity) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    db.supplierDao().update(supplier)
                }
                Toast.makeText(requireContext(), "Supplier updated. Use Sync Upload to push to server.", Toast.LENGTH_LONG).show()
                loadSuppliers()
                startMyWorker()
            } catch (e: Exception) {
                Log.e("SupplierManagement", "Error updating supplier", e)
                Toast.makeText(requireContext(), "Error updating supplier: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun deleteSupplier(supplier: SupplierEntity) {
        lifecycleScope.launch {
            try {
                // The server delete is tried first, and its Boolean result picks the follow-up
                // step. If the call throws, the catch below runs and the local row is left in
                // place.
                val serverDeleted = withContext(Dispatchers.IO) {
                    com.bs.erp.common.SupplierUploader.deleteOnServerNow(requireContext(), supplier.id, supplier.name, supplier.shopId)
                }
                withContext(Dispatchers.IO) {
                    // The local row is removed whether or not the server delete succeeded.
                    db.supplierDao().deleteSupplier(supplier.id)
                }
                // On success, any pending-delete entry for this supplier is cleared. On failure,
                // one is queued, and a worker request is enqueued to retry.
                if (serverDeleted) {
                    com.bs.erp.common.SupplierUploader.clearPendingDelete(requireContext(), supplier.id, supplier.name)
                    Toast.makeText(requireContext(), "Supplier deleted from device and server.", Toast.LENGTH_SHORT).show()
                } else {
                    com.bs.erp.common.SupplierUploader.queuePendingDelete(requireContext(), supplier.id, supplier.name, supplier.shopId)
                    startMyWorker()
                    Toast.makeText(requireContext(), "Supplier removed locally. Will delete on server at Sync Upload.", Toast.LENGTH_LONG).show()
                }
                // This reload runs only on the success path. After an exception, the list is not
                // refreshed.
                loadSuppliers()
            } catch (e: Exception) {
                Log.e("SupplierManagement", "Error deleting supplier", e)
                Toast.makeText(requireContext(), "Error deleting supplier: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Reads the shop ID from the "auth" preferences. It tries an Int first, and a
     * ClassCastException there (for example, when a Long is stored) falls through to 0. For
     * example, a stored Long 7 makes getInt throw, then getLong returns 7, so 7 is returned.
     * Values of zero or less give null.
     */
    private fun getCurrentShopId(): Int? {
        val prefs = requireContext().getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
        val shopId = try { prefs.getInt("current_shop_id", 0) } catch (e: ClassCastException) { 0 }
        if (shopId > 0) return shopId
        val longShopId = prefs.getLong("current_shop_id", 0L)
        return if (longShopId > 0) longShopId.toInt() else null
    }
    
    /**
     * The user ID is read only as a Long. The -1 default, or any value of zero or less, gives
     * null, while 42L gives 42.
     */
    private fun getCurrentUserId(): Int? {
        val prefs = requireContext().getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
        val userId = prefs.getLong("current_user_id", -1L)
        return if (userId > 0) userId.toInt() else null
    }
    
    /**
     * Builds a one-time request for MyWorker with no constraints and enqueues it. Each call adds a
     * separate request.
     */
    private fun startMyWorker() {
        val workRequest = androidx.work.OneTimeWorkRequestBuilder<com.bs.erp.common.MyWorker>().build()
        androidx.work.WorkManager.getInstance(requireContext()).enqueue(workRequest)
    }
}
