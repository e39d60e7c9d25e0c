/*
 * Shows the category table as a live list and lets the user add, edit and delete rows, import them
 * from a picked file, and fetch a template or an export. onViewCreated wires the adapter, the
 * buttons and the Export menu item, then calls loadCategories, whose collector keeps the
 * categories field current; the add/edit dialog reads that field for its parent choices. Database
 * writes run on the IO dispatcher. addCategory checks the plan's category quota before writing,
 * and showImportConfirmation trims an import to the free slots. All work is launched in the view
 * lifecycle scope, so it is cancelled when the view is destroyed.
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
import com.bs.erp.common.CategoryUploader
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.DialogAddCategoryBinding
import com.bs.erp.databinding.FragmentCategoryManagementBinding
import com.bs.erp.pos.data.entity.CategoryEntity
import com.bs.erp.pos.presentation.adapter.CategoryAdapter
import com.bs.erp.pos.util.ExcelImportExportHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Categories: list, add/edit/delete (the server copy too), Excel/CSV import, template and export. */
class CategoryManagementFragment : Fragment() {

    private var _binding: FragmentCategoryManagementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    lateinit var db: AppDatabase
    lateinit var excelHelper: ExcelImportExportHelper
    lateinit var categoryAdapter: CategoryAdapter
    /**
     * Holds the last list delivered by the table collector. showCategoryDialog builds its parent
     * choices from it, so the list is empty until the first emission.
     */
    var categories: List<CategoryEntity> = emptyList()
    /**
     * Keeps the running collection so that a second loadCategories call can cancel it instead of
     * stacking collectors.
     */
    private var categoriesJob: Job? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. A cancelled pick delivers a null Uri, and then nothing
     * happens.
     */
    private val pickFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { importFile(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCategoryManagementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        db = AppDatabase.getDatabase(requireContext())
        excelHelper = ExcelImportExportHelper(requireContext(), db.categoryDao(), db.brandDao(), db.supplierDao(), db.shopDao())
        categoryAdapter = CategoryAdapter(
            onCategoryClick = { showCategoryDialog(it) },
            onCategoryEdit = { showCategoryDialog(it) },
            onCategoryDelete = { confirmDelete(it) }
        )
        binding.categoryList.layoutManager = LinearLayoutManager(requireContext())
        binding.categoryList.adapter = categoryAdapter
        binding.fabAddCategory.setOnClickListener { showCategoryDialog(null) }
        binding.btnDownloadTemplate.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { showTemplateResult(excelHelper.generateCategoryTemplate()) }
        }
        // Any MIME type is allowed so that both Excel and CSV files can be chosen; the picked Uri
        // comes back through pickFile.
        binding.btnImportData.setOnClickListener { pickFile.launch("*/*") }
        // Tied to viewLifecycleOwner with RESUMED, so the Export item is present only while the
        // view is resumed, and the provider is dropped when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.add(Menu.NONE, EXPORT_MENU_ITEM, Menu.NONE, "Export")
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Other items fall through with false so that other menu providers can still
                // handle them.
                if (menuItem.itemId != EXPORT_MENU_ITEM) return false
                exportCategories()
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        loadCategories()
    }

    /** (Re)starts showing the categories as the table holds them. */
    fun loadCategories() {
        categoriesJob?.cancel()
        categoriesJob = viewLifecycleOwner.lifecycleScope.launch {
            // Collecting suspends for the lifetime of the job; each new table snapshot is passed
            // to the collector built around this fragment.
            db.categoryDao().getAllCategories().collect(CategoryListCollector(this@CategoryManagementFragment))
        }
    }

    /** Saves a new category; a plan whose category quota is used up refuses it. */
    suspend fun addCategory(name: String, description: String, iconUrl: String, parentId: Long?, isActive: Boolean, shopId: Long?) {
        // Checked before any write. On refusal the message comes from AccessManager and nothing is
        // saved.
        if (!AccessManager.canCreateCategoryByQuota(requireContext())) {
            Toast.makeText(requireContext(), AccessManager.categoryQuotaDeniedMessage(requireContext()), Toast.LENGTH_LONG).show()
            return
        }
        // Only the insert moves to the IO dispatcher; the quota check and the toast stay on the
        // caller's thread.
        withContext(Dispatchers.IO) { saveNewCategory(name, description, parentId, iconUrl, isActive, shopId) }
    }

    /** Saves an edited category, to be uploaded again. */
    suspend fun updateCategory(category: CategoryEntity) {
        withContext(Dispatchers.IO) {
            // copy leaves the passed entity untouched. The stored row gets the current time and
            // synced = 0.
            db.categoryDao().updateCategory(category.copy(updatedAt = System.currentTimeMillis(), synced = 0))
        }
    }

