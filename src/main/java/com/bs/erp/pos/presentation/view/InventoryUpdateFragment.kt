/*
 * Lets a user look up a product by typed, scanned or picked code and set its stock to the existing
 * quantity plus a newly added amount. A code entered in any of these ways ends in
 * fetchProductDetails, which fills the read-only name and stock fields and moves focus to the
 * new-quantity field. A watcher on that field keeps the total current, and the update button
 * writes the total to the product table. Camera scanning runs through CameraX and ML Kit and is
 * always shut down through stopBarcodeScanning. An optional shop filter, set up after the view
 * exists, limits both lookups and the picker list to the selected shop.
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
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.ProductDao
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.util.PermissionManager
import com.bs.erp.pos.util.ShopSelectionManager
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment for the inventory update screen; it needs a subscription level of at least 2, and below
 * that it shows only the upgrade dialog.
 */
class InventoryUpdateFragment : Fragment() {

    // ── Fields ───────────────────────────────────────────────────────────────

    private lateinit var codeInput: TextInputEditText
    private lateinit var itemNameInput: TextInputEditText
    private lateinit var existingStockQuantityInput: TextInputEditText
    private lateinit var newStockQuantityInput: TextInputEditText
    private lateinit var totalStockQuantityInput: TextInputEditText
    internal lateinit var cameraPreview: PreviewView
    /**
     * True from the start of a camera bind attempt until stopBarcodeScanning or a failed bind, so
     * repeated start requests do not bind the camera twice.
     */
    private var isScanning = false
    /**
     * Held so that stopBarcodeScanning can unbind every use case; it is null whenever no camera
     * session was started or after a stop.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * The live ML Kit client; it is closed and replaced on each start and closed again on stop.
     */
    private var barcodeScanner: BarcodeScanner? = null
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to pick out the
     * camera answer.
     */
    private val CAMERA_PERMISSION_REQUEST_CODE = 1001
    /**
     * The latest lookup started by the code watcher; each new keystroke cancels it, so a slower
     * earlier lookup cannot overwrite a later one.
     */
    private var searchJob: Job? = null
    /**
     * The product last found by fetchProductDetails, or null after a miss or a clear.
     */
    private var currentProduct: ProductEntity? = null
    private lateinit var permissionManager: PermissionManager
    internal lateinit var shopSelectionManager: ShopSelectionManager
    internal var companyShopFilter: CompanyShopFilterHelper? = null
    private var filterSummaryText: TextView? = null
    /**
     * Whether the shop filter body is shown; the header click flips it, and a missing shop
     * selection forces it to true.
     */
    private var filtersExpanded = false

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Permission and shop-selection managers are built before the subscription check, so they
        // exist even on the early-return path.
        val roleDao = AppDatabase.getDatabase(requireContext()).roleDao()
        val shopDao = AppDatabase.getDatabase(requireContext()).shopDao()
        permissionManager = PermissionManager(roleDao, shopDao)
        shopSelectionManager = ShopSelectionManager(permissionManager)

        val currentSubscriptionValue = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
        // Inventory needs the Standard plan (level 2) or higher
        if (currentSubscriptionValue < 2) {
            val currentSubName = SubscriptionManager.getSubscriptionName(currentSubscriptionValue)
            SubscriptionManager.showSubscriptionDialog(
                requireContext(),
                "Inventory Management requires Standard subscription. Your current plan is $currentSubName. Please upgrade to access Inventory Management."
            ) { parentFragmentManager.popBackStack() }
            // The layout is returned without finding any views, so every lateinit input stays
            // uninitialized; onViewCreated checks codeInput for that reason.
            return inflater.inflate(R.layout.fragment_inventory_update, container, false)
        }

        val view = inflater.inflate(R.layout.fragment_inventory_update, container, false)
        codeInput = view.findViewById(R.id.product_code_input)
        itemNameInput = view.findViewById(R.id.item_name_input)
        existingStockQuantityInput = view.findViewById(R.id.existing_stock_quantity_input)
        newStockQuantityInput = view.findViewById(R.id.new_stock_quantity_input)
        totalStockQuantityInput = view.findViewById(R.id.total_stock_quantity)
        cameraPreview = view.findViewById(R.id.camera_preview)
        val updateStockButton = view.findViewById<MaterialButton>(R.id.update_stock_button)
        val scanBarcodeButton = view.findViewById<MaterialButton>(R.id.scan_barcode_button)
        val searchItemButton = view.findViewById<MaterialButton>(R.id.search_item_button)

