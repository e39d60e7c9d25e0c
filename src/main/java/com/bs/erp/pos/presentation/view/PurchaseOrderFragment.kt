/*
 * Builds and saves purchase orders from a screen where the user picks a supplier, a date and
 * products; products are added by typed code, from a searchable pick list, or by scanning barcodes
 * with the back camera. Products and suppliers are read from AppDatabase DAOs inside lifecycle
 * coroutines, and picked products go into ProductSelectionAdapter, whose selectedItems later
 * supply the order lines. Saving writes the order header first, then one line per selected item
 * under the header's generated id, then a balanced purchase journal entry, and finally runs
 * PurchaseOrderSaveFlow on the main thread. Camera scanning shares isScanning and
 * scanLookupPending with code lookup, so each decoded barcode starts at most one lookup at a time.
 * Scanning is torn down on pause and when the view is destroyed.
 */
package com.bs.erp.pos.presentation.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity
import com.bs.erp.pos.data.model.JournalEntryLine
import com.bs.erp.pos.data.repository.JournalEntryRepository
import com.bs.erp.pos.data.service.JournalEntryService
import com.bs.erp.pos.presentation.adapter.ProductSelectionAdapter
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment-scoped state outlives each view: the executor, database handle and selected-product
 * list are created once, while the views, adapters and camera objects are rebuilt or released with
 * the view lifecycle.
 */
class PurchaseOrderFragment : Fragment() {
    internal lateinit var supplierSpinner: MaterialAutoCompleteTextView
    internal lateinit var dateEditText: EditText
    private lateinit var productCodeEditText: EditText
    private lateinit var addProductButton: Button
    private lateinit var searchProductButton: Button
    private lateinit var addPoButton: Button
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var cameraPreview: PreviewView
    /**
     * This same list instance is handed to ProductSelectionAdapter in onViewCreated, and
     * savePurchaseOrder checks it for emptiness before saving.
     */
    internal val selectedProducts = mutableListOf<Pair<ProductEntity, Int>>()
    internal lateinit var adapter: ProductSelectionAdapter
    private lateinit var cameraExecutor: ExecutorService
    internal lateinit var db: AppDatabase
    /**
     * True only between a successful camera bind in startCamera and the next stopBarcodeScanning;
     * the code-field end icon uses it to choose between starting and stopping.
     */
    private var isScanning = false
    /**
     * Kept so stopBarcodeScanning can unbind the use cases; null whenever scanning is off.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * The ML Kit client in use by the current analyzer; it is closed and replaced on each
     * startCamera and closed on stop.
     */
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * Set when a decoded barcode starts a lookup and cleared when addProductByCode finishes,
     * whether or not a product matched, so frames that arrive in between are ignored.
     */
    private var scanLookupPending = false
    internal lateinit var supplierAdapter: ArrayAdapter<String>
    /**
     * Filled when suppliers load; if two suppliers share a name, associate keeps the id of the
     * later one.
     */
    private var supplierNameToId: Map<String, Long> = emptyMap()
    /**
     * Set from supplierNameToId when a dropdown entry is picked; stays null for a name with no map
     * entry.
     */
    private var selectedSupplierId: Long? = null

    /**
     * Lazy because requireContext is only valid once the fragment is attached, so the User
     * instance is fetched on first use rather than at construction.
     */
    private val appUser by lazy { User.getInstance(requireContext()) }