    /**
     * Serves both add (category null) and edit, filling the same form from the row when editing.
     * Save routes to addCategoryForShop or updateCategoryWithShop with the raw shop spinner
     * position, where 0 is the "No shop" entry.
     */
    private fun showCategoryDialog(category: CategoryEntity?) {
        val dialogBinding = DialogAddCategoryBinding.inflate(layoutInflater)
        val shopAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, mutableListOf("No shop"))
        shopAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dialogBinding.categoryShopSpinner.adapter = shopAdapter
        // A category can't be its own parent.
        val parents = categories.filter { it.id != category?.id }
        // Position 0 is "No parent", so spinner position p maps to parents[p - 1].
        val parentAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, listOf("No parent") + parents.map { it.name })
        parentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dialogBinding.parentCategorySpinner.adapter = parentAdapter
        category?.let {
            dialogBinding.categoryNameInput.setText(it.name)
            dialogBinding.categoryDescriptionInput.setText(it.description.orEmpty())
            dialogBinding.categoryIconUrlInput.setText(it.iconUrl.orEmpty())
            dialogBinding.categoryIsActiveSwitch.isChecked = it.isActiveBoolean
            val parentIndex = parents.indexOfFirst { p -> p.id == it.parentCategoryId }
            // A parent id that is null or not in the list gives -1 and leaves the spinner on "No
            // parent".
            if (parentIndex >= 0) dialogBinding.parentCategorySpinner.setSelection(parentIndex + 1)
        }
        // Shops load after the dialog opens. The edited category's shop is selected only once the
        // names have been added, because the entries must exist before one can be selected.
        viewLifecycleOwner.lifecycleScope.launch {
            shopAdapter.addAll(withContext(Dispatchers.IO) { loadShopsForSpinner() }.map { it.name })
            category?.shopId?.let { selectShopSpinnerItem(dialogBinding.categoryShopSpinner, it) }
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(if (category == null) "Add Category" else "Edit Category")
            .setView(dialogBinding.root)
            .setPositiveButton("Save") { _, _ ->
                val name = dialogBinding.categoryNameInput.text?.toString()?.trim().orEmpty()
                // An empty name saves nothing, and the dialog still closes because a standard
                // positive button dismisses it.
                if (name.isEmpty()) {
                    Toast.makeText(requireContext(), "Category name is required", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val description = dialogBinding.categoryDescriptionInput.text?.toString()?.trim().orEmpty()
                val iconUrl = dialogBinding.categoryIconUrlInput.text?.toString()?.trim().orEmpty()
                val isActive = dialogBinding.categoryIsActiveSwitch.isChecked
                // Example: position 0 gives index -1 and a null parent; position 3 gives
                // parents[2].
                val parentId = parents.getOrNull(dialogBinding.parentCategorySpinner.selectedItemPosition - 1)?.id
                val shopIndex = dialogBinding.categoryShopSpinner.selectedItemPosition
                viewLifecycleOwner.lifecycleScope.launch {
                    if (category == null) addCategoryForShop(shopIndex, name, description, iconUrl, parentId, isActive)
                    else updateCategoryWithShop(category, name, description, parentId, shopIndex, iconUrl, isActive)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Removes the row locally first and then calls the server; the boolean from
     * deleteCategoryOnServer chooses which toast is shown.
     */
    private fun confirmDelete(category: CategoryEntity) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Category")
            .setMessage("Delete \"${category.name}\"?")
            .setPositiveButton("Delete") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Both steps run in order on the IO dispatcher, so the local row is gone even
                    // when the server call reports failure.
                    val onServer = withContext(Dispatchers.IO) {
                        removeCategoryFromDb(category)
                        deleteCategoryOnServer(category).also { ok ->
                            // Not reached now: deleted on the server with the next upload.
                            if (!ok) CategoryUploader.queuePendingDelete(requireContext(), category.id, category.name, category.shopId?.toInt())
                        }
                    }
                    Toast.makeText(
                        requireContext(),
                        if (onServer) "Category deleted" else "Category deleted here; the server follows with the next sync",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun importFile(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The picked content is copied to a local file on the IO dispatcher because
                // importCategoriesFromExcel takes a File, not a Uri.
                val file = withContext(Dispatchers.IO) { copyPickedFile(requireContext(), uri, "import_categories") }
                val imported = try {
                    excelHelper.importCategoriesFromExcel(file)
                } finally {
                    file.delete()
                }
                showImportPreview(imported)
            } catch (e: Exception) {
                // Failures from copying and from parsing both end here.
                showFileReadError(e)
            }
        }
    }

    /** Asks before importing; a plan's category quota caps how many are taken. */
    fun showImportConfirmation(categories: List<CategoryEntity>) {
        // Example: a quota of 10 with 7 used gives 3 slots, and only the first 3 rows are offered.
        // Used above quota gives 0 slots and the quota message. No quota object, or no quota
        // number, imports every row.
        val quota = AccessManager.categoryQuota(requireContext())
        val slots = quota?.quota?.let { (it - quota.used).coerceAtLeast(0) }
        val toImport = slots?.let { categories.take(it) } ?: categories
        if (toImport.isEmpty()) {
            Toast.makeText(requireContext(), AccessManager.categoryQuotaDeniedMessage(requireContext()), Toast.LENGTH_LONG).show()
            return
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Import Categories")
            .setMessage(
                "Import ${toImport.size} categories?" +
                    if (toImport.size < categories.size) "\n(${categories.size - toImport.size} over the plan's category limit are left out)" else ""
            )
            .setPositiveButton("Import") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    // The quota charge is the growth in stored ids, so rows the import does not
                    // store are not counted; a shrink counts as zero.
                    val before = db.categoryDao().getAllIdsSync().size
                    importCategoryEntries(toImport)
                    val saved = db.categoryDao().getAllIdsSync().size - before
                    repeat(saved.coerceAtLeast(0)) { AccessManager.recordQuotaUse(requireContext(), "categories") }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    fun showShareDialog(file: File) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("File Ready")
            .setMessage("File: ${file.name}\n\nSaved in: ${file.parent}")
            .setPositiveButton("Share") { _, _ -> excelHelper.shareFile(file, "Share ${file.name}") }
            .setNegativeButton("OK", null)
            .show()
    }

    private fun exportCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val all = withContext(Dispatchers.IO) { db.categoryDao().getAllCategoriesSync() }
                // With an empty table no file is written and a notice is shown instead.
                if (all.isEmpty()) showNoCategoriesToExport()
                else showExportResult(excelHelper.exportCategoriesToExcel(all), all)
            } catch (e: Exception) {
                showExportError(e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept, since the fragment can
        // outlive its view.
        _binding = null
    }
}