        // The scan button is hidden, so the end icon of the code field is the visible way to start
        // and stop the camera; both run the same toggle.
        scanBarcodeButton.visibility = View.GONE

        searchItemButton.setOnClickListener { showProductSearchDialog() }

        // The preview's visibility serves as the on/off state: a visible preview means a running
        // scan, so a click stops it, and otherwise a click asks for permission and starts it.
        view.findViewById<TextInputLayout>(R.id.product_code_layout).setEndIconOnClickListener {
            if (cameraPreview.visibility == View.VISIBLE) {
                cameraPreview.visibility = View.GONE
                stopBarcodeScanning()
                Toast.makeText(requireContext(), "Camera stopped", Toast.LENGTH_SHORT).show()
            } else {
                checkCameraPermission()
                Toast.makeText(requireContext(), "Camera started", Toast.LENGTH_SHORT).show()
            }
        }

        val productDao = AppDatabase.getDatabase(requireContext()).productDao()

        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                searchJob?.cancel()
                // Codes of 1 to 20 characters start a lookup, and an empty code clears the form. A
                // 21-character code matches neither branch: the earlier lookup is still cancelled,
                // but the fields keep what they showed.
                if (code.isNotEmpty() && code.length <= 20) {
                    searchJob = viewLifecycleOwner.lifecycleScope.launch { fetchProductDetails(code, productDao) }
                } else if (code.isEmpty()) {
                    clearFields()
                }
            }
        })

        newStockQuantityInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Blank or non-numeric text counts as 0. For example, existing 12 and new "5" give
                // a total of 17, while new "" or "-" gives 12.
                val newStock = s.toString().toIntOrNull() ?: 0
                val existingStock = existingStockQuantityInput.text.toString().toIntOrNull() ?: 0
                // Negative input such as "-3" parses to -3; the total then falls back to the
                // existing stock and the field shows an error.
                if (newStock >= 0) {
                    totalStockQuantityInput.setText((existingStock + newStock).toString())
                } else {
                    newStockQuantityInput.error = "Enter a non-negative number"
                    totalStockQuantityInput.setText(existingStock.toString())
                }
            }
        })

        updateStockButton.setOnClickListener {
            val code = codeInput.text.toString()
            val newStock = newStockQuantityInput.text.toString().toIntOrNull()
            val totalStock = totalStockQuantityInput.text.toString().toIntOrNull()
            // Both quantities must parse as whole numbers and the new amount must be non-negative;
            // only the total is stored, keyed by code alone, with no shop id passed to the update.
            if (code.isNotBlank() && code.length <= 20 && newStock != null && totalStock != null && newStock >= 0) {
                // The write runs in the view's lifecycle scope, so leaving the screen cancels it
                // if it has not finished.
                viewLifecycleOwner.lifecycleScope.launch { productDao.updateStockQuantity(code, totalStock) }
            } else {
                Toast.makeText(requireContext(), "Please enter a valid product code (1-20 digits) and non-negative stock quantity", Toast.LENGTH_SHORT).show()
            }
        }

        scanBarcodeButton.setOnClickListener {
            if (cameraPreview.visibility == View.VISIBLE) {
                cameraPreview.visibility = View.GONE
                stopBarcodeScanning()
                Toast.makeText(requireContext(), "Camera stopped", Toast.LENGTH_SHORT).show()
            } else {
                checkCameraPermission()
                Toast.makeText(requireContext(), "Camera started", Toast.LENGTH_SHORT).show()
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shop selection runs only when the inputs were set up and the layout has the filter
        // header. Otherwise companyShopFilter stays null and lookups cover all shops.
        if (::codeInput.isInitialized && view.findViewById<View>(R.id.filter_header) != null) {
            initializeShopSelection(view)
        }
    }

    // ── Product search ────────────────────────────────────────────────────────

    private fun showProductSearchDialog() {
        // Lists every product, narrowed to the selected shop, in a dialog built in code, and puts
        // the chosen product's code into the code field.
        val productDao = AppDatabase.getDatabase(requireContext()).productDao()
        viewLifecycleOwner.lifecycleScope.launch {
            // The full product table is read off the main thread, and the shop filter is applied
            // in memory afterwards.
            val products = withContext(Dispatchers.IO) { productDao.getAllProductsSync() }.filter { productMatchesShop(it) }
            if (products.isEmpty()) {
                Toast.makeText(context, "No products available. Please sync/download products first.", Toast.LENGTH_LONG).show()
                return@launch
            }

            val ctx = requireContext()
            val density = resources.displayMetrics.density
            // Converts dp to pixels with the screen density; at density 2.0, dp(16) is 32 px.
            fun dp(v: Int) = (v * density).toInt()

            // Build a simple layout programmatically: category spinner + search input + list
            val container = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), 0) }
            val categorySpinner = Spinner(ctx).apply {
                // "All Categories" always comes first, followed by each non-blank category name
                // once, sorted; for example, products in "Tea", "", "Coffee", "Tea" give All
                // Categories, Coffee, Tea.
                val categories = listOf("All Categories") + products.mapNotNull { it.categoryName.takeIf { n -> n.isNotBlank() } }.distinct().sorted()
                adapter = ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, categories)
            }
            val searchInput = android.widget.EditText(ctx).apply { hint = "Type name or code…"; isSingleLine = true }
            val listView = android.widget.ListView(ctx)
            container.addView(categorySpinner)
            container.addView(searchInput)
            container.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(320)))

            // Reassigned on every filter pass so that a list position maps to the same product
            // that the adapter shows at that row.
            var filtered = products
            val arrayAdapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, mutableListOf<String>())

            fun applyFilter() {
                // Matching ignores case and surrounding spaces and looks for the query inside
                // either the name or the code, so "  ab " matches the code "XAB1".
                val q = searchInput.text.toString().trim().lowercase()
                val cat = categorySpinner.selectedItem as? String ?: "All Categories"
                filtered = products.filter { p ->
                    (cat == "All Categories" || p.categoryName == cat) &&
                            (q.isEmpty() || p.name.lowercase().contains(q) || p.code.lowercase().contains(q))
                }
                arrayAdapter.clear()
                arrayAdapter.addAll(filtered.map { "${it.name}  (${it.code})\n${it.categoryName}" })
                arrayAdapter.notifyDataSetChanged()
            }

            listView.adapter = arrayAdapter
            // The first call fills the list before any listener exists; the spinner listener may
            // then fire once more for its initial selection.
            applyFilter()
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    applyFilter()
                }
            })
            categorySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    applyFilter()
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            val dialog = AlertDialog.Builder(ctx)
                .setTitle("Select item")
                .setView(container)
                .setNegativeButton("Close", null)
                .create()

            listView.setOnItemClickListener { _, _, pos, _ ->
                val p = filtered.getOrNull(pos) ?: return@setOnItemClickListener
                if (cameraPreview.visibility == View.VISIBLE) { cameraPreview.visibility = View.GONE; stopBarcodeScanning() }
                // Setting the text fires the code watcher, which performs the actual lookup; the
                // selection puts the cursor after the last character.
                codeInput.setText(p.code)
                codeInput.setSelection(p.code.length)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    // ── Barcode / camera ──────────────────────────────────────────────────────

    private fun checkCameraPermission() {
        // With permission already granted, scanning starts at once; otherwise the system dialog
        // appears and onRequestPermissionsResult continues from there.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraPreview.visibility = View.VISIBLE
            startBarcodeScanning()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty result array, which arrives when the request is interrupted, is treated the
            // same as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPreview.visibility = View.VISIBLE
                startBarcodeScanning()
                Toast.makeText(requireContext(), "Camera started", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "Camera permission is required to scan barcodes", Toast.LENGTH_SHORT).show()
            }
        }
    }

    @OptIn(ExperimentalGetImage::class)
    private fun startBarcodeScanning() {
        // The guard plus the flag set before the asynchronous provider call keep a second start
        // from binding another session while the first is still resolving.
        if (isScanning) return
        isScanning = true

        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main executor once the camera provider is ready; every failure
        // inside resets the flag and hides the preview.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(cameraPreview.surfaceProvider) }
                val barcodeScanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build())
                // Any earlier client is closed before the new one replaces it in the field; the
                // analyzer below keeps using the local client.
                this.barcodeScanner?.close()
                this.barcodeScanner = barcodeScanner
                // Keep-only-latest drops frames that arrive while a frame is still being
                // processed, so analysis never builds a backlog.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also {
                        // Each frame must be closed after processing, in the success path, the
                        // failure path or the no-image path; otherwise CameraX stops delivering
                        // frames.
                        it.setAnalyzer(ContextCompat.getMainExecutor(requireContext()), ImageAnalysis.Analyzer { imageProxy ->
                            val mediaImage = imageProxy.image
                            if (mediaImage != null) {
                                val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                                barcodeScanner.process(image)
                                    .addOnSuccessListener { barcodes ->
                                        barcodes.firstOrNull()?.rawValue?.let { scannedValue ->
                                            view?.post {
                                                // Setting the text also fires the code watcher,
                                                // which starts its own lookup when the value is 1 to
                                                // 20 characters long; the direct call below also
                                                // covers longer values.
                                                codeInput.setText(scannedValue)
                                                viewLifecycleOwner.lifecycleScope.launch {
                                                    fetchProductDetails(scannedValue, AppDatabase.getDatabase(requireContext()).productDao())
                                                }
                                                cameraPreview.visibility = View.GONE
                                                // Scanning stops after the first successful read, so
                                                // each camera session reads one code.
                                                stopBarcodeScanning()
                                                Toast.makeText(requireContext(), "Scanned: $scannedValue", Toast.LENGTH_SHORT).show()
                                            }
                                        }
                                        imageProxy.close()
                                    }
                                    .addOnFailureListener { e ->
                                        imageProxy.close()
                                        Toast.makeText(requireContext(), "Failed to scan barcode: ${e.message}", Toast.LENGTH_SHORT).show()
                                    }
                            } else {
                                imageProxy.close()
                            }
                        })
                    }
                try {
                    // Any use cases from an earlier session are unbound first, so the back camera
                    // is bound only to this preview and analysis pair.
                    cameraProvider?.unbindAll()
                    // Binding to the view's lifecycle makes the camera stop along with the view.
                    cameraProvider?.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
                } catch (bindException: Exception) {
                    cameraPreview.visibility = View.GONE
                    isScanning = false
                    Toast.makeText(requireContext(), "Failed to start camera: ${bindException.message}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                cameraPreview.visibility = View.GONE
                isScanning = false
                Toast.makeText(requireContext(), "Failed to start camera: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * It can be called more than once and when nothing was started, because every step is
     * null-safe; onDestroyView depends on that.
     */
    internal fun stopBarcodeScanning() {
        cameraProvider?.unbindAll()
        cameraProvider = null
        barcodeScanner?.close()
        barcodeScanner = null
        isScanning = false
    }

    // ── Product details helpers ───────────────────────────────────────────────

    internal suspend fun fetchProductDetails(code: String, productDao: ProductDao) {
        // Each lookup reads the whole product table and searches it in memory. The first product
        // whose code matches without regard to case, and whose shop matches when a shop is
        // selected, is used.
        val products = withContext(Dispatchers.IO) { productDao.getAllProductsSync() }
        val selectedShopId = companyShopFilter?.selectedShopId
        val product = products.find {
            it.code.equals(code, ignoreCase = true) && (selectedShopId == null || it.shopId == selectedShopId)
        }
        // UI work is posted to the view, so it runs on the main thread and is skipped if the view
        // is already gone.
        view?.post {
            if (product != null) {
                currentProduct = product
                itemNameInput.setText(product.name)
                existingStockQuantityInput.setText(product.stockQuantity.toString())
                // The existing stock is set first, so the watcher that fires here computes a total
                // equal to the existing stock; the next line sets that total explicitly as well.
                newStockQuantityInput.setText("0")
                totalStockQuantityInput.setText(product.stockQuantity.toString())
                newStockQuantityInput.isEnabled = true
                itemNameInput.isEnabled = false
                existingStockQuantityInput.isEnabled = false
                totalStockQuantityInput.isEnabled = false
                newStockQuantityInput.requestFocus()
                // The cursor is placed in a later post so that it lands after the text and focus
                // changes have been applied.
                newStockQuantityInput.post { newStockQuantityInput.setSelection(newStockQuantityInput.text?.length ?: 0) }
                showKeyboard(newStockQuantityInput)
            } else {
                Toast.makeText(requireContext(), "Product not found", Toast.LENGTH_SHORT).show()
                itemNameInput.text?.clear()
                existingStockQuantityInput.text?.clear()
                // Existing stock is cleared before the new quantity, so the watcher writes "0"
                // into the total, and the next line then clears the total again.
                newStockQuantityInput.text?.clear()
                totalStockQuantityInput.text?.clear()
                itemNameInput.isEnabled = false
                existingStockQuantityInput.isEnabled = false
                newStockQuantityInput.isEnabled = false
                totalStockQuantityInput.isEnabled = false
                currentProduct = null
            }
        }
    }

    /**
     * Also clears the code field, so the code watcher sees empty text; the other fields are
     * cleared in the same order as a failed lookup, leaving the total blank.
     */
    internal fun clearFields() {
        codeInput.text?.clear()
        itemNameInput.text?.clear()
        existingStockQuantityInput.text?.clear()
        newStockQuantityInput.text?.clear()
        totalStockQuantityInput.text?.clear()
        itemNameInput.isEnabled = false
        existingStockQuantityInput.isEnabled = false
        newStockQuantityInput.isEnabled = false
        totalStockQuantityInput.isEnabled = false
        currentProduct = null
    }

    private fun showKeyboard(view: View) {
        // Does nothing if the fragment is no longer attached to a context.
        val imm: InputMethodManager? = context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    // ── Lifecycle callbacks ───────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        // The preview is hidden only when a scan is running; onDestroyView stops the camera
        // without that check.
        if (isScanning) { cameraPreview.visibility = View.GONE; stopBarcodeScanning() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopBarcodeScanning()
    }

    // ── Shop selection ────────────────────────────────────────────────────────

    private fun initializeShopSelection(view: View) {
        // Wires the collapsible filter panel, picks an initial shop and reacts to later shop
        // changes by clearing the form.
        filterSummaryText = view.findViewById(R.id.filter_summary_text)
        val filterHeader = view.findViewById<View>(R.id.filter_header)
        val filterBody   = view.findViewById<View>(R.id.filter_body)
        val filterToggle = view.findViewById<TextView>(R.id.filter_toggle)

        filterHeader.setOnClickListener {
            filtersExpanded = !filtersExpanded
            filterBody.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
            filterToggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
        }

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The id of the returned object is passed to load below as the initial shop id.
                val currentUser = shopSelectionManager.autoSelectShop()
                // On a shop change the summary is refreshed and the form cleared; the fields are
                // enabled only when a shop is chosen, after the manager records it.
                companyShopFilter = CompanyShopFilterHelper.fromParent(view, false) { _, newShopId ->
                    updateShopSummary()
                    clearFields()
                    if (newShopId != null) {
                        viewLifecycleOwner.lifecycleScope.launch {
                            shopSelectionManager.setCurrentShop(newShopId.toLong())
                            enableInventoryFields(view, true)
                        }
                    } else {
                        enableInventoryFields(view, false)
                    }
                }
                // Once load returns, selectedShopId holds the shop that lookups will filter by.
                companyShopFilter?.load(
                    db = AppDatabase.getDatabase(requireContext()),
                    initialShopId = currentUser?.id
                )

                val shopId = companyShopFilter?.selectedShopId
                // With no shop chosen the form stays disabled and the filter body opens so the
                // user can pick one.
                if (shopId == null) {
                    enableInventoryFields(view, false)
                    filtersExpanded = true
                    filterBody.visibility   = View.VISIBLE
                    filterToggle.text       = "Hide ▴"
                } else {
                    shopSelectionManager.setCurrentShop(shopId.toLong())
                    enableInventoryFields(view, true)
                }
                updateShopSummary()
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e // the screen was left: nothing to show
                Toast.makeText(requireContext(), "Error initializing shop selection: ${e.message}", Toast.LENGTH_SHORT).show()
                enableInventoryFields(view, false)
            }
        }
    }

    private fun updateShopSummary() {
        if (filterSummaryText == null) return
        // A missing filter or a blank summary both display "Select shop".
        val summary = companyShopFilter?.summary().orEmpty()
        filterSummaryText?.text = summary.ifBlank { "Select shop" }
    }

    /**
     * A null selection means no filter, so every product passes.
     */
    private fun productMatchesShop(product: ProductEntity): Boolean {
        val selectedShopId = companyShopFilter?.selectedShopId
        return selectedShopId == null || product.shopId == selectedShopId
    }

    /**
     * Looks up the fields through the given view rather than the lateinit references. Enabling
     * turns on all five, including the read-only ones, which fetchProductDetails and clearFields
     * disable again.
     */
    internal fun enableInventoryFields(view: View, enable: Boolean) {
        view.findViewById<TextInputEditText>(R.id.product_code_input).isEnabled         = enable
        view.findViewById<TextInputEditText>(R.id.item_name_input).isEnabled            = enable
        view.findViewById<TextInputEditText>(R.id.existing_stock_quantity_input).isEnabled = enable
        view.findViewById<TextInputEditText>(R.id.new_stock_quantity_input).isEnabled   = enable
        view.findViewById<TextInputEditText>(R.id.total_stock_quantity).isEnabled       = enable
    }
}
