/*
 * Runs the brand screen. onViewCreated builds the database handle, the Excel helper and the list
 * adapter, wires the buttons and an Export menu item, then loadBrands starts feeding the brand
 * table into the list. Adding and editing go through showBrandDialog, deleting goes through
 * confirmDelete, and a picked file goes through importFile. Database and file work moves to
 * Dispatchers.IO, while dialogs and toasts run on the main thread in the view's lifecycle scope.
 * Several methods are public, and the task objects are handed this fragment.
 */
package com.bs.erp.pos.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.access.AccessManager
import com.bs.erp.common.BrandUploader
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.DialogAddBrandBinding
import com.bs.erp.databinding.FragmentBrandManagementBinding
import com.bs.erp.pos.data.entity.BrandEntity
import com.bs.erp.pos.presentation.adapter.BrandAdapter
import com.bs.erp.pos.util.ExcelImportExportHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

/** Brands: list, add/edit/delete (the server copy too), Excel/CSV import, template and export. */
class BrandManagementFragment : Fragment() {

    /**
     * binding throws if it is read outside the span between onCreateView and onDestroyView, for
     * example from a callback that fires after the view is gone.
     */
    private var _binding: FragmentBrandManagementBinding? = null
    private val binding get() = _binding!!

    /**
     * These are set in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: AppDatabase
    lateinit var excelHelper: ExcelImportExportHelper
    lateinit var brandAdapter: BrandAdapter
    /**
     * The running collection of the brand table, kept so that loadBrands can cancel it before
     * starting another.
     */
    private var brandsJob: Job? = null

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. A cancelled pick delivers null and is ignored.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { importFile(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBrandManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        db = AppDatabase.getDatabase(requireContext())
        // The helper gets four DAOs; this fragment calls its brand template, import, export and
        // share methods.
        excelHelper = ExcelImportExportHelper(requireContext(), db.categoryDao(), db.brandDao(), db.supplierDao(), db.shopDao())
        // A tap on a row and its edit action both open the edit dialog for that brand.
        brandAdapter = BrandAdapter(
            onBrandClick = { showBrandDialog(it) },
            onBrandEdit = { showBrandDialog(it) },
            onBrandDelete = { confirmDelete(it) }
        )
        binding.brandList.layoutManager = LinearLayoutManager(requireContext())
        binding.brandList.adapter = brandAdapter
        binding.fabAddBrand.setOnClickListener { showBrandDialog(null) }
        binding.btnDownloadTemplate.setOnClickListener {
            // The template work runs in the view's scope, so it is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                DownloadTemplateTask(excelHelper.generateBrandTemplate(), this@BrandManagementFragment).executeTemplate()
            }
        }
        // Any MIME type may be picked, so a file the helper cannot read surfaces only as an
        // exception in importFile.
        binding.btnImportData.setOnClickListener { pickFile.launch("*/*") }
        // Tied to viewLifecycleOwner at RESUMED, the Export item shows while the view is resumed
        // and goes away with the view, so recreating the view does not stack items.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, EXPORT_MENU_ITEM, Menu.NONE, "Export")
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for other ids leaves those items to other handlers.
                if (menuItem.itemId != EXPORT_MENU_ITEM) return false
                exportBrands()
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        loadBrands()
    }

    /** (Re)starts showing the brands as the table holds them. */
    fun loadBrands() {
        // Cancelling first keeps a single collector, so a second loadBrands call does not feed the
        // adapter from two streams.
        brandsJob?.cancel()
        brandsJob = viewLifecycleOwner.lifecycleScope.launch {
            // collect keeps running while the query emits, so this job lasts until it is cancelled
            // here or the view's lifecycle ends.
            db.brandDao().getAllBrands().collect(BrandListCollector(this@BrandManagementFragment))
        }
    }

