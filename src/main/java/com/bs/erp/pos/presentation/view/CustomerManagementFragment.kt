/*
 * Shows a searchable list of stored customers and lets the user add, edit, delete and look up
 * customers, with a camera barcode scanner that feeds both lookups and new records. onCreateView
 * checks the subscription level, then binds the views, the database, the two DAOs and an executor;
 * onViewCreated goes on only if that binding finished, and then wires the adapters, the search box
 * and the three floating buttons. loadCustomers reads customers and passes them on, and
 * applyCustomerFilter narrows allCustomers by the search text; a toggle swaps the same
 * RecyclerView over to an orders adapter fed by loadOrders. Scanning runs through
 * showBarcodeScannerDialog, startCamera and BarcodeAnalyzer, which share isScanning,
 * cameraProvider and barcodeAnalyzer, so that the first detected code ends the session and
 * stopBarcodeScanning releases the camera. Saves, lookups and deletes are launched on the view
 * lifecycle scope and handed to helper functions that receive this fragment or the open dialog.
 */
package com.bs.erp.pos.presentation.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.OrderDetailDao
import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.presentation.adapter.CustomerAdapter
import com.bs.erp.pos.presentation.adapter.CustomerOrderAdapter
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Its views are lateinit and are bound only when the subscription gate passes and every lookup
 * succeeds, so any code that touches them must run after onViewCreated's db check.
 */
class CustomerManagementFragment : Fragment() {

    private lateinit var customerList: RecyclerView
    private lateinit var fabAddCustomer: FloatingActionButton
    private lateinit var fabScanCustomer: FloatingActionButton
    private lateinit var fabShowOrders: FloatingActionButton
    private lateinit var searchInput: TextInputEditText
    private var filterCount: TextView? = null
    private lateinit var adapter: CustomerAdapter
    private lateinit var orderAdapter: CustomerOrderAdapter
    /**
     * True while the RecyclerView shows orderAdapter rather than the customer adapter; toggleView
     * flips it and applyCustomerFilter resets it.
     */
    private var isShowingOrders = false
    /**
     * Raw search text as typed; it is trimmed and lowercased only when the filter runs.
     */
    private var currentFilter = ""
    lateinit var  db: AppDatabase
    private lateinit var orderMasterDao: OrderMasterDao
    private lateinit var orderDetailDao: OrderDetailDao
    /**
     * The unfiltered list that applyCustomerFilter searches; its size is the total in the "N of M
     * customers" label.
     */
    var allCustomers: List<CustomerEntity> = emptyList()

    // Barcode scanning variables
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Gate that lets only the first detected barcode of a scanner session reach its callback; the
     * analyzer clears it before delivering.
     */
    private var isScanning = false
    /**
     * Kept so that stopBarcodeScanning and the next startCamera can unbind every use case.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * The analyzer currently bound, kept so its ML Kit scanner can be closed when it is replaced
     * or scanning stops.
     */
    private var barcodeAnalyzer: BarcodeAnalyzer? = null

