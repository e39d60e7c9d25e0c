/*
 * Shows a searchable, filterable list of products from a view model and lets the user scan
 * barcodes, edit products and delete them. Each product emission is stored in allProducts, and
 * every filter change (company and shop selector, loyalty dropdown, search text, scanned barcode)
 * reruns applyProductFilters, which narrows that list and submits the result to the adapter. The
 * edit dialog fills its fields from the product and from database lookups that write into the
 * selected* fields and the name-to-id maps. saveUpdatedProduct then validates the input and writes
 * a ProductEntity to the local database; when an image was picked during that dialog, it first
 * records the image and enqueues a background worker. The camera is bound in startBarcodeScanning
 * and released by stopBarcodeScanning, which onDestroyView also calls before closing the scanner
 * and dropping the binding.
 */
package com.bs.erp.pos.presentation.view

import android.Manifest
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bs.erp.ImagePickerUtil
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.MyWorker
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.databinding.FragmentProductListBinding
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.model.DeleteProductRequest
import com.bs.erp.pos.model.Product
import com.bs.erp.pos.network.ProductApiService
import com.bs.erp.pos.presentation.adapter.ProductAdapter
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel
import com.bs.erp.pos.presentation.viewModel.ProductViewModel
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(Fragment::class)
class ProductDisplayListFragment : Hilt_ProductDisplayListFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window, for example from a camera callback that arrives after the view is gone.
     */
    private var _binding: FragmentProductListBinding? = null
    private val binding get() = _binding!!
    internal val vm: ProductViewModel by viewModels()
    internal val shopViewModel: CreateShopViewModel by viewModels()
    private lateinit var adapter: ProductAdapter
    internal lateinit var db: AppDatabase
    /**
     * Filled by the picker callback and reset to null by showUpdateDialog, so saveUpdatedProduct
     * only uploads an image picked while the current dialog was open.
     */
    private var imageUri: Uri? = null
    /**
     * The ImageView that receives the picked image; set when the user taps the image in the edit
     * dialog.
     */
    private var currentImageView: ImageView? = null
    private var imageFile: File? = null
    /**
     * Built with associate, so if two entries share a name, only the last one's id is kept and the
     * other cannot be chosen by name.
     */
    internal var shopNameToId: Map<String, Int> = emptyMap()
    internal var categoryNameToId: Map<String, Long> = emptyMap()
    internal var brandNameToId: Map<String, Long> = emptyMap()
    /**
     * Choices made in the edit dialog; written by the dropdown listeners and the shop helper, read
     * when the product is saved.
     */
    internal var selectedShopId: Int? = null
    internal var selectedCategoryId: Long? = null
    internal var selectedBrandId: Long? = null
    private val user by lazy { User.getInstance(requireContext().applicationContext) }
    private lateinit var imagePickerUtil: ImagePickerUtil
    @Inject lateinit var productRepository: ProductApiService
    /**
     * Latest full emission from the view model; filtering never changes it, so clearing a filter
     * restores the rows.
     */
    internal var allProducts: List<Product> = emptyList()
    internal var companyShopFilter: CompanyShopFilterHelper? = null
    private var filtersExpanded = false
    private val CAMERA_PERMISSION_REQUEST_CODE = 1001
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var barcodeScanner: BarcodeScanner
    /**
     * Built from the stored shops; shops with a null companyId are left out, so their products
     * never pass a company filter.
     */
    internal var shopIdToCompanyId: Map<Int, Long> = emptyMap()
    /**
     * Shared by the search view and the barcode scanner; applyProductFilters reads it.
     */
    internal var currentQuery: String = ""
    /**
     * Compared by string in applyProductFilters, so it must match the dropdown labels exactly.
     */
    private var loyaltyFilter: String = "All"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProductListBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // The database is needed before setupCompanyShopFilter runs, because that method reads
        // companies and shops from it.
        db = AppDatabase.getDatabase(context)
        val fabProduct = view.findViewById<FloatingActionButton>(R.id.fab_Product)
        val searchView = view.findViewById<SearchView>(R.id.searchView)
        val scanButton = view.findViewById<MaterialButton>(R.id.scan_button)
        val cameraPreview = view.findViewById<PreviewView>(R.id.camera_preview)

        // Stores the picked image and shows it in currentImageView when one has been set; if none
        // is set, only the fields are updated.
        imagePickerUtil = ImagePickerUtil(this, "Rn_", false) { uri, file ->
            imageUri = uri
            imageFile = file
            currentImageView?.let { imagePickerUtil.loadImageIntoView(it, uri) }
        }

        // Initialize ML Kit barcode scanner
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            .build()
        // Closed in onDestroyView; a new client is created each time the view is built.
        barcodeScanner = BarcodeScanning.getClient(options)

        // Initialize RecyclerView adapter
        adapter = ProductAdapter(
            onItemClick = { product -> showProductOptionsDialog(product) },
            onImageClick = { imageUrl -> showImageZoomDialog(imageUrl) },
            onEditClick = { product -> showUpdateDialog(product) },
            onDeleteClick = { product -> confirmDeleteDialog(product) }
        )
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(context)

        // Observe products
        viewLifecycleOwner.lifecycleScope.launch {
            vm.products.catch { e ->
                Toast.makeText(context, "Error loading products: ${e.message}", Toast.LENGTH_SHORT).show()
            }.collect { products ->
                allProducts = products
                applyProductFilters()
            }
        }

        // Until this helper is created, companyShopFilter is null and applyProductFilters filters
        // only by loyalty and query.
        setupCompanyShopFilter(view)

        val loyaltyFilterView = view.findViewById<MaterialAutoCompleteTextView>(R.id.loyalty_filter)
        // The dropdown is optional in the layout; without it, loyaltyFilter stays "All".
        if (loyaltyFilterView != null) {
            val options = listOf("All", "Eligible", "Not eligible")
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)
            loyaltyFilterView.setAdapter(adapter)
            // Passing false sets the text without filtering the dropdown list against it.
            loyaltyFilterView.setText("All", false)
            // The adapter was built from the same options list, so position indexes it directly.
            loyaltyFilterView.setOnItemClickListener { _, _, position, _ ->
                loyaltyFilter = options[position]
                applyProductFilters()
            }
        }

        // Keep the shop name lookup in sync with the stored shops
        viewLifecycleOwner.lifecycleScope.launch {
            // Keeps shopNameToId current for setupShopSpinner, which reads it to show shops before
            // its own collection emits.
            shopViewModel.shops.collect { shops ->
                shopNameToId = shops.associate { it.name to it.id }
            }
        }

        // Search view
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit and typing both go through filterProducts, so the list updates on every
                // keystroke.
                filterProducts(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filterProducts(newText ?: "")
                return true
            }
        })

        // Scan button
        scanButton.setOnClickListener {
            // A visible preview means scanning is active, so the button acts as a toggle.
            if (cameraPreview.visibility == View.VISIBLE) {
                cameraPreview.visibility = View.GONE
                stopBarcodeScanning()
            } else {
                // The camera starts only after the permission check, either here or in
                // onRequestPermissionsResult.
                checkCameraPermission()
            }
        }

        // FAB
        fabProduct.setOnClickListener {
            findNavController().navigate(R.id.itemEntryFragment)
        }
    }

    /**
     * A null URL gets a toast instead of an empty dialog.
     */
    private fun showImageZoomDialog(imageUrl: String?) {
        if (imageUrl == null) {
            Toast.makeText(requireContext(), "No image available", Toast.LENGTH_SHORT).show()
            return
        }

        val context = requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_image_zoom, null)
        val zoomImageView = dialogView.findViewById<ImageView>(R.id.zoomImageView)

        // Glide shows the same drawable while loading and when loading fails.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(R.drawable.shopping)
            .error(R.drawable.shopping)
            .into(zoomImageView)

        AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton("Close", null)
            .show()
    }

    /**
     * With permission already granted, the preview shows and scanning starts at once; otherwise
     * the request's answer arrives in onRequestPermissionsResult.
     */
    private fun checkCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED -> {
                binding.cameraPreview.visibility = View.VISIBLE
                startBarcodeScanning()
            }
            else -> {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android can deliver an empty result array when the request is interrupted, so the array
        // is checked before index 0 is read.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding.cameraPreview.visibility = View.VISIBLE
                startBarcodeScanning()
            } else {
                Toast.makeText(requireContext(), "Camera permission is required to scan barcodes", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startBarcodeScanning() {
        val context = requireContext()
        // getInstance returns a future; the listener runs on the main executor, so the binding and
        // toasts are used on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().apply {
                    setSurfaceProvider(binding.cameraPreview.surfaceProvider)
                }

                // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so
                // ML Kit gets at most one frame at a time.
                val imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // Each frame is handed to ML Kit asynchronously; CameraX sends no further frames
                // until the current imageProxy is closed, which the success and failure listeners
                // do.
                imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { imageProxy ->
                    imageProxy.image?.let { mediaImage ->
                        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                        barcodeScanner.process(image)
                            .addOnSuccessListener { barcodes ->
                                if (barcodes.isNotEmpty()) {
                                    // Only the first detected barcode is used; a null rawValue
                                    // leaves the frame ignored.
                                    val barcodeValue = barcodes.first().rawValue
                                    barcodeValue?.let { code ->
                                        currentQuery = code
                                        applyProductFilters()
                                        binding.cameraPreview.visibility = View.GONE
                                        // Scanning stops after the first hit, so the same code is
                                        // not handled again on the following frames.
                                        stopBarcodeScanning()
                                        binding.searchView.setQuery(code, false)
                                        Toast.makeText(requireContext(), "Scanned: $code", Toast.LENGTH_SHORT).show()
                                    }
                                }
                                imageProxy.close()
                            }
                            .addOnFailureListener { e ->
                                imageProxy.close()
                                Toast.makeText(requireContext(), "Failed to scan barcode: ${e.message}", Toast.LENGTH_SHORT).show()
                            }
                    }
                }

                // Unbinding first keeps repeated starts from binding the use cases twice.
                cameraProvider?.unbindAll()
                // Bound to the fragment's lifecycle, so CameraX also stops the camera when the
                // fragment stops, besides the explicit stopBarcodeScanning.
                cameraProvider?.bindToLifecycle(
                    this,
                    CameraSelector.DEFAULT_BACK_CAMERA,
                    preview,
                    imageAnalysis
                )
            } catch (e: Exception) {
                // Covers a failed future get() and a failed bind.
                Toast.makeText(requireContext(), "Failed to start camera: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Dropping the provider makes the next start fetch it again.
     */
    private fun stopBarcodeScanning() {
        cameraProvider?.unbindAll()
        cameraProvider = null
    }

    private fun setupCompanyShopFilter(view: View) {
        val filterHeader = view.findViewById<View>(R.id.filter_header)
        val filterBody = view.findViewById<View>(R.id.filter_body)
        val filterToggle = view.findViewById<TextView>(R.id.filter_toggle)
        val filterCard = view.findViewById<View>(R.id.filter_card)

        // filtersExpanded starts false, so the first tap expands the body.
        filterHeader.setOnClickListener {
            filtersExpanded = !filtersExpanded
            filterBody.visibility = if (filtersExpanded) View.VISIBLE else View.GONE
            filterToggle.text = if (filtersExpanded) "Hide ▴" else "Show ▾"
        }

        // Any selection change refreshes the summary and the list; the ids passed in are ignored,
        // because applyProductFilters reads selectedShopId and selectedCompanyId from the helper
        // itself.
        companyShopFilter = CompanyShopFilterHelper.fromParent(
            parent = view,
            includeAllOption = true
        ) { _, _ ->
            updateFilterSummary()
            applyProductFilters()
        }

        // Load companies and their shops into the filter
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished run when a new company list arrives. Each run
            // reads the shop table once through first(), so shopIdToCompanyId is a snapshot
            // rebuilt only when companies emit.
            db.companyDao().getAllActiveCompanies().collectLatest { companies ->
                shopIdToCompanyId = db.shopDao().getAllShops().first()
                    .mapNotNull { shop -> shop.companyId?.let { shop.id to it } }.toMap()
                // With no active companies, the filter card is hidden and the helper is not
                // loaded.
                if (companies.isEmpty()) {
                    filterCard.visibility = View.GONE
                    return@collectLatest
                }
                filterCard.visibility = View.VISIBLE
                companyShopFilter?.load(db)
                updateFilterSummary()
            }
        }
    }

    /**
     * Returns silently when the view is gone or the helper has not been built yet; a blank summary
     * is shown as "All shops".
     */
    internal fun updateFilterSummary() {
        val summaryView = view?.findViewById<TextView>(R.id.filter_summary_text) ?: return
        val filter = companyShopFilter ?: return
        val summary = filter.summary()
        summaryView.text = summary.ifBlank { "All shops" }
    }

    /**
     * Filters run in order: shop, then company, then loyalty, then query. For example, with
     * company 5 selected, a product with shopId 3 stays only if shopIdToCompanyId[3] is 5. Loyalty
     * compares loyaltyEligible with 1, so 0 or any other value counts as not eligible. The query
     * matches name, code or category ignoring case, or the printed price as a substring: a price
     * printed as 19.5 matches the query 9.5.
     */
    internal fun applyProductFilters(showToastIfEmpty: Boolean = false) {
        val filter = companyShopFilter
        val selectedShop = filter?.selectedShopId
        val selectedCompany = filter?.selectedCompanyId
        var filtered = allProducts
        if (selectedShop != null) {
            filtered = filtered.filter { it.shopId == selectedShop }
        }
        if (selectedCompany != null) {
            filtered = filtered.filter { product ->
                shopIdToCompanyId[product.shopId] == selectedCompany
            }
        }
        filtered = filtered.filter { product ->
            when (loyaltyFilter) {
                "Eligible" -> product.loyaltyEligible == 1
                "Not eligible" -> product.loyaltyEligible != 1
                else -> true
            }
        }
        val query = currentQuery
        if (query.isNotBlank()) {
            filtered = filtered.filter { product ->
                product.name.contains(query, ignoreCase = true) ||
                    product.code.contains(query, ignoreCase = true) ||
                    product.categoryName.contains(query, ignoreCase = true) ||
                    product.price.toString().contains(query)
            }
        }
        adapter.submitList(filtered)
        // The empty-result toast appears only when the caller asks for it; filterProducts asks
        // whenever its query is not blank.
        if (showToastIfEmpty && filtered.isEmpty()) {
            Toast.makeText(
                requireContext(),
                "No products found for query: $query",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun filterProducts(query: String) {
        currentQuery = query
        applyProductFilters(showToastIfEmpty = query.isNotBlank())
    }

    /**
     * Offers the same edit and delete actions as the row buttons.
     */
    private fun showProductOptionsDialog(product: Product) {
        val context = requireContext()
        AlertDialog.Builder(context)
            .setTitle("Product: ${product.name}")
            .setMessage("Choose an action for this product")
            .setPositiveButton("Edit") { _, _ ->
                showUpdateDialog(product)
            }
            .setNegativeButton("Delete") { _, _ ->
                confirmDeleteDialog(product)
            }
            .setNeutralButton("Cancel", null)
            .show()
    }

    /**
     * Clears any earlier picked image and starts selectedShopId at the product's shop, so saving
     * without touching the shop keeps it.
     */
    private fun showUpdateDialog(product: Product) {
        val context = requireContext()
        imageUri = null
        imageFile = null
        selectedShopId = product.shopId

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_update_product, null)
        val categorySpinner = dialogView.findViewById<MaterialAutoCompleteTextView>(R.id.category_spinner)
        val brandSpinner = dialogView.findViewById<MaterialAutoCompleteTextView>(R.id.brand_spinner)
        val nameInput = dialogView.findViewById<EditText>(R.id.editTextName)
        val codeInput = dialogView.findViewById<TextInputEditText>(R.id.editTextCode)
        val priceInput = dialogView.findViewById<EditText>(R.id.editTextPrice)
        val costPriceInput = dialogView.findViewById<EditText>(R.id.editTextCostPrice)
        val baseCostPriceInput = dialogView.findViewById<EditText>(R.id.editTextBaseCostPrice)
        val factorInput = dialogView.findViewById<EditText>(R.id.factor_input)
        val vatInput = dialogView.findViewById<EditText>(R.id.vat_input)
        val loyaltyEligibleCheckbox = dialogView.findViewById<MaterialCheckBox>(R.id.loyalty_eligible_checkbox)
        val exPirDateInput = dialogView.findViewById<EditText>(R.id.exPirDateEditText)
        val stockQuantityInput = dialogView.findViewById<EditText>(R.id.editTextStockQuantity)
        val shopSpinner = dialogView.findViewById<MaterialAutoCompleteTextView>(R.id.editTextShopName)
        val shopCompanySpinner = dialogView.findViewById<MaterialAutoCompleteTextView>(R.id.editTextCompanyName)
        val shopCompanyLayout = dialogView.findViewById<View>(R.id.company_layout)
        val shopLayout = dialogView.findViewById<View>(R.id.shop_layout)
        val productImageView = dialogView.findViewById<ImageView>(R.id.product_image)

        // The date picker writes the chosen date into the field as year-month-day.
        exPirDateInput.setOnClickListener { showDatePicker(exPirDateInput) }

        // Reusable spinners
        setupCategorySpinner(categorySpinner, product.categoryId)
        setupBrandSpinner(brandSpinner, product.brandId)

        // includeAllOption is false, so a concrete shop has to be chosen; the callback copies the
        // helper's shop id, which may be null, into selectedShopId.
        val shopCompanyFilter = CompanyShopFilterHelper(
            context = context,
            companyLayout = shopCompanyLayout,
            shopLayout = shopLayout,
            companyInput = shopCompanySpinner,
            shopInput = shopSpinner,
            includeAllOption = false
        ) { _, shopId ->
            selectedShopId = shopId
        }
        // Loads asynchronously and preselects the product's current shop.
        viewLifecycleOwner.lifecycleScope.launch {
            shopCompanyFilter.load(db, initialShopId = product.shopId)
        }

        // Pre-fill fields
        nameInput.setText(product.name)
        codeInput.setText(product.code)
        priceInput.setText(product.price.toString())
        factorInput.setText(product.itemFactor.toString())
        vatInput.setText(product.isVatAble.toString())
        loyaltyEligibleCheckbox?.isChecked = product.loyaltyEligible == 1
        exPirDateInput.setText(product.exPirDate.toString())
        stockQuantityInput.setText(product.stockQuantity.toString())
        // Cost prices come from the local entity rather than from Product.
        viewLifecycleOwner.lifecycleScope.launch { productEntityFiller(product, costPriceInput, baseCostPriceInput) }

        // Disable code input
        codeInput.apply {
            isEnabled = false
            isFocusable = false
            isFocusableInTouchMode = false
            keyListener = null
        }

        productImageView.setOnClickListener {
            currentImageView = productImageView
            imagePickerUtil.initiateImageSelection()
        }

        // A null listener is given to Save and a real one is attached after show(). Buttons with
        // builder listeners dismiss the dialog on any click, but this way it stays open, for
        // example while validation fails.
        val dialog = AlertDialog.Builder(context)
            .setTitle("Update Product")
            .setView(dialogView)
            .setPositiveButton("Save", null)
            .setNegativeButton("Cancel", null)
            .create()

        // Widens the dialog to the screen width; the height follows the content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

        // getButton returns a button only after show(). Save's handler is built from the product,
        // the input views and the dialog, so it reads their values at click time.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ProductDisplayListFragmentExternalSyntheticLambda26(
            this, product, categorySpinner, nameInput, codeInput, priceInput, costPriceInput, baseCostPriceInput,
            factorInput, vatInput, loyaltyEligibleCheckbox, exPirDateInput, stockQuantityInput, dialog
        ))
    }

    /** The update dialog's Save: the dialog is dismissed once [productSaver] has saved. */
    internal fun confirmProductEdit(
        product: Product, categorySpinner: MaterialAutoCompleteTextView, nameInput: EditText, codeInput: TextInputEditText,
        priceInput: EditText, costPriceInput: EditText, baseCostPriceInput: EditText, factorInput: EditText,
        vatInput: EditText, loyaltyEligibleCheckbox: MaterialCheckBox, exPirDate: EditText, stockQuantityInput: EditText,
        dialog: AlertDialog, view: View?
    ) {
        // Runs in the view lifecycle scope, so the save is cancelled if the view is destroyed
        // midway.
        viewLifecycleOwner.lifecycleScope.launch {
            productSaver(product, categorySpinner, nameInput, codeInput, priceInput, costPriceInput, baseCostPriceInput,
                factorInput, vatInput, loyaltyEligibleCheckbox, exPirDate, stockQuantityInput, dialog)
        }
    }

    /**
     * The picker opens on the current day. Its month is zero-based, hence the +1, and both parts
     * are zero-padded: month index 2 and day 5 are written as 03 and 05.
     */
    private fun showDatePicker(dateEditText: EditText) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val formattedMonth = String.format("%02d", month + 1)
                val formattedDay = String.format("%02d", dayOfMonth)
                dateEditText.setText("$year-$formattedMonth-$formattedDay")
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Collects every validation message and shows them together in one toast, then returns without
     * writing. For example, a blank name and a price of -1 give two lines. Once all checks pass,
     * the !! values below are non-null, and null cost prices are stored as 0.0.
     */
    internal suspend fun saveUpdatedProduct(
        productId: Long, newCategoryName: String, newCategoryId: Long?,
        newBrandId: Long?, newName: String, newCode: String,
        newPrice: Double?, newCostPrice: Double?, newBaseCostPrice: Double?, newFactor: Int, newVat: Int,
        newLoyaltyEligible: Int, newExPirDate: String, newStockQuantity: Int?, selectedShopId: Int?, originalImage: String?
    ) {
        val errors = mutableListOf<String>()
        if (newCategoryName.isBlank()) errors.add("Category name is required")
        if (newName.isBlank()) errors.add("Product name is required")
        if (newCode.isBlank()) errors.add("Product code is required")
        if (newExPirDate.isBlank()) errors.add("ExPirDate is required")
        if (newPrice == null || newPrice < 0) errors.add("Valid price is required")
        if (newStockQuantity == null || newStockQuantity < 0) errors.add("Valid stock quantity is required")
        if (selectedShopId == null) errors.add("Please select a valid shop")
        if (newCostPrice != null && newCostPrice < 0) errors.add("Cost price cannot be negative")
        if (newBaseCostPrice != null && newBaseCostPrice < 0) errors.add("Base cost price cannot be negative")

        if (errors.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), errors.joinToString("\n"), Toast.LENGTH_LONG).show()
            }
            return
        }

        // Built before the image step, so the path without an image and the path with one write
        // the same fields.
        val updatedProduct = ProductEntity(
            productId, newCategoryName, newCategoryId, newBrandId, null, newName, newCode, newPrice!!, newCostPrice ?: 0.0, newBaseCostPrice ?: 0.0, newExPirDate,
            originalImage, newVat, newFactor, newStockQuantity!!, selectedShopId!!, 0, newLoyaltyEligible
        )

        try {
            // Reads the picker state once, so a picker callback arriving during the suspends below
            // cannot change what is saved.
            val newImageUri = imageUri
            val newImageFile = imageFile
            // Without a newly picked image, the row is updated with originalImage kept.
            if (newImageUri == null || newImageFile == null) {
                withContext(Dispatchers.IO) { db.productDao().update(updatedProduct) }
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Product updated", Toast.LENGTH_SHORT).show()
                }
                return
            }

            // When saveImage returns null (it has already shown a toast), the product row is left
            // unchanged.
            saveImage(newImageUri, newImageFile, updatedProduct)?.let { imageUrl ->
                val productWithImage = updatedProduct.copy(imageUrl = imageUrl)
                withContext(Dispatchers.IO) { db.productDao().update(productWithImage) }
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Product updated", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), "Failed to update product: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The delete request takes its user fields from the stored user, with the fallbacks in the
     * expression when they are absent. The toast shows before deletion completes, and the outcome
     * is not reported here.
     */
    private fun confirmDeleteDialog(product: Product) {
        val context = requireContext()
        AlertDialog.Builder(context)
            .setTitle("Delete Product")
            .setMessage("Are you sure you want to delete ${product.name}?")
            .setPositiveButton("Delete") { _, _ ->
                val del = DeleteProductRequest(
                    "210",user.get()?.aempUsnm?: "",user.get()?.id?:0,user.get()?.contId?: 7,
                    product.id, product.code, product.shopId
                )
                vm.deleteProduct(del)
                Toast.makeText(context, "Deleting ${product.name}", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The US locale keeps the timestamp digits ASCII whatever the device locale; a missing user id
     * becomes "unknown".
     */
    private fun getCustomImageName(): String {
        val uid = user.get()?.id ?: "unknown"
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        return "Prod_${uid}_${timeStamp}.jpg"
    }

    /**
     * Accepts only an existing, non-directory, non-empty file. It stores an image record with a
     * folder path built from the user's imageFolder, product_list and the current day. It then
     * returns a URL built from that same folder and name and enqueues the worker, so the URL
     * exists before the worker has run.
     */
    private suspend fun saveImage(imageUri: Uri, imageFile: File, product: ProductEntity): String? {
        return try {
            if (imageFile.exists() && imageFile.isDirectory.not() && imageFile.length() != 0L) {
                val currentUser = user.get() ?: run {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Error: User info not available", Toast.LENGTH_LONG).show()
                    }
                    return null
                }
                val customImageName = getCustomImageName()
                val imageFolderPath = "${currentUser.imageFolder}/product_list/${SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())}"

                val imageEntity = ImageEntity(
                    0L,
                    customImageName,
                    imageFolderPath,
                    imageFile.absolutePath,
                    0L
                )
                // viewModels().value returns the fragment-scoped ImageViewModel instance kept in
                // the fragment's ViewModelStore.
                viewModels<ImageViewModel>().value.insertImage(imageEntity)
                val imageUrl = "https://images.example/$imageFolderPath/$customImageName"
                startMyWorker()
                imageUrl
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Image file is missing or invalid", Toast.LENGTH_LONG).show()
                }
                null
            }
        } catch (e: IOException) {
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), "Failed to save image: ${e.message}", Toast.LENGTH_LONG).show()
            }
            null
        }
    }

    /**
     * Each call enqueues a new one-time request; no unique-work name is used, so repeated saves
     * queue several workers.
     */
    internal fun startMyWorker() {
        val workRequest = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance(requireContext()).enqueue(workRequest)
    }

    /**
     * A dropdown pick updates selectedCategoryId through categoryNameToId. Each database emission
     * refills the list and, when the initial category is still present, sets the text and
     * selectedCategoryId back to it.
     */
    private fun setupCategorySpinner(spinner: MaterialAutoCompleteTextView, initialCategoryId: Long?) {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())
        spinner.setAdapter(adapter)
        spinner.setOnClickListener { spinner.showDropDown() }
        spinner.setOnItemClickListener { parent, _, position, _ ->
            val categoryName = parent.getItemAtPosition(position) as String
            spinner.setText(categoryName, false)
            selectedCategoryId = categoryNameToId[categoryName]
        }
        // Fill the dropdown with categories and preselect the current one
        val categoryJob = viewLifecycleOwner.lifecycleScope.launch {
            db.categoryDao().getAllCategories().collect { categories ->
                categoryNameToId = categories.associate { it.name to it.id }
                adapter.clear()
                adapter.addAll(categoryNameToId.keys.toList())
                adapter.notifyDataSetChanged()
                initialCategoryId?.let { categoryId ->
                    categoryNameToId.entries.find { it.value == categoryId }?.key?.let {
                        spinner.setText(it, false)
                        selectedCategoryId = categoryId
                    }
                }
            }
        }
        // The collection stops when the dropdown leaves the window, for example when the dialog
        // closes, so it does not run on after the dialog.
        cancelOnDetach(spinner, categoryJob)
    }

    private fun setupBrandSpinner(spinner: MaterialAutoCompleteTextView, initialBrandId: Long?) {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())
        spinner.setAdapter(adapter)
        spinner.setOnClickListener { spinner.showDropDown() }
        spinner.setOnItemClickListener { parent, _, position, _ ->
            val brandName = parent.getItemAtPosition(position) as String
            spinner.setText(brandName, false)
            selectedBrandId = brandNameToId[brandName]
        }
        // Fill the dropdown with brands and preselect the current one
        val brandJob = viewLifecycleOwner.lifecycleScope.launch {
            // Same as the category lookup: each emission rebuilds brandNameToId and reapplies the
            // initial brand when it is found.
            db.brandDao().getAllBrands().collect { brands ->
                brandNameToId = brands.associate { it.name to it.id }
                adapter.clear()
                adapter.addAll(brandNameToId.keys.toList())
                adapter.notifyDataSetChanged()
                initialBrandId?.let { brandId ->
                    brandNameToId.entries.find { it.value == brandId }?.key?.let {
                        spinner.setText(it, false)
                        selectedBrandId = brandId
                    }
                }
            }
        }
        cancelOnDetach(spinner, brandJob)
    }

    /**
     * Cancels the job on the first detach; attaching does nothing.
     */
    private fun cancelOnDetach(view: View, job: Job) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                job.cancel()
            }
        })
    }

    /**
     * Fills the dropdown at once from shopNameToId when it is already known, then refills it on
     * each shop emission and reselects the initial shop by id.
     */
    private fun setupShopSpinner(spinner: MaterialAutoCompleteTextView, initialShopId: Int?) {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())
        spinner.setAdapter(adapter)
        spinner.setOnClickListener { spinner.showDropDown() }
        spinner.setOnItemClickListener { parent, _, position, _ ->
            val shopName = parent.getItemAtPosition(position) as String
            spinner.setText(shopName, false)
            selectedShopId = shopNameToId[shopName]
        }
        // Show already known shops right away
        if (shopNameToId.isNotEmpty()) {
            adapter.clear()
            adapter.addAll(shopNameToId.keys.toList())
            adapter.notifyDataSetChanged()
            if (initialShopId != null) {
                shopNameToId.entries.find { it.value == initialShopId }?.key?.let {
                    spinner.setText(it, false)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            shopViewModel.shops.collect { shops ->
                shopNameToId = shops.associate { it.name to it.id }
                adapter.clear()
                adapter.addAll(shopNameToId.keys.toList())
                adapter.notifyDataSetChanged()
                initialShopId?.let { shopId ->
                    shopNameToId.entries.find { it.value == shopId }?.key?.let {
                        spinner.setText(it, false)
                    }
                }
            }
        }
    }

    /**
     * Releases the camera and closes the scanner before the binding is cleared; barcodeScanner was
     * set in onViewCreated, so it is initialized here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopBarcodeScanning()
        barcodeScanner.close()
        _binding = null
    }
}