    /**
     * Returns 0 when the "auth" preferences hold no role id, which never matches the role value 1
     * tested in canAccessCosting.
     */
    private fun getCurrentUserPosRoleId(): Long {
        val sharedPref = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
        return sharedPref.getLong("current_user_posRoleId", 0L)
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to the camera request made
         * from the code-field end icon.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single thread, so image analysis callbacks run one at a time in frame order.
        cameraExecutor = Executors.newSingleThreadExecutor()
        db = AppDatabase.getDatabase(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only looks up views here; listeners and adapters are attached in onViewCreated once the
        // view exists.
        val view = inflater.inflate(R.layout.fragment_purchase_order, container, false)
        supplierSpinner = view.findViewById(R.id.supplier_spinner)
        dateEditText = view.findViewById(R.id.dateEditText)
        productCodeEditText = view.findViewById(R.id.productCodeEditText)
        addProductButton = view.findViewById(R.id.addProductButton)
        searchProductButton = view.findViewById(R.id.searchProductButton)
        addPoButton = view.findViewById(R.id.addPoButton)
        cameraPreview = view.findViewById(R.id.cameraPreview)
        val recyclerView = view.findViewById<RecyclerView?>(R.id.productRecyclerView)

        // A layout without the list stops setup early with a message and leaves
        // productRecyclerView unassigned.
        if (recyclerView == null) {
            Toast.makeText(context, "Error: Product RecyclerView not found in layout", Toast.LENGTH_LONG).show()
            return view
        }
        productRecyclerView = recyclerView

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView shuts this executor down, but onCreate is not rerun when the view is
        // recreated from the back stack, so a fresh executor is needed or the camera analyzer
        // could not run.
        if (cameraExecutor.isShutdown) cameraExecutor = Executors.newSingleThreadExecutor()

        // Toggle barcode scanning when end icon is clicked
        val codeLayout = view.findViewById<TextInputLayout>(R.id.code_layout)
        // The code field's end icon acts as a three-way toggle: stop when scanning, start when
        // camera permission is already granted, otherwise ask for it and let
        // onRequestPermissionsResult start the camera.
        codeLayout.setEndIconOnClickListener {
            if (isScanning) {
                stopBarcodeScanning()
            } else if (checkCameraPermission()) {
                cameraPreview.visibility = View.VISIBLE
                startCamera()
            } else {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            }
        }

        // Initialize RecyclerView
        productRecyclerView.layoutManager = LinearLayoutManager(context)
        // Must be created before any add path runs, since the code lookup, the search dialog and
        // saving all go through adapter.
        adapter = ProductSelectionAdapter(selectedProducts)
        productRecyclerView.adapter = adapter

        // Setup supplier spinner with dropdown behavior
        setupSupplierSpinner()

        // Date selection with calendar picker
        dateEditText.setOnClickListener { showPoDatePicker() }

        // Add product by code button
        addProductButton.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so no lookup is made for it.
            val code = productCodeEditText.text.toString().trim()
            if (code.isEmpty()) {
                Toast.makeText(context, "Enter or scan product code", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            addProductByCode(code)
        }

        // Search product button - Show dropdown dialog
        searchProductButton.setOnClickListener {
            showProductSearchDialog()
        }

        // Save purchase order
        addPoButton.setOnClickListener {
            savePurchaseOrder()
        }
    }

    /**
     * Shows a dialog with product search functionality
     */
    private fun showProductSearchDialog() {
        // Use lifecycleScope to call suspend function
        lifecycleScope.launch {
            // The product read runs on the IO dispatcher; the rest of the coroutine, including the
            // dialog, runs back on the main thread.
            val allProducts = withContext(Dispatchers.IO) { db.productDao().getAllProductsSync() }

            if (allProducts.isEmpty()) {
                Toast.makeText(context, "No products available. Please sync/download products first.", Toast.LENGTH_LONG).show()
                return@launch
            }

            val context = requireContext()
            val density = resources.displayMetrics.density
            // Converts density-independent units to pixels by truncation; at density 2.0, dp(16)
            // gives 32 and dp(320) gives 640.
            fun dp(value: Int): Int = (value * density).toInt()

            // 1. Extract unique categories from product entities and add "All Categories" option
            val categoriesFromProducts = allProducts.mapNotNull { it.categoryName }
                .filter { it.isNotBlank() }
                .distinct()
                .sorted()

            // "All Categories" is put first so it is the spinner's initial selection and means no
            // category filter.
            val allCategories = mutableListOf("All Categories").apply {
                addAll(categoriesFromProducts)
            }

            // 2. Build layout
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(16), dp(8), dp(16), 0)
            }

            val categorySpinner = Spinner(context)
            categorySpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, allCategories)

            val searchBox = EditText(context).apply {
                hint = "Type name or code…"
                isSingleLine = true
            }
            val resultsList = ListView(context)

            container.addView(categorySpinner)
            container.addView(searchBox)
            container.addView(resultsList, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(320)
            ))

            // 3. Logic to filter products
            var filteredProducts = allProducts
            // Starts empty and is filled by applyFilter, so the list always shows exactly the rows
            // of filteredProducts.
            val adapterList = ArrayAdapter(context, android.R.layout.simple_list_item_1, mutableListOf<String>())