    /** Saves a new brand; a plan whose brand quota is used up refuses it. */
    suspend fun addBrand(name: String, description: String, logoUrl: String, isActive: Boolean, shopId: Int?) {
        // Checked before any IO, so a refused add writes nothing.
        if (!AccessManager.canCreateBrandByQuota(requireContext())) {
            Toast.makeText(requireContext(), AccessManager.brandQuotaDeniedMessage(requireContext()), Toast.LENGTH_LONG).show()
            return
        }
        withContext(Dispatchers.IO) {
            // shopId goes from Int? to Long?, and null stays null.
            AddBrandTask(this@BrandManagementFragment).executeInsertion(name, description, logoUrl, isActive, shopId?.toLong())
        }
    }

    /** Saves an edited brand, to be uploaded again. */
    suspend fun updateBrand(brand: BrandEntity) {
        withContext(Dispatchers.IO) {
            // Only updatedAt and synced are rewritten on the copy; every other field is taken from
            // brand as given.
            db.brandDao().updateBrand(brand.copy(updatedAt = System.currentTimeMillis(), synced = 0))
        }
    }

    private fun showBrandDialog(brand: BrandEntity?) {
        val dialogBinding = DialogAddBrandBinding.inflate(layoutInflater)
        // Position 0 is always "No shop" and loaded shop names follow, so shop k of the loaded
        // list sits at position k + 1.
        val shopAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, mutableListOf("No shop"))
        shopAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dialogBinding.brandShopSpinner.adapter = shopAdapter
        // Fields are prefilled only when editing; a new brand starts with empty inputs and the
        // switch at its layout default.
        brand?.let {
            dialogBinding.brandNameInput.setText(it.name)
            dialogBinding.brandDescriptionInput.setText(it.description.orEmpty())
            dialogBinding.brandLogoUrlInput.setText(it.logoUrl.orEmpty())
            dialogBinding.brandIsActiveSwitch.isChecked = it.isActiveBoolean()
        }
        // The shops load after the dialog is shown, so a Save tapped before the load finishes
        // reads position 0.
        viewLifecycleOwner.lifecycleScope.launch {
            shopAdapter.addAll(withContext(Dispatchers.IO) { setupShopSpinnerShopsLoader() }.map { it.name })
            // Selecting the brand's shop waits until the names are in the adapter.
            brand?.shopId?.let { editBrandSpinnerSelector(dialogBinding.brandShopSpinner, it) }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(if (brand == null) "Add Brand" else "Edit Brand")
            .setView(dialogBinding.root)
            .setPositiveButton("Save") { _, _ ->
                val name = dialogBinding.brandNameInput.text?.toString()?.trim().orEmpty()
                // An empty or whitespace-only name stops the save with a toast, and nothing is
                // written.
                if (name.isEmpty()) {
                    Toast.makeText(requireContext(), "Brand name is required", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val description = dialogBinding.brandDescriptionInput.text?.toString()?.trim().orEmpty()
                val logoUrl = dialogBinding.brandLogoUrlInput.text?.toString()?.trim().orEmpty()
                val isActive = dialogBinding.brandIsActiveSwitch.isChecked
                // Only the spinner index is passed on; turning it into a shop is left to the
                // called methods.
                val shopIndex = dialogBinding.brandShopSpinner.selectedItemPosition
                viewLifecycleOwner.lifecycleScope.launch {
                    // A null brand means the dialog was opened to add one.
                    if (brand == null) addBrandCoroutine(shopIndex, name, description, logoUrl, isActive)
                    else updateBrandWithShop(shopIndex, brand, name, description, logoUrl, isActive)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun confirmDelete(brand: BrandEntity) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Brand")
            .setMessage("Delete \"${brand.name}\"?")
            .setPositiveButton("Delete") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The local deletion task runs first, then the server one, both on IO. The
                    // server task's boolean comes back as onServer.
                    val onServer = withContext(Dispatchers.IO) {
                        DeleteBrandTask(this@BrandManagementFragment, brand).executeDeletion()
                        DeleteBrandServerOkTask(this@BrandManagementFragment, brand).executeDelete().also { ok ->
                            // Not reached now: deleted on the server with the next upload.
                            if (!ok) BrandUploader.queuePendingDelete(requireContext(), brand.id, brand.name, brand.shopId?.toInt())
                        }
                    }
                    // This runs on the main thread again once withContext returns, and the text
                    // depends only on the server result.
                    Toast.makeText(
                        requireContext(),
                        if (onServer) "Brand deleted" else "Brand deleted here; the server follows with the next sync",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun importFile(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Declared outside try so the catch block can delete the copy; it stays null if the
            // copy itself failed.
            var file: File? = null
            try {
                // The picked content is first copied into a local file, since the helper reads a
                // File, not a Uri.
                file = withContext(Dispatchers.IO) { copyPickedFile(requireContext(), uri, "import_brands") }
                val brands = excelHelper.importBrandsFromExcel(file)
                // The temporary copy is removed here on success, and in the catch block on
                // failure.
                file.delete()
                HandleFileImportResultTask(brands, this@BrandManagementFragment).showResult()
            } catch (e: Exception) {
                file?.delete()
                HandleFileImportErrorTask(e, this@BrandManagementFragment).showError()
            }
        }
    }

    /** Asks before importing; a plan's brand quota caps how many are taken. */
    fun showImportConfirmation(brands: List<BrandEntity>) {
        // With no quota, or a quota without a limit, slots stays null and every brand is imported.
        val quota = AccessManager.brandQuota(requireContext())
        // Remaining slots are never negative: a limit of 10 with 8 used gives 2 slots; with 12
        // used, 0.
        val slots = quota?.quota?.let { (it - quota.used).coerceAtLeast(0) }
        // take keeps the first brands in file order: 5 brands with 2 slots import the first 2, and
        // the message reports 3 left out.
        val toImport = slots?.let { brands.take(it) } ?: brands
        // Reached when no slot is left, and also when brands is empty.
        if (toImport.isEmpty()) {
            Toast.makeText(requireContext(), AccessManager.brandQuotaDeniedMessage(requireContext()), Toast.LENGTH_LONG).show()
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Import Brands")
            .setMessage(
                "Import ${toImport.size} brands?" +
                    if (toImport.size < brands.size) "\n(${brands.size - toImport.size} over the plan's brand limit are left out)" else ""
            )
            .setPositiveButton("Import") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { importBrandsCoroutine(toImport) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Reports an import of [brands] of which [count] were saved, and counts those against the quota. */
    suspend fun importBrandsSummary(fragment: BrandManagementFragment, count: Int, brands: List<BrandEntity>) {
        // One quota use per saved brand: a count of 3 records three uses of "brands", and a count
        // of 0 records none.
        repeat(count) { AccessManager.recordQuotaUse(fragment.requireContext(), "brands") }
        // count is wrapped in a Ref.IntRef with element set to it, since the result task takes
        // that box rather than an Int.
        ImportBrandsResultTask(fragment, Ref.IntRef().apply { element = count }, brands).showResult()
    }

    fun showShareDialog(file: File) {
        // The message shows the file's name and parent directory; Share passes the file to the
        // helper's share call, and OK just closes.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("File Ready")
            .setMessage("File: ${file.name}\n\nSaved in: ${file.parent}")
            .setPositiveButton("Share") { _, _ -> excelHelper.shareFile(file, "Share ${file.name}") }
            .setNegativeButton("OK", null)
            .show()
    }

    private fun exportBrands() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Takes a one-off snapshot of all brands on IO rather than using the live list on
            // screen.
            val brands = withContext(Dispatchers.IO) { db.brandDao().getAllBrandsSync() }
            // exportBrandsToExcel is called only when there is at least one brand.
            if (brands.isEmpty()) ExportCurrentBrandsEmptyTask(this@BrandManagementFragment).showNoSelection()
            else ExportCurrentBrandsResultTask(this@BrandManagementFragment, excelHelper.exportBrandsToExcel(brands), brands).showResult()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to release the view
        // hierarchy.
        _binding = null
    }
}