    companion object {
        /**
         * Matched in onRequestPermissionsResult to tell this request apart from any other
         * permission result.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1002
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
        // A value below 2 shows the upgrade dialog, whose OK pops this fragment off the back
        // stack.
        if (currentSubscription < 2) {
            val message = "Customer Management requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access Customer Management."
            SubscriptionManager.showSubscriptionDialog(
                context = requireContext(),
                message = message,
                onOkClick = { parentFragmentManager.popBackStack() }
            )
            // Return the layout without binding any of its views
            return inflater.inflate(R.layout.fragment_customer_management, container, false)
        }

        val view = inflater.inflate(R.layout.fragment_customer_management, container, false)

        // Each lookup returns early with a toast if its view is missing. Because db is assigned
        // only after all six lookups succeed, an early return here also leaves db uninitialized,
        // which makes onViewCreated stop at its isInitialized check.
        customerList = view.findViewById(R.id.customer_list)
            ?: run {
                Toast.makeText(context, "Error: Customer List not found", Toast.LENGTH_LONG).show()
                return view
            }
        fabAddCustomer = view.findViewById(R.id.fab_add_customer) ?: run {
            Toast.makeText(context, "Error: Add FAB not found", Toast.LENGTH_LONG).show()
            return view
        }
        fabScanCustomer = view.findViewById(R.id.fab_scan_customer) ?: run {
            Toast.makeText(context, "Error: Scan FAB not found", Toast.LENGTH_LONG).show()
            return view
        }
        fabShowOrders = view.findViewById(R.id.fab_show_orders) ?: run {
            Toast.makeText(context, "Error: Show Orders FAB not found", Toast.LENGTH_LONG).show()
            return view
        }
        searchInput = view.findViewById(R.id.search_input) ?: run {
            Toast.makeText(context, "Error: Search input not found", Toast.LENGTH_LONG).show()
            return view
        }
        filterCount = view.findViewById(R.id.filter_count) ?: run {
            Toast.makeText(context, "Error: Filter count not found", Toast.LENGTH_LONG).show()
            return view
        }
        db = AppDatabase.getDatabase(requireContext())
        orderMasterDao = db.orderMasterDao()
        orderDetailDao = db.orderDetailDao()
        // Created only on the fully bound path, which is why onDestroy checks isInitialized before
        // shutting it down.
        cameraExecutor = Executors.newSingleThreadExecutor()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views were not bound in onCreateView
        if (!::db.isInitialized) return

        // Tapping a row passes that row's customer to showCustomerDetailsDialog through a function
        // reference.
        adapter = CustomerAdapter().apply { onCustomerClick = ::showCustomerDetailsDialog }
        orderAdapter = CustomerOrderAdapter()
        customerList.layoutManager = LinearLayoutManager(requireContext())
        customerList.adapter = adapter

        // Starts the asynchronous read; the list stays empty until handleLoadedCustomers receives
        // the result.
        loadCustomers()

        // Setup search/filter functionality
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit re-runs the filter over the in-memory list, so typing never queries the
            // database.
            override fun afterTextChanged(s: Editable?) {
                currentFilter = s?.toString() ?: ""
                applyCustomerFilter()
            }
        })


        fabAddCustomer.setOnClickListener {
            showAddCustomerDialog()
        }

        fabShowOrders.setOnClickListener {
            toggleView()
        }

        fabScanCustomer.setOnClickListener {
            // With permission already granted, a scanned code goes to processBarcode. Without it,
            // only the request is made, and the result handler later opens the lookup scanner
            // instead.
            if (checkCameraPermission()) {
                showBarcodeScannerDialog { barcode ->
                    // Handle scanned barcode
                    viewLifecycleOwner.lifecycleScope.launch {
                        processBarcode(barcode)
                    }
                }
            } else {
                requestCameraPermission()
            }
        }
    }

    /**
     * Blank add form. Phone is the only required field, and nothing is written until Save passes
     * that check.
     */
    private fun showAddCustomerDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_customer, null)
        val customerNameInput = dialogView.findViewById<TextInputEditText>(R.id.customer_name_input)
        val emailInput = dialogView.findViewById<TextInputEditText>(R.id.email_input)
        val phoneInput = dialogView.findViewById<TextInputEditText>(R.id.phone_input)
        val barcodeInput = dialogView.findViewById<TextInputEditText>(R.id.barcode_input)
        val saveButton = dialogView.findViewById<MaterialButton>(R.id.save_customer_button)
        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancel_button)

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.save_customer_button)
            .setView(dialogView)
            .create()

        saveButton.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            // Optional fields become null when blank; a name of "   " is stored as null, not as an
            // empty string.
            val name = customerNameInput.text.toString().trim().ifBlank { null }
            val email = emailInput.text.toString().trim().ifBlank { null }

            if (phone.isBlank()) {
                Toast.makeText(requireContext(), "Customer phone/mobile  is required", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val customer = CustomerEntity(
                0L,
                phone,
                email,
                name,
                barcodeInput.text.toString().trim().ifBlank { null },
                1L
            )

            // The save runs in a coroutine tied to the view lifecycle, so it is cancelled if the
            // view is destroyed first; the dialog is passed along and is not dismissed here.
            viewLifecycleOwner.lifecycleScope.launch {
                saveNewCustomer(customer, dialog)
            }
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
     /**
      * Reads every customer off the calling coroutine's path and hands the list to
      * handleLoadedCustomers, or the exception to handleLoadError, on the main thread in both
      * cases.
      */
     internal fun loadCustomers() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val customerDao = db.customerDao()
                // Walk-in customers are dropped before the list reaches the screen.
                val customers = customerDao.getAllCustomers().filter { !it.isWalkIn }

                withContext(Dispatchers.Main) {
                    handleLoadedCustomers(customers)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    handleLoadError(e)
                }
            }
        }

    }
     /**
      * Returns early if onViewCreated never created the adapter, as on the subscription-gated
      * path.
      */
     internal fun applyCustomerFilter() {
        if (!::adapter.isInitialized) return
        val query = currentFilter.trim()
        val filteredCustomers = if (query.isEmpty()) {
            allCustomers
        } else {
            // The query is trimmed and lowercased once, and each field is lowercased before
            // comparison; " Ann " becomes "ann" and matches a name of "JoAnne".
            val lowerQuery = query.lowercase()
            allCustomers.filter {
                // One matching field is enough. A null name, email or barcode simply doesn't
                // match, and the id is compared as decimal text, so the query "12" matches id 112.
                it.name?.lowercase()?.contains(lowerQuery) == true ||
                        it.phone.lowercase().contains(lowerQuery) ||
                        it.email?.lowercase()?.contains(lowerQuery) == true ||
                        it.barcode?.lowercase()?.contains(lowerQuery) == true ||
                        it.id.toString().contains(lowerQuery)
            }
        }

        adapter.submitList(filteredCustomers)
        // With no query this shows "10 customers"; with a query matching 3 of 10 it shows "3 of 10
        // customers".
        filterCount?.text = if (query.isEmpty()) {
            "${filteredCustomers.size} customers"
        } else {
            "${filteredCustomers.size} of ${allCustomers.size} customers"
        }

        // Searching while orders are shown switches back to the customer list, so the filtered
        // result is actually visible.
        if (isShowingOrders) {
            isShowingOrders = false
            customerList.adapter = adapter
            fabShowOrders.setImageResource(android.R.drawable.ic_menu_view)
        }
    }

    /**
     * Shuts down the executor only if onCreateView reached the point of creating it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }
    }

    // Barcode scanning functionality
    private fun checkCameraPermission(): Boolean {
        // Returns true only if CAMERA is already granted; the scan buttons test this before
        // opening the camera.
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        // The answer arrives in onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST_CODE.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            CAMERA_PERMISSION_REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Whichever button asked for the permission, a grant opens the lookup scanner.
                showScanCustomerDialog()
            } else {
                Toast.makeText(requireContext(), "Camera permission is required to scan customer barcodes", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Scanner whose result is handed to scanCustomerLookup together with this fragment.
     */
    private fun showScanCustomerDialog() {
        showBarcodeScannerDialog { barcode ->
            viewLifecycleOwner.lifecycleScope.launch {
                scanCustomerLookup(this@CustomerManagementFragment, barcode)
            }
        }
    }

     /**
      * Offers to create a customer for an unknown barcode; Cancel has no listener and only closes
      * the dialog.
      */
     internal fun showCreateCustomerFromScanDialog(barcode: String) {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Customer Not Found")
            .setMessage("No customer found with barcode: $barcode\n\nWould you like to create a new customer with this barcode?")
            .setPositiveButton("Create Customer") { _, _ ->
                showAddCustomerDialogWithBarcode(barcode)
            }
            .setNegativeButton("Cancel", null)

        builder.show()
    }

     /**
      * Add form with the scanned barcode fixed in place; its scan button lets the user replace
      * that barcode by scanning again.
      */
     internal fun showAddCustomerDialogWithBarcode(barcode: String) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_customer, null)
        val customerNameInput = dialogView.findViewById<TextInputEditText>(R.id.customer_name_input)
        val emailInput = dialogView.findViewById<TextInputEditText>(R.id.email_input)
        val phoneInput = dialogView.findViewById<TextInputEditText>(R.id.phone_input)
        val barcodeInput = dialogView.findViewById<TextInputEditText>(R.id.barcode_input)
        val saveButton = dialogView.findViewById<MaterialButton>(R.id.save_customer_button)
        val cancelButton = dialogView.findViewById<MaterialButton>(R.id.cancel_button)
        val scanBarcodeButton = dialogView.findViewById<MaterialButton>(R.id.scan_barcode_button)

        // Pre-fill barcode
        barcodeInput.setText(barcode)
        // Disabled, so the saved barcode is the scanned one rather than one typed over it; it is
        // still trimmed and nulled if blank on save.
        barcodeInput.isEnabled = false // Make barcode read-only

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Add New Customer")
            .setView(dialogView)
            .create()

        // This dialog is dismissed before the scanner opens. A new scan opens a fresh copy of the
        // form, and a missing permission only triggers the request.
        scanBarcodeButton.setOnClickListener {
            dialog.dismiss()
            if (checkCameraPermission()) {
                showBarcodeScannerDialog { newBarcode ->
                    barcodeInput.setText(newBarcode)
                    // Recursion builds a new dialog around the new code; the old dialog is already
                    // gone.
                    showAddCustomerDialogWithBarcode(newBarcode) // Restart with new barcode
                }
            } else {
                requestCameraPermission()
            }
        }

        saveButton.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            val name = customerNameInput.text.toString().trim().ifBlank { null }
            val email = emailInput.text.toString().trim().ifBlank { null }
            val customerBarcode = barcodeInput.text.toString().trim().ifBlank { null }

            if (phone.isBlank()) {
                Toast.makeText(requireContext(), "Customer phone/mobile is required", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val customer = CustomerEntity(
                0L,
                phone,
                email,
                name,
                customerBarcode,
                1L
            )

            viewLifecycleOwner.lifecycleScope.launch {
                // The save is handed to addCustomerWithBarcodeSave with this fragment and the
                // dialog.
                addCustomerWithBarcodeSave(this@CustomerManagementFragment, customer, dialog)
            }
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

     /**
      * Read-only summary with Edit, Delete and Close buttons. Edit and Delete each open their own
      * follow-up dialog.
      */
     internal fun showCustomerDetailsDialog(customer: CustomerEntity) {
        val details = buildString {
            // Name always appears, falling back to "Not provided", while Email and Barcode lines
            // appear only when non-null; a customer with only phone 555 shows "Name: Not provided"
            // and "Phone: 555".
            append("Name: ${customer.name ?: "Not provided"}\n")
            append("Phone: ${customer.phone}\n")
            customer.email?.let { append("Email: $it\n") }
            customer.barcode?.let { append("Barcode: $it\n") }
        }

        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Customer Details")
            .setMessage(details)
            .setPositiveButton("Edit") { _, _ ->
                showEditCustomerDialog(customer)
            }
            .setNeutralButton("Delete") { _, _ ->
                showDeleteCustomerConfirmation(customer)
            }
            .setNegativeButton("Close", null)

        builder.show()
    }

    /**
     * The add form filled with the customer; saving replaces the row under the same id.
     */
    private fun showEditCustomerDialog(customer: CustomerEntity) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_customer, null)
        val customerNameInput = dialogView.findViewById<TextInputEditText>(R.id.customer_name_input)
        val emailInput = dialogView.findViewById<TextInputEditText>(R.id.email_input)
        val phoneInput = dialogView.findViewById<TextInputEditText>(R.id.phone_input)
        val barcodeInput = dialogView.findViewById<TextInputEditText>(R.id.barcode_input)
        customerNameInput.setText(customer.name)
        emailInput.setText(customer.email)
        phoneInput.setText(customer.phone)
        barcodeInput.setText(customer.barcode)
        // The scan button is hidden, so in edit mode the barcode changes only by typing.
        dialogView.findViewById<MaterialButton>(R.id.scan_barcode_button).visibility = View.GONE

        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Edit Customer")
            .setView(dialogView)
            .create()

        dialogView.findViewById<MaterialButton>(R.id.save_customer_button).setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            if (phone.isBlank()) {
                Toast.makeText(requireContext(), "Customer phone/mobile is required", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // copy keeps every field not listed, including id, so only phone, email, name and
            // barcode change; clearing the email field stores null.
            val edited = customer.copy(
                phone = phone,
                email = emailInput.text.toString().trim().ifBlank { null },
                name = customerNameInput.text.toString().trim().ifBlank { null },
                barcode = barcodeInput.text.toString().trim().ifBlank { null }
            )
            viewLifecycleOwner.lifecycleScope.launch {
                // Goes through the same saveNewCustomer path as a brand-new customer, with the
                // edited copy.
                saveNewCustomer(edited, dialog)
            }
        }
        dialogView.findViewById<MaterialButton>(R.id.cancel_button).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Asks before deleting, labelling the customer by name or, if that is null, by phone.
     * Confirming hands the customer to deleteCustomerSave.
     */
    private fun showDeleteCustomerConfirmation(customer: CustomerEntity) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Customer")
            .setMessage("Are you sure you want to delete ${customer.name ?: customer.phone}?")
            .setPositiveButton("Delete") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    deleteCustomerSave(this@CustomerManagementFragment, customer)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Opens a non-cancellable camera dialog and calls onBarcodeScanned at most once per session.
     * Any exception while building it is logged and shown as a toast.
     */
    private fun showBarcodeScannerDialog(onBarcodeScanned: (String) -> Unit) {
        try {
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_barcode_scanner, null)
            val cameraPreview = dialogView.findViewById<PreviewView>(R.id.camera_preview)
            val closeButton = dialogView.findViewById<MaterialButton>(R.id.close_scanner_button)

            // If either view is missing from the layout, the dialog is not built and the camera is
            // not started.
            if (cameraPreview == null || closeButton == null) {
                Toast.makeText(requireContext(), "Error: Scanner UI elements not found", Toast.LENGTH_SHORT).show()
                return
            }

            // Not cancellable, so the only ways out are the close button and a successful scan,
            // and both run stopBarcodeScanning to release the camera.
            val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle("Scan Customer Barcode")
                .setView(dialogView)
                .setCancelable(false)
                .create()

            closeButton.setOnClickListener {
                stopBarcodeScanning()
                dialog.dismiss()
            }

            // Start camera for barcode scanning
            isScanning = true
            // isScanning is raised before the camera starts. On a scan, scanning stops first, then
            // the caller's callback runs, then the dialog closes.
            startCamera(cameraPreview) { barcode ->
                stopBarcodeScanning()
                onBarcodeScanned(barcode)
                dialog.dismiss()
            }

            dialog.show()
        } catch (e: Exception) {
            android.util.Log.e("CustomerManagement", "Error showing barcode scanner dialog", e)
            Toast.makeText(requireContext(), "Error opening scanner: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Binds a preview and an ML Kit analysis stream to the back camera. The provider future
     * completes asynchronously, so binding happens later on the main thread, not during this call.
     */
    private fun startCamera(previewView: PreviewView, onBarcodeDetected: (String) -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()

                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)

                // KEEP_ONLY_LATEST drops frames while one is still being analyzed, so detection
                // works on the newest frame.
                val imageAnalysis = androidx.camera.core.ImageAnalysis.Builder()
                    .setBackpressureStrategy(androidx.camera.core.ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // Several frames may be in flight, but the first success clears isScanning, so
                // later detections from the same session are ignored.
                val analyzer = BarcodeAnalyzer { barcode ->
                    if (isScanning) {
                        isScanning = false
                        onBarcodeDetected(barcode)
                    }
                }
                // Running the analyzer on the main executor means isScanning is only read and
                // written on the main thread.
                imageAnalysis.setAnalyzer(
                    ContextCompat.getMainExecutor(requireContext()),
                    analyzer
                )

                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                // Existing use cases are unbound and the previous analyzer's scanner is closed
                // before the new one is stored and bound.
                cameraProvider?.unbindAll()
                barcodeAnalyzer?.close()
                barcodeAnalyzer = analyzer
                // Bound to the view lifecycle, so CameraX also releases the camera when this
                // fragment's view is destroyed.
                cameraProvider?.bindToLifecycle(
                    viewLifecycleOwner,
                    cameraSelector,
                    preview,
                    imageAnalysis
                )

                // Re-arms the gate once binding succeeds; a failure here only logs and shows a
                // toast.
                isScanning = true
            } catch (e: Exception) {
                android.util.Log.e("CustomerScanner", "Camera initialization failed", e)
                Toast.makeText(requireContext(), "Camera initialization failed", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Clears the gate, unbinds all camera use cases and closes and drops the analyzer's scanner;
     * safe to call when nothing is bound, thanks to the null-safe calls.
     */
    private fun stopBarcodeScanning() {
        isScanning = false
        cameraProvider?.unbindAll()
        barcodeAnalyzer?.close()
        barcodeAnalyzer = null
        android.util.Log.d("CustomerManagement", "Barcode scanning stopped")
    }

    /**
     * Wraps an ML Kit barcode scanner as a CameraX analyzer and reports raw values of the listed
     * formats through onBarcodeDetected.
     */
    private class BarcodeAnalyzer(private val onBarcodeDetected: (String) -> Unit) :
        androidx.camera.core.ImageAnalysis.Analyzer {
        private val scanner: BarcodeScanner = BarcodeScanning.getClient()

        fun close() {
            scanner.close()
        }

        /**
         * Each frame is converted with its rotation, so codes held at an angle are still read; a
         * frame without an image is closed at once.
         */
        override fun analyze(imageProxy: ImageProxy) {
            imageProxy.image?.let { mediaImage ->
                val inputImage = com.google.mlkit.vision.common.InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees
                )

                // Detection is asynchronous, so the frame is closed in the completion listener,
                // which runs after success or failure alike.
                scanner.process(inputImage)
                    .addOnSuccessListener { barcodes ->
                        for (barcode in barcodes) {
                            // Only these formats are reported; a barcode of any other format is
                            // skipped and the loop moves on.
                            when (barcode.format) {
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_CODE_128,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_CODE_39,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_CODE_93,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_CODABAR,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_DATA_MATRIX,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_EAN_13,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_EAN_8,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_ITF,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_QR_CODE,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_UPC_A,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_UPC_E,
                                com.google.mlkit.vision.barcode.common.Barcode.FORMAT_AZTEC -> {
                                    barcode.rawValue?.let { value ->
                                        onBarcodeDetected(value)
                                        // Returns from the whole success listener, so at most one
                                        // value per frame is reported; a barcode with a null
                                        // rawValue falls through to the next one.
                                        return@addOnSuccessListener
                                    }
                                }
                            }
                        }
                    }
                    .addOnFailureListener { }
                    .addOnCompleteListener {
                        // CameraX delivers no further frames to this analyzer until the current
                        // proxy is closed.
                        imageProxy.close()
                    }
            } ?: imageProxy.close()
        }
    }

    /**
     * Flips between the orders list and the customer list and reloads the data for whichever list
     * is now shown.
     */
    private fun toggleView() {
        isShowingOrders = !isShowingOrders
        if (isShowingOrders) {
            customerList.adapter = orderAdapter
            fabShowOrders.setImageResource(android.R.drawable.ic_menu_myplaces)
            loadOrders()
        } else {
            customerList.adapter = adapter
            fabShowOrders.setImageResource(android.R.drawable.ic_menu_view)
            loadCustomers()
        }
    }


    /**
     * Loads every order together with its detail rows and hands both to orderAdapter. Any
     * exception shows a toast.
     */
    private fun loadOrders() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val orders = orderMasterDao.getAllOrders()
                // One details query runs per order, and the map is keyed by order id; 5 orders
                // mean 6 DAO calls in all.
                val orderDetailsMap = orders.associate { order ->
                    order.id to orderDetailDao.getOrderDetailsByMasterId(order.id)
                }
                orderAdapter.updateOrders(orders, orderDetailsMap)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Error loading orders: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
