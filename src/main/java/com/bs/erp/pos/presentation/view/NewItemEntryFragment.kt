/*
 * Runs the product entry screen: a form for one product plus bulk import, template download and
 * export. onViewCreated fills the category, brand and supplier dropdowns and the shop selection in
 * separate coroutines, and the company/shop helper stores the chosen shop in selectedShopId. Save
 * goes through SaveProductRunner to saveProduct, which checks fields, shop, login, quotas, access
 * rights and code uniqueness in that order before inserting. A picked file goes through
 * FileImportWorker, and showImportConfirmation then hands the rows to saveProductsToDatabase.
 * After an import, reportSavedProducts enqueues MyWorker for the upload.
 */
package com.bs.erp.pos.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bs.erp.access.AccessManager
import com.bs.erp.common.MyWorker
import com.bs.erp.common.SettingsManager
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentItemEntryBinding
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.network.ProductApiService
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.util.ExcelImportExportHelper
import com.bs.erp.pos.util.PermissionManager
import com.bs.erp.pos.util.ProductAccessManager
import com.bs.erp.pos.util.ShopSelectionManager
import com.bs.erp.pos.util.SubscriptionValidationManager
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/** Product entry: one product typed in, or many imported from an Excel/CSV file; template and export. */
@AndroidEntryPoint(Fragment::class)
class NewItemEntryFragment : Hilt_NewItemEntryFragment() {

    @Inject lateinit var productRepository: ProductApiService
    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var shopSelectionManager: ShopSelectionManager
    @Inject lateinit var productAccessManager: ProductAccessManager

    private var _binding: FragmentItemEntryBinding? = null
    private val binding get() = _binding!!

    lateinit var db: AppDatabase
    lateinit var excelHelper: ExcelImportExportHelper
    lateinit var companyShopFilter: CompanyShopFilterHelper
    /**
     * Null until the company/shop helper reports a shop; saveProduct refuses to save while it is
     * null.
     */
    var selectedShopId: Int? = null
    /**
     * Read by saveProduct to turn the dropdown text into ids.
     */
    var categoryNameToId: Map<String, Long> = emptyMap()
    var brandNameToId: Map<String, Long> = emptyMap()
    var supplierNameToId: Map<String, Long> = emptyMap()