            // A product is kept when it matches both the chosen category and the lowercase text
            // query on name or code; for example the query "cola" keeps a product named "Coca
            // Cola" or one whose code contains "cola", and an empty query keeps every product in
            // the category.
            fun applyFilter() {
                val query = searchBox.text.toString().trim().lowercase()
                // Falls back to the unfiltered sentinel when nothing is selected or the item is
                // not a String.
                val selectedCategory = categorySpinner.selectedItem as? String ?: "All Categories"

                // filteredProducts is reassigned on each call so the click handler can map a list
                // position back to the product shown there.
                filteredProducts = allProducts.filter { product ->
                    val matchesCat = selectedCategory == "All Categories" ||
                            product.categoryName == selectedCategory
                    val matchesText = query.isEmpty() ||
                            product.name.lowercase().contains(query) ||
                            product.code.lowercase().contains(query)
                    matchesCat && matchesText
                }
                // Rows are built from filteredProducts in the same order, so row position equals
                // index into filteredProducts.
                adapterList.clear()
                adapterList.addAll(filteredProducts.map { "${it.name}  (${it.code})\n${it.categoryName}" })
                adapterList.notifyDataSetChanged()
            }

            // 4. Set up refresh listeners
            applyFilter() // Initial list load
            // The adapter is attached after the first filter so the list opens already populated.
            resultsList.adapter = adapterList