    /**
     * Registered as a field initializer, as the Activity Result API requires. The import runs on
     * the IO dispatcher, and a cancelled pick (null Uri) does nothing.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { FileImportWorker(this@NewItemEntryFragment, it).run() } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentItemEntryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        db = AppDatabase.getDatabase(requireContext())
        excelHelper = ExcelImportExportHelper(requireContext(), db.categoryDao(), db.brandDao(), db.supplierDao(), db.shopDao())
        // Only the shop id from the callback is kept; includeAllOption = false leaves no "all"
        // entry to choose.
        companyShopFilter = CompanyShopFilterHelper(
            requireContext(), binding.companyLayout, binding.shopLayout, binding.companyName, binding.shopName,
            includeAllOption = false
        ) { _, shopId -> selectedShopId = shopId }

        // Adapters start empty. Each loader below fills its own in a separate coroutine, so the
        // loaders may finish in any order.
        val categoryAdapter = dropdownAdapter().also { binding.categorySpinner.setAdapter(it) }
        val brandAdapter = dropdownAdapter().also { binding.brandSpinner.setAdapter(it) }
        val supplierAdapter = dropdownAdapter().also { binding.supplierSpinner.setAdapter(it) }
        viewLifecycleOwner.lifecycleScope.launch { loadCategorySpinner(categoryAdapter) }
        viewLifecycleOwner.lifecycleScope.launch { loadBrandSpinner(brandAdapter) }
        viewLifecycleOwner.lifecycleScope.launch { refreshSupplierSpinner(supplierAdapter) }
        viewLifecycleOwner.lifecycleScope.launch { loadShopSelection() }

        binding.exPirDateEditText.setOnClickListener { pickExpiryDate() }
        // The camera isn't used here: the code is typed.
        binding.BrCode.setOnClickListener { binding.codeInput.requestFocus() }
        binding.saveButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { SaveProductRunner(this@NewItemEntryFragment).run() }
        }
        binding.btnTemplate.setOnClickListener {
            // Both bulk actions check the plan first and, without access, stop after the upgrade
            // dialog.
            if (bulkUploadAllowed()) viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { downloadProductTemplate() }
        }
        binding.btnImport.setOnClickListener { if (bulkUploadAllowed()) pickFile.launch("*/*") }
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, EXPORT_MENU_ITEM, Menu.NONE, "Export")
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != EXPORT_MENU_ITEM) return false
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { exportCurrentProducts() }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // A stored margin of 0 brings up the setup prompt each time the view is created.
        if (SettingsManager.getProfitMargin(requireContext()) == 0L) ProfitMarginSetupPrompt(this).show()
    }

    private fun dropdownAdapter() = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line, ArrayList())

    /**
     * Returns true when the plan has the feature; otherwise it shows the dialog with the current
     * plan's name and returns false.
     */
    private fun bulkUploadAllowed(): Boolean {
        val feature = SubscriptionManager.FeatureType.EXCEL_BULK_UPLOAD_PRODUCT
        if (SubscriptionManager.hasFeatureAccess(requireContext(), feature)) return true
        SubscriptionManager.showSubscriptionDialog(
            requireContext(),
            "${feature.displayName} requires a higher subscription. Your current plan is " +
                "${SubscriptionManager.getSubscriptionName(SubscriptionManager.getCurrentSubscriptionValue(requireContext()))}."
        )
        return false
    }

    private fun pickExpiryDate() {
        val today = Calendar.getInstance()
        // DatePicker months are 0-based, hence month + 1. With zero padding, month index 2 and day
        // 5 print as 03 and 05 in yyyy-MM-dd.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            binding.exPirDateEditText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Saves the typed product: name, code, category and a price are needed, a code already in use
     * is refused, and the shop, the login, the plan's product quota and the user's rights are checked.
     */
    suspend fun saveProduct() {
        val name = binding.nameInput.text?.toString()?.trim().orEmpty()
        val code = binding.codeInput.text?.toString()?.trim().orEmpty()
        val price = binding.priceInput.text?.toString()?.trim()?.toDoubleOrNull()
        val categoryName = binding.categorySpinner.text?.toString()?.trim().orEmpty()
        binding.nameLayout.error = if (name.isEmpty()) "Product name is required" else null
        binding.codeLayout.error = if (code.isEmpty()) "Product code is required" else null
        binding.priceLayout.error = if (price == null) "Enter a valid price" else null
        binding.categoryLayout.error = if (categoryName.isEmpty()) "Select a category" else null
        // Messages are read back from the layouts, so the toast lists exactly the errors shown.
        val errors = listOfNotNull(binding.nameLayout.error, binding.codeLayout.error, binding.priceLayout.error, binding.categoryLayout.error)
            .map { it.toString() }
        if (errors.isNotEmpty()) return ProductErrorsToast(this, errors).show()
        // From here each check stops at the first failure with its own toast. The local checks
        // come before the IO-bound quota and access checks.
        val shopId = selectedShopId ?: return ShopMissingToast(this).show()
        if (User.getInstance(requireContext()).get() == null) return NotLoggedInToast(this).show()
        if (!AccessManager.canCreateProductByQuota(requireContext())) return AccessQuotaDeniedToast(this).show()
        val quotaCheck = withContext(Dispatchers.IO) { SubscriptionValidationManager(requireContext()).canCreateProduct() }
        if (!quotaCheck.allowed) return QuotaDeniedToast(this, quotaCheck).show()
        val validation = withContext(Dispatchers.IO) { productAccessManager.validateProductCreation(shopId.toLong()) }
        if (!validation.isValid) return ProductValidationFailure(validation, this).show()
        // A code already in the table is also marked on the code field.
        if (withContext(Dispatchers.IO) { db.productDao().getProductByCode(code) } != null) {
            binding.codeLayout.error = "Code already used"
            return ProductErrorsToast(this, listOf("A product with code $code already exists")).show()
        }
        val brandName = binding.brandSpinner.text?.toString()?.trim().orEmpty()
        val supplierName = binding.supplierSpinner.text?.toString()?.trim().orEmpty()
        // price!! holds because a null price returned at the error check. A blank or non-integer
        // VAT, factor or stock falls back to 0, 1 or 0, and dropdown names missing from the maps
        // give null ids rather than an error.
        val product = ProductEntity(
            categoryName = categoryName,
            categoryId = categoryNameToId[categoryName],
            brandId = brandNameToId[brandName],
            supplierId = supplierNameToId[supplierName],
            name = name,
            code = code,
            price = price!!,
            exPirDate = binding.exPirDateEditText.text?.toString()?.trim().orEmpty(),
            isVatAble = binding.vatInput.text?.toString()?.trim()?.toIntOrNull() ?: 0,
            itemFactor = binding.factorInput.text?.toString()?.trim()?.toIntOrNull() ?: 1,
            stockQuantity = binding.stockQuantityInput.text?.toString()?.trim()?.toIntOrNull() ?: 0,
            shopId = shopId,
            loyaltyEligible = if (binding.loyaltyEligibleCheckbox.isChecked) 1 else 0
        )
        // Only an IOException becomes a toast; the quota use below is then not recorded.
        try {
            withContext(Dispatchers.IO) { ProductInsertion(this@NewItemEntryFragment, product).save() }
        } catch (e: IOException) {
            return ProductSaveErrorToast(this, e).show()
        }
        // Charged only after the insert has returned.
        AccessManager.recordQuotaUse(requireContext(), "products")
        // The new product goes to the server with the worker's catalogue upload.
        ProductSavedWorkerToast(this).show()
    }

    fun clearInputFields() {
        listOf(binding.nameInput, binding.codeInput, binding.priceInput, binding.factorInput, binding.vatInput,
            binding.stockQuantityInput, binding.exPirDateEditText).forEach { it.text = null }
        // setText with filter false clears the dropdowns without opening their suggestion lists.
        listOf(binding.categorySpinner, binding.brandSpinner, binding.supplierSpinner).forEach { it.setText("", false) }
        binding.loyaltyEligibleCheckbox.isChecked = false
        listOf(binding.nameLayout, binding.codeLayout, binding.priceLayout, binding.categoryLayout).forEach { it.error = null }
    }

    fun startMyWorker() {
        // Each call enqueues a new one-time request rather than unique work.
        WorkManager.getInstance(requireContext()).enqueue(OneTimeWorkRequest.Builder(MyWorker::class.java).build())
    }

    /** Asks before importing; rows whose code is already in use, here or earlier in the file, are left out. */
    fun showImportConfirmation(products: List<ProductEntity>) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Set.add returns false for a code already present, so a single pass drops codes that
            // are already in the table as well as repeats within the file, keeping each first
            // occurrence. Example: the table holds A and the file has A, B, B, C; B and C are
            // imported and 2 rows are left out.
            val used = withContext(Dispatchers.IO) { db.productDao().getAllProductsSync().map { it.code }.toMutableSet() }
            val fresh = products.filter { used.add(it.code) }
            // When nothing is left to import, a toast is shown and no dialog opens.
            if (fresh.isEmpty()) return@launch ProductErrorsToast(this@NewItemEntryFragment, listOf("Every product in the file has a code already in use")).show()
            val left = products.size - fresh.size
            // The save runs on the IO dispatcher, and only after the user confirms.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Import Products")
                .setMessage("Import ${fresh.size} products?" + if (left > 0) "\n($left with a code already in use are left out)" else "")
                .setPositiveButton("Import") { _, _ ->
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { saveProductsToDatabase(fresh) }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    /**
     * Reports the outcome, then enqueues the worker for the upload.
     */
    fun reportSavedProducts(products: List<ProductEntity>, toImport: List<ProductEntity>) {
        ImportResultToast(products, toImport, this).show()
        // The imported products go to the server with the worker's catalogue upload.
        startMyWorker()
    }

    fun reportNoProductSlots() = AccessQuotaDeniedToast(this).show()

    fun reportSaveError(e: Exception) = SaveProductsErrorToast(this, e).show()

    /**
     * Share hands the file to the helper; OK only closes the dialog.
     */
    fun showShareDialog(file: File) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("File Ready")
            .setMessage("File: ${file.name}\n\nSaved in: ${file.parent}")
            .setPositiveButton("Share") { _, _ -> excelHelper.shareFile(file, "Share ${file.name}") }
            .setNegativeButton("OK", null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/** Products read from an imported file go on to confirmation (none found: a toast). */
internal fun handleImportedProducts(products: List<ProductEntity>, fragment: NewItemEntryFragment) =
    fragment.showImportResult(products)