            // Each edit refilters the whole product list; only afterTextChanged does work.
            searchBox.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = applyFilter()
            })

            // The spinner also reports its initial selection, which triggers one more refilter
            // with the same result.
            categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = applyFilter()
                override fun onNothingSelected(p: AdapterView<*>?) {}
            }

            // 5. Finalize Dialog
            val dialog = AlertDialog.Builder(context)
                .setTitle("Select item")
                .setView(container)
                .setNegativeButton("Close", null)
                .create()

            // The dialog variable is needed here so a pick can close it; a pick adds one product
            // through the adapter and dismisses the dialog.
            resultsList.setOnItemClickListener { _, _, position, _ ->
                val selected = filteredProducts.getOrNull(position) ?: return@setOnItemClickListener
                // Goes through the adapter rather than selectedProducts directly, the same path
                // used by code lookup.
                adapter.addProduct(selected)
                Toast.makeText(context, "${selected.name} added", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * Shows a date picker dialog for selecting the PO date
     */
    private fun showPoDatePicker() {
        // Both parsing and formatting use UTC because MaterialDatePicker selections are
        // UTC-midnight milliseconds; a local zone west of UTC would turn the picked day into the
        // previous date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val currentText = dateEditText.text?.toString()?.trim().orEmpty()
        // Reopens the picker on the date already in the field; empty or unparseable text falls
        // back to today in UTC.
        val selectedDateMillis = runCatching {
            if (currentText.isNotEmpty()) dateFormat.parse(currentText)?.time else null
        }.getOrNull() ?: MaterialDatePicker.todayInUtcMilliseconds()

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.select_date))
            .setSelection(selectedDateMillis)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .build()

        // Only a confirmed choice writes the field, as a yyyy-MM-dd string such as 2024-03-05.
        datePicker.addOnPositiveButtonClickListener { selection ->
            dateEditText.setText(dateFormat.format(Date(selection)))
        }

        // The tag names the picker in the parent FragmentManager.
        datePicker.show(parentFragmentManager, "po_date_picker")
    }

    /**
     * Costing is allowed only when the subscription value is at least 3 and the role id is 1,
     * taken either from the User instance or from the "auth" preferences; for example subscription
     * 3 with preference role 1 passes, subscription 2 never does.
     */
    internal fun canAccessCosting(): Boolean {
        val subscriptionAllowed = SubscriptionManager.getCurrentSubscriptionValue(requireContext()) >= 3
        val roleAllowed = appUser.get()?.posRoleId == 1 || getCurrentUserPosRoleId().toInt() == 1
        return subscriptionAllowed && roleAllowed
    }


    private fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty results array counts as denial, as when the request is interrupted before
            // the user answers.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPreview.visibility = View.VISIBLE
                startCamera()
            } else {
                Toast.makeText(context, "Camera permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used both by the add button and by the scanner; on a match the product is added, the code
     * field cleared and any running scan stopped, and on no match a message is shown.
     */
    private fun addProductByCode(code: String) {
        lifecycleScope.launch {
            // Runs in lifecycleScope on the main dispatcher, so the DAO call has to be callable
            // from there.
            val product = db.productDao().getProductByCode(code)
            if (product != null) {
                adapter.addProduct(product)
                productCodeEditText.text.clear()
                // Stop scanning after adding product
                if (isScanning) {
                    stopBarcodeScanning()
                }
            } else {
                Toast.makeText(context, "Product not found", Toast.LENGTH_SHORT).show()
            }
            // Reset on both outcomes so the scanner can start another lookup; after a miss the
            // camera keeps running and later frames retry.
            scanLookupPending = false
        }
    }

    /**
     * Validation happens on the main thread before any coroutine starts, so an empty supplier,
     * empty date or no selected products writes nothing.
     */
    private fun savePurchaseOrder() {
        val supplierName = supplierSpinner.text.toString().trim()
        val date = dateEditText.text.toString().trim()

        if (supplierName.isEmpty() || date.isEmpty() || selectedProducts.isEmpty()) {
            Toast.makeText(requireContext(), "Fill all fields and select products", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                val purchaseOrderDao = db.purchaseOrderDao()
                // selectedItems values are (product, quantity, costPrice), so each line adds
                // quantity times cost, or times the product price when cost is zero or below.
                // For example, 3 at 2.50 and 1 at 4.00 give 11.50.
                val totalAmount = adapter.selectedItems.values.sumOf { it.second * (if (it.third > 0) it.third else it.first.price) }

                // The header stores the supplier as typed or picked text, not as
                // selectedSupplierId.
                val po = PurchaseOrderEntity(
                    supplier = supplierName,
                    date = date,
                    pOTotalAmount = totalAmount
                )

                // The header is inserted first because each line needs its generated id as poId.
                val poId = purchaseOrderDao.insertPurchaseOrder(po)

                adapter.selectedItems.forEach { (_, product) ->
                    val (productEntity, quantity, costPrice) = product
                    // The same fallback as the total uses: a cost of zero or below takes the
                    // product price, so line prices add up to totalAmount.
                    val lineCostPrice = if (costPrice > 0) costPrice else productEntity.price
                    purchaseOrderDao.insertPurchaseOrderLine(
                        PurchaseOrderLineEntity(
                            poId = poId,
                            productId = productEntity.id,
                            quantity = quantity,
                            poPrice = lineCostPrice,
                            coastingPrice = lineCostPrice,
                            mrrPrice = lineCostPrice
                        )
                    )
                }

                // Create automatic journal entry for the purchase
                try {
                    // A journal failure is contained here so the already-written order and lines
                    // still reach the save flow.
                    createPurchaseJournalEntry(poId.toInt(), totalAmount)
                } catch (journalError: Exception) {
                    // Log the journal entry error but don't fail the entire operation
                    android.util.Log.e("PurchaseOrderFragment", "Journal entry creation failed, but continuing: ${journalError.message}", journalError)
                }

                withContext(Dispatchers.Main) {
                    // PurchaseOrderSaveFlow is built with this fragment, the DAO, the new id and
                    // the total, and invoked at once.
                    PurchaseOrderSaveFlow(this@PurchaseOrderFragment, purchaseOrderDao, poId, totalAmount)()
                }
            } catch (e: Exception) {
                // Any failure from the header or line inserts lands here and is shown in a dialog;
                // rows written before the failure are not removed by this code.
                withContext(Dispatchers.Main) {
                    AlertDialog.Builder(requireContext())
                        .setTitle("Error")
                        .setMessage("Failed to save purchase order: ${e.message}")
                        .setPositiveButton("OK") { d, _ -> d.dismiss() }
                        .show()
                    android.util.Log.e("PurchaseOrderFragment", "Save purchase order error", e)
                }
            }
        }
    }

    /**
     * Camera setup is asynchronous: the provider future completes later and the listener does all
     * binding on the main executor.
     */
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(cameraPreview.surfaceProvider)
            }

            // Closing the previous client before making a new one keeps only one scanner live
            // across repeated starts.
            barcodeScanner?.close()
            val scanner = BarcodeScanning.getClient().also { barcodeScanner = it }
            // The analyzer runs on cameraExecutor, off the main thread; each frame goes to
            // scanBarcode with the scanner created in this same call.
            val imageAnalyzer = ImageAnalysis.Builder()
                .build()
                .also {
                    it.setAnalyzer(cameraExecutor) { imageProxy ->
                        scanBarcode(imageProxy, scanner)
                    }
                }

            try {
                // Unbinding first clears any earlier preview and analysis use cases so binding
                // again does not add a second set.
                cameraProvider?.unbindAll()
                cameraProvider?.bindToLifecycle(
                    viewLifecycleOwner,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview,
                    imageAnalyzer
                )
                // Set only after binding succeeds; on failure the preview is hidden and the flag
                // stays false, so the end icon offers a fresh start.
                isScanning = true
            } catch (e: Exception) {
                Toast.makeText(context, "Camera initialization failed", Toast.LENGTH_SHORT).show()
                cameraPreview.visibility = View.GONE
                isScanning = false
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Each frame must be closed exactly once or the analyzer gets no further frames; a frame
     * without an image is closed at once, otherwise it is closed when ML Kit finishes, on success
     * or failure.
     */
    private fun scanBarcode(imageProxy: ImageProxy, scanner: BarcodeScanner) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(
                mediaImage,
                imageProxy.imageInfo.rotationDegrees
            )
            // The success and failure listeners are given no executor, so they run on the main
            // thread, where touching the code field and the shared flags is allowed.
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        // A decoded value is looked up only while no earlier lookup is pending.
                        // A match ends scanning through addProductByCode; a code with no product
                        // leaves the camera running, so later frames try again.
                        if (scanLookupPending || !isScanning) break
                        barcode.rawValue?.let { code ->
                            scanLookupPending = true
                            productCodeEditText.setText(code)
                            addProductByCode(code)
                        }
                    }
                }
                .addOnFailureListener {
                    // The check keeps frames still in flight after stopBarcodeScanning from
                    // showing errors.
                    if (isScanning) Toast.makeText(context, "Scan failed", Toast.LENGTH_SHORT).show()
                }
                .addOnCompleteListener {
                    imageProxy.close()
                }
        } else {
            imageProxy.close()
        }
    }

    /**
     * Every step tolerates being called while already stopped, which onDestroyView relies on when
     * it calls this unconditionally.
     */
    private fun stopBarcodeScanning() {
        cameraProvider?.unbindAll()
        cameraProvider = null
        barcodeScanner?.close()
        barcodeScanner = null
        cameraPreview.visibility = View.GONE
        isScanning = false
    }

    /**
     * Leaving the screen releases the camera; returning does not restart it, so the user taps the
     * end icon again.
     */
    override fun onPause() {
        super.onPause()
        if (isScanning) {
            stopBarcodeScanning()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopBarcodeScanning()
        // The executor goes down with the view; onViewCreated makes a new one if the view is
        // recreated.
        cameraExecutor.shutdown()
    }

    /**
     * Create default accounts when none exist
     */
    private fun createDefaultAccounts(): List<AccountEntity> {
        // Five accounts are returned: four ASSET accounts with codes 1001 to 1004 and one
        // LIABILITY account with code 2001; the INVENTORY and PAYABLES subtypes here are the ones
        // the purchase entry searches for.
        return listOf(
            AccountEntity(
                accountName = "Cash",
                accountType = "ASSET",
                accountSubType = "CASH",
                accountCode = "1001",
                description = "Cash on hand"
            ),
            AccountEntity(
                accountName = "Bank Account",
                accountType = "ASSET",
                accountSubType = "BANK",
                accountCode = "1002",
                description = "Main bank account"
            ),
            AccountEntity(
                accountName = "Accounts Receivable",
                accountType = "ASSET",
                accountSubType = "RECEIVABLES",
                accountCode = "1003",
                description = "Money owed by customers"
            ),
            AccountEntity(
                accountName = "Inventory",
                accountType = "ASSET",
                accountSubType = "INVENTORY",
                accountCode = "1004",
                description = "Stock on hand"
            ),
            AccountEntity(
                accountName = "Accounts Payable",
                accountType = "LIABILITY",
                accountSubType = "PAYABLES",
                accountCode = "2001",
                description = "Money owed to suppliers"
            )
        )
    }

    /**
     * Creates an automatic journal entry for a purchase transaction
     * Debits Inventory (increases asset) and Credits Accounts Payable (increases liability)
     */
    private suspend fun createPurchaseJournalEntry(poId: Int, totalAmount: Double) {
        // Every failure inside is logged and swallowed, so this method does not throw into
        // savePurchaseOrder.
        try {
            val database = AppDatabase.getDatabase(requireContext())
            val accountDao = database.accountDao()
            val repository = JournalEntryRepository(database.journalEntryDao(), database.journalEntryLineDao())
            val journalEntryService = JournalEntryService(repository)

            // Validate input parameters
            if (totalAmount <= 0) {
                // A total of zero or below records no entry.
                android.util.Log.w("PurchaseOrderFragment", "Invalid amount for journal entry: $totalAmount")
                return
            }

            // Get required accounts from Chart of Accounts using specific subtypes
            var allAccounts = accountDao.getAllAccounts()
            // Accounts are matched by subtype, and the first match wins when several share one.
            var inventoryAccount = allAccounts.find { it.accountSubType == "INVENTORY" }
            var payablesAccount = allAccounts.find { it.accountSubType == "PAYABLES" }

            // If required accounts are missing, create default accounts
            if (inventoryAccount == null || payablesAccount == null) {
                // If either account is missing, the full default list is inserted, not just the
                // missing account.
                android.util.Log.e("PurchaseOrderFragment", "Required accounts not found in database. Creating default accounts...")

                try {
                    accountDao.insertAll(createDefaultAccounts())
                    android.util.Log.d("PurchaseOrderFragment", "Default accounts created successfully")

                    // Re-fetch accounts after creating defaults
                    allAccounts = accountDao.getAllAccounts()
                    // The lookup is repeated against the database because the inserted defaults
                    // only get their ids on insert.
                    inventoryAccount = allAccounts.find { it.accountSubType == "INVENTORY" }
                    payablesAccount = allAccounts.find { it.accountSubType == "PAYABLES" }

                    // Still missing after the insert means no journal entry is made.
                    if (inventoryAccount == null || payablesAccount == null) {
                        android.util.Log.e("PurchaseOrderFragment", "Still unable to find required accounts after creating defaults")
                        return
                    }

                    // The two lines balance: the total is debited to Inventory and credited to
                    // Accounts Payable, so a total of 11.50 gives one 11.50 debit and one 11.50
                    // credit.
                    val defaultEntryLines = listOf(
                        JournalEntryLine(
                            accountId = inventoryAccount.id,
                            accountName = inventoryAccount.accountName,
                            accountCode = inventoryAccount.accountCode,
                            debitAmount = totalAmount,
                            creditAmount = 0.0,
                            description = "Inventory purchased"
                        ),
                        JournalEntryLine(
                            accountId = payablesAccount.id,
                            accountName = payablesAccount.accountName,
                            accountCode = payablesAccount.accountCode,
                            debitAmount = 0.0,
                            creditAmount = totalAmount,
                            description = "Amount owed to supplier"
                        )
                    )

                    // This branch creates the entry itself and returns, so the code after the
                    // block runs only when both accounts were found at once.
                    val defaultEntryId = journalEntryService.createJournalEntryWithType(
                        entryType = "PURCHASE",
                        description = "Purchase transaction for PO #$poId",
                        lines = defaultEntryLines
                    )

                    android.util.Log.d("PurchaseOrderFragment", "Automatic journal entry created for purchase: $totalAmount, Entry ID: $defaultEntryId")
                    return
                } catch (accountCreationError: Exception) {
                    android.util.Log.e("PurchaseOrderFragment", "Error creating default accounts: ${accountCreationError.message}", accountCreationError)
                    return
                }
            }

            // Both required accounts are present at this point
            val invAccount = inventoryAccount!!
            // The non-null assertions hold because the missing-account branch returns on every
            // path.
            val payAccount = payablesAccount!!

            // Same balanced pair as the default branch, built from the accounts found on the first
            // lookup.
            val entryLines = listOf(
                JournalEntryLine(
                    accountId = invAccount.id,
                    accountName = invAccount.accountName,
                    accountCode = invAccount.accountCode,
                    debitAmount = totalAmount,
                    creditAmount = 0.0,
                    description = "Inventory purchased"
                ),
                JournalEntryLine(
                    accountId = payAccount.id,
                    accountName = payAccount.accountName,
                    accountCode = payAccount.accountCode,
                    debitAmount = 0.0,
                    creditAmount = totalAmount,
                    description = "Amount owed to supplier"
                )
            )

            val description = "Purchase transaction for PO #$poId"

            // The entry is typed PURCHASE and its description carries the order id, which links it
            // back to the saved order.
            val entryId = journalEntryService.createJournalEntryWithType(
                entryType = "PURCHASE",
                description = description,
                lines = entryLines
            )

            android.util.Log.d("PurchaseOrderFragment", "Automatic journal entry created for purchase: $totalAmount, Entry ID: $entryId")
        } catch (e: Exception) {
            android.util.Log.e("PurchaseOrderFragment", "Error creating purchase journal entry: ${e.message}", e)
        }
    }

    private fun setupSupplierSpinner() {
        // View setup and supplier loading are guarded separately, so a setup error does not stop
        // the load below.
        try {
            // Initialize the adapter for dropdown suggestions
            supplierAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                mutableListOf()
            )

            // Set the adapter on the AutoCompleteTextView
            supplierSpinner.setAdapter(supplierAdapter)

            // Configure AutoCompleteTextView for dropdown behavior
            supplierSpinner.threshold = 1 // Show dropdown after 1 character
            // Not focusable, so tapping opens the list instead of a keyboard and the field behaves
            // as a pick-only dropdown.
            supplierSpinner.isFocusable = false
            supplierSpinner.isFocusableInTouchMode = false

            // Show dropdown when clicking on the field (no search text)
            supplierSpinner.setOnClickListener {
                try {
                    // An empty adapter means suppliers are not loaded yet or none exist; both show
                    // the same message.
                    if (supplierAdapter.count > 0) {
                        supplierSpinner.showDropDown()
                    } else {
                        Toast.makeText(requireContext(), "No suppliers available", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    android.util.Log.e("PurchaseOrderFragment", "Error showing dropdown: ${e.message}", e)
                    Toast.makeText(requireContext(), "Error opening supplier list", Toast.LENGTH_SHORT).show()
                }
            }

            // Handle item selection with error handling
            supplierSpinner.setOnItemClickListener { parent, _, position, _ ->
                try {
                    val selectedName = parent.getItemAtPosition(position) as String
                    // Passing false for filtering sets the text without reopening or refiltering
                    // the dropdown.
                    supplierSpinner.setText(selectedName, false)
                    // Lookup by display name, so a name missing from the map leaves
                    // selectedSupplierId null.
                    selectedSupplierId = supplierNameToId[selectedName]
                } catch (e: Exception) {
                    android.util.Log.e("PurchaseOrderFragment", "Error selecting item: ${e.message}", e)
                    Toast.makeText(requireContext(), "Error selecting supplier", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("PurchaseOrderFragment", "Error setting up supplier spinner: ${e.message}", e)
            Toast.makeText(requireContext(), "Error setting up supplier selection", Toast.LENGTH_SHORT).show()
        }

        // Load suppliers from database with error handling
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so the load is cancelled if the view is destroyed
            // first.
            try {
                val suppliers = db.supplierDao().getAllSuppliers()
                // The map is replaced before the adapter is filled, so any name shown in the
                // dropdown can already be resolved to an id.
                supplierNameToId = suppliers.associate { it.name to it.id }
                val supplierNames = suppliers.map { it.name }

                withContext(Dispatchers.Main) {
                    try {
                        // Clearing first keeps the list from doubling if suppliers are loaded
                        // again.
                        supplierAdapter.clear()
                        supplierAdapter.addAll(supplierNames)
                        supplierAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        android.util.Log.e("PurchaseOrderFragment", "Error updating supplier adapter: ${e.message}", e)
                        Toast.makeText(requireContext(), "Error updating supplier list", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("PurchaseOrderFragment", "Error loading suppliers: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error loading suppliers: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
