/*
 * Shows a dialog form for adding or editing a shop. It fills the company dropdown from the local
 * database's active companies and hands a built ShopEntity to the caller's listener. onViewCreated
 * wires the views, then loadData collects companies; on the first emission it fills the fields
 * from the shop given to newInstance. Save validates the form, then either builds the entity at
 * once or, when an image was picked, uploads it on an IO coroutine and builds the entity only if a
 * URL came back. selectedCompanyId, set by the dropdown or the edit prefill, is the shared state
 * that validation and both build paths read, and every built entity carries synced 0.
 */
package com.bs.erp.pos.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.bs.erp.ImagePickerUtil
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.UploadFiletoAWSServer
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

@AndroidEntryPoint(DialogFragment::class)
class ShopDialogFragment : Hilt_ShopDialogFragment() {

    /**
     * Null puts the form in add mode: the title is "Add Shop", default category and type are set,
     * and Save builds a new ShopEntity. Non-null puts it in edit mode, and Save copies it, so
     * fields the form doesn't touch keep their stored values.
     */
    private var shop: ShopEntity? = null
    /**
     * Receives the finished entity; nothing in this class writes the shop anywhere else, so the
     * listener decides what happens to it.
     */
    private var onSaveListener: ((ShopEntity) -> Unit)? = null
    /**
     * Zero stands for no company chosen and makes validateInput fail; it is set only by the
     * company dropdown click or by the edit prefill when the shop's company is among the loaded
     * ones.
     */
    private var selectedCompanyId: Long = 0
    /**
     * Mirrors the latest emission of active companies, in the same order as the names in the
     * company adapter, which the company click relies on.
     */
    private var companies = mutableListOf<CompanyEntity>()
    private lateinit var imagePickerUtil: ImagePickerUtil
    private lateinit var ivShopImage: ImageView
    /**
     * imageUri and imageFile are set together by the picker callback; saveShop takes the upload
     * path only when both are non-null, so an edit without a new pick keeps the stored image URL.
     */
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    /**
     * Holds the upload coroutine so that a second Save tap while it runs is ignored.
     */
    private var saveJob: Job? = null

    private val imageViewModel: ImageViewModel by viewModels() // ✅ Injected via Hilt
    private val createShopViewModel: CreateShopViewModel by viewModels()

    // Views
    private lateinit var etShopName: TextInputEditText
    private lateinit var etAddress: TextInputEditText
    private lateinit var etMobile: TextInputEditText
    private lateinit var etShopCategory: MaterialAutoCompleteTextView
    private lateinit var etShopType: MaterialAutoCompleteTextView
    private lateinit var etCompany: MaterialAutoCompleteTextView
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnCancel: AppCompatButton
    /**
     * Resolved lazily because requireContext only works once the fragment is attached; it supplies
     * the owner id for image saves, the upload folder and the image name.
     */
    private val user by lazy { User.getInstance(requireContext().applicationContext) }

    /**
     * Returns -1 when no id is stored under "auth"; saveShop converts it with toInt for a new shop
     * saved without an image.
     */
    private fun getCurrentUserId(): Long {
        return requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
            .getLong("current_user_id", -1L)
    }

    companion object {
        /**
         * The listener is required while shop defaults to null, so calling with only a listener
         * opens an empty add form.
         */
        fun newInstance(
            shop: ShopEntity? = null,
            onSaveListener: ((ShopEntity) -> Unit)
        ): ShopDialogFragment {
            return ShopDialogFragment().apply {
                this.shop = shop
                this.onSaveListener = onSaveListener
            }
        }
    }

    /**
     * The shop and the save listener live in fields, which a dialog recreated after rotation or
     * process restore doesn't get back, so the recreated dialog closes instead of saving nowhere.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The window gets a white background here, before onStart sizes it.
        dialog.window?.setBackgroundDrawableResource(android.R.color.white)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // Recomputed on every start so the size follows the current screen; a 1080 by 2400 pixel
        // screen gives a 972 by 2040 dialog.
        val dialogWidth = (screenWidth * 0.9).toInt()
        val dialogHeight = (screenHeight * 0.85).toInt()

        dialog?.window?.apply {
            setLayout(dialogWidth, dialogHeight)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_shop_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first because the click listeners and loadData use the lateinit
        // views; the field values arrive later, when the company flow first emits.
        initViews(view)
        setupClickListeners()
        loadData()
        // Gets the shop's stored online PO flag, null when adding, plus whether this is a new
        // shop; saveShop later reads the resulting choice back from the same view.
        com.bs.erp.access.ShopOnlinePoUi.bind(view, shop?.onlinePoEnabled, shop == null)
        com.bs.erp.access.ShopLoyaltyUi.bind(view, shop)
    }

    private fun initViews(view: View) {
        etShopName = view.findViewById(R.id.et_shop_name)
        etAddress = view.findViewById(R.id.et_address)
        etMobile = view.findViewById(R.id.et_mobile)
        etShopCategory = view.findViewById(R.id.et_shop_category)
        etShopType = view.findViewById(R.id.et_shop_type)
        etCompany = view.findViewById(R.id.et_company)
        ivShopImage = view.findViewById<ImageView>(R.id.iv_shop_image)
        btnSave = view.findViewById(R.id.btn_save)
        btnCancel = view.findViewById(R.id.btn_cancel)

        // Set dialog title
        view.findViewById<TextView>(R.id.dialog_title).text =
            if (shop != null) "Edit Shop" else "Add Shop"
        // Enable image picker functionality
        imagePickerUtil = ImagePickerUtil(this, "Rn_", false) { uri, file ->
            // This lambda will be called when an image is selected or captured.
            imagePickerUtil.loadImageIntoView(ivShopImage, uri)
            this.imageUri = uri
            this.imageFile = file
        }

        ivShopImage.setOnClickListener {
            imagePickerUtil.initiateImageSelection()
        }

    }

    private fun setupClickListeners() {
        btnSave.setOnClickListener {
            // A running upload means a save is already underway, so the tap is dropped instead of
            // starting a second upload and a second listener call.
            if (saveJob?.isActive == true) return@setOnClickListener
            if (validateInput()) {
                saveShop()
            }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun loadData() {
        // The steps below check isAdded again because the flow can emit after the dialog was
        // dismissed, when requireContext would throw.
        if (!isAdded) return

        lifecycleScope.launch {
            try {
                val context = requireContext()
                val db = AppDatabase.getDatabase(context)

                val companyFlow = db.companyDao().getAllActiveCompanies()

                // Move to main for UI access
                withContext(Dispatchers.Main) {
                    if (!isAdded) return@withContext
                    var filled = false

                    // collect does not return while the flow stays open, so each emission replaces
                    // the list and rebuilds the adapters; the fields are filled from shop only on
                    // the first, so a later one keeps what was typed.
                    companyFlow.collect { companyList ->
                        if (!isAdded) return@collect
                        companies.clear()
                        companies.addAll(companyList)
                        setupDropdowns()
                        if (!filled) populateFields()
                        filled = true
                    }
                }
            } catch (e: Exception) {
                // Errors from getting the database or the flow, or from collecting, land here. The
                // form then stays open without companies, so validation keeps failing on the
                // company check.
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        Toast.makeText(requireContext(), "Error loading data: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }


    private fun setupDropdowns() {
        if (!isAdded) return

        // This category list is separate from the group keys of shopTypes below, so choosing a
        // category doesn't narrow the type list.
        val shopCategories = listOf("Retail", "Wholesale", "Distributor", "Supplier", "Company")
        val shopCategoryAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, shopCategories)
        etShopCategory.setAdapter(shopCategoryAdapter)

        // Grouped Shop Types
        val shopTypes = mapOf(
            "Retail" to listOf(
                "Clothing Store", "Electronics Store", "Furniture Store", "Toy Store",
                "Bookstore", "Mobile Shop", "Hardware Store", "Cosmetics & Beauty",
                "Jewelry Store", "Footwear", "Watch & Clock Shop"
            ),
            "Grocery" to listOf(
                "Supermarket", "General Store", "Local Grocery", "Organic Store", "Wholesale Market"
            ),
            "Restaurant" to listOf(
                "Fast Food", "Cafe", "Fine Dining", "Bakery", "Street Food"
            ),
            "Service" to listOf(
                "Salon", "Photo Studio", "Repair Shop", "Laundry", "Tailoring", "Printing & Stationery"
            ),
            "Other" to listOf(
                "Medical Store", "Pharmacy", "Pet Shop", "Gift Shop", "Stationery"
            )
        )

        // The group names are dropped and every type goes into one alphabetical list, so "Bakery"
        // comes first and "Wholesale Market" last.
        val flatShopTypes = shopTypes.values.flatten().sorted()
        val flatShopTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, flatShopTypes)
        etShopType.setAdapter(flatShopTypeAdapter)

        // Rebuilt on each emission so the names stay index-aligned with companies.
        val companyNames = companies.map { it.companyName }
        val companyAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, companyNames)
        etCompany.setAdapter(companyAdapter)

        etShopCategory.setOnItemClickListener { _, _, position, _ ->
            if (isAdded) {
                // Passing false to setText keeps the filter from running again and reopening the
                // dropdown with the chosen text.
                etShopCategory.setText(etShopCategory.adapter.getItem(position) as String, false)
            }
        }

        etShopType.setOnItemClickListener { _, _, position, _ ->
            if (isAdded) {
                etShopType.setText(etShopType.adapter.getItem(position) as String, false)
            }
        }

        etCompany.setOnItemClickListener { _, _, position, _ ->
            if (isAdded) {
                // position counts in the adapter's list, which typing may have filtered, so the
                // company is found by the name shown there.
                val picked = companies[companyNames.indexOf(etCompany.adapter.getItem(position))]
                // If two companies share a name, indexOf finds the first one, so that company's id
                // is stored.
                selectedCompanyId = picked.companyId
                etCompany.setText(picked.companyName, false)
            }
        }
    }



    private fun populateFields() {
        if (!isAdded) return

        if (shop != null) {
            // shop is a mutable var, so it is re-read with !! instead of being smart-cast.
            etShopName.setText(shop!!.name)
            etAddress.setText(shop!!.address)
            etMobile.setText(shop!!.mobile)
            // A null stored category shows as "Retail", which the next save then writes back.
            etShopCategory.setText(shop!!.category ?: "Retail", false)
            etShopType.setText(shop!!.type, false)
            // Loyalty bind runs here, after the fields are filled.
            com.bs.erp.access.ShopLoyaltyUi.bind(requireView(), shop)

            shop!!.imageUrl?.let {
                imagePickerUtil.loadImageIntoView(ivShopImage, it)
            }

            // When the stored company is not among the active ones, selectedCompanyId stays 0 and
            // the company field stays empty, so Save asks for a company until one is picked.
            val company = companies.find { it.companyId == shop!!.companyId }
            company?.let {
                selectedCompanyId = it.companyId
                etCompany.setText(it.companyName, false)
            }
        } else {
            // Add mode starts with these defaults and no company, which forces a pick before Save
            // passes validation.
            etShopCategory.setText("Retail", false)
            etShopType.setText("Clothing Store", false)
            etCompany.setText("", false)
            selectedCompanyId = 0L
        }
    }


    private fun validateInput(): Boolean {
        // Every check runs instead of stopping at the first failure, so an empty name and an empty
        // mobile are both marked in one tap.
        var isValid = true

        if (etShopName.text.toString().trim().isEmpty()) {
            etShopName.error = "Shop name is required"
            isValid = false
        }

        if (etAddress.text.toString().trim().isEmpty()) {
            etAddress.error = "Address is required"
            isValid = false
        }

        if (etMobile.text.toString().trim().isEmpty()) {
            etMobile.error = "Mobile number is required"
            isValid = false
        }


        // The company check uses the stored id, not the text in the field.
        if (selectedCompanyId == 0L) {
            Toast.makeText(requireContext(), "Please select a company", Toast.LENGTH_SHORT).show()
            isValid = false
        }

        return isValid
    }

    private fun saveShop() {
        val name = etShopName.text.toString().trim()
        val address = etAddress.text.toString().trim()
        val mobile = etMobile.text.toString().trim()
        val category = etShopCategory.text.toString().trim()
        val type = etShopType.text.toString().trim()
        // The online PO and loyalty values are read from the view at save time and passed along,
        // so the image path uses the values as they were when Save was tapped.
        val onlinePo = com.bs.erp.access.ShopOnlinePoUi.resolvedEnabled(requireView())
        val lp = com.bs.erp.access.ShopLoyaltyUi.values(requireView())

        // Without a new image, the entity is built and returned at once on the main thread; an
        // edited shop keeps its imageUrl because copy doesn't set it.
        if (imageUri != null && imageFile != null) {
            // Save image first, then create shop
            saveImageAndShop(name, address, mobile, category, type, onlinePo, lp)
        } else {
            // Create shop without image
            val shopEntity = if (shop != null) {
                // Update existing
                shop!!.copy(
                    name = name,
                    address = address,
                    mobile = mobile,
                    type = type,
                    category = category,
                    companyId = selectedCompanyId,
                    synced = 0, onlinePoEnabled = onlinePo,
                    loyaltyEnabled = lp.enabled, loyaltyEarnAmount = lp.earnAmount,
                    loyaltyEarnPoints = lp.earnPoints, loyaltyPointValue = lp.pointValue,
                    loyaltyRedeemSmall = lp.redeemSmall, loyaltyRedeemLarge = lp.redeemLarge
                )
            } else {
                // Create new
                ShopEntity(
                    name = name,
                    address = address,
                    ownerName = "Unknown",
                    mobile = mobile,
                    ownerId = getCurrentUserId().toInt(),
                    type = type,
                    category = category,
                    companyId = selectedCompanyId,
                    synced = 0, onlinePoEnabled = onlinePo,
                    loyaltyEnabled = lp.enabled, loyaltyEarnAmount = lp.earnAmount,
                    loyaltyEarnPoints = lp.earnPoints, loyaltyPointValue = lp.pointValue,
                    loyaltyRedeemSmall = lp.redeemSmall, loyaltyRedeemLarge = lp.redeemLarge
                )
            }

            // The listener gets the entity before the dialog closes. For a new shop saved without
            // an image, the owner id comes from the "auth" preference, while the image path below
            // uses the current user's id.
            onSaveListener?.invoke(shopEntity)
            dismiss()
        }
    }

    private fun saveImageAndShop(
        name: String,
        address: String,
        mobile: String,
        category: String,
        type: String,
        onlinePo: Boolean,
        loyalty: com.bs.erp.access.ShopLoyaltyValues
    ) {
        // Runs on IO because the upload blocks. The job is kept in saveJob so Save ignores taps
        // until it ends, and the form stays open throughout.
        saveJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // saveShop only calls this after seeing imageFile non-null.
                val imageUrl = saveImageSuspend(imageFile!!)

                // A null URL means the file was missing or empty, the upload returned nothing, or
                // an exception was logged; in each case the dialog stays open with a toast so the
                // user can retry.
                if (imageUrl != null) {
                    withContext(Dispatchers.Main) {
                        // The entity is built on Main, where the UI writes shop and
                        // selectedCompanyId; both branches store the uploaded URL.
                        val shopEntity = if (shop != null) {
                            // Update existing
                            shop!!.copy(
                                name = name,
                                address = address,
                                mobile = mobile,
                                imageUrl = imageUrl,
                                type = type,
                                category = category,
                                companyId = selectedCompanyId,
                                synced = 0, onlinePoEnabled = onlinePo,
                                loyaltyEnabled = loyalty.enabled, loyaltyEarnAmount = loyalty.earnAmount,
                                loyaltyEarnPoints = loyalty.earnPoints, loyaltyPointValue = loyalty.pointValue,
                                loyaltyRedeemSmall = loyalty.redeemSmall, loyaltyRedeemLarge = loyalty.redeemLarge
                            )
                        } else {
                            // Create new
                            ShopEntity(
                                name = name,
                                address = address,
                                ownerName = "Unknown",
                                mobile = mobile,
                                ownerId = user.get()?.id,
                                imageUrl = imageUrl,
                                type = type,
                                category = category,
                                companyId = selectedCompanyId,
                                synced = 0, onlinePoEnabled = onlinePo,
                                loyaltyEnabled = loyalty.enabled, loyaltyEarnAmount = loyalty.earnAmount,
                                loyaltyEarnPoints = loyalty.earnPoints, loyaltyPointValue = loyalty.pointValue,
                                loyaltyRedeemSmall = loyalty.redeemSmall, loyaltyRedeemLarge = loyalty.redeemLarge
                            )
                        }

                        onSaveListener?.invoke(shopEntity)
                        dismiss()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            requireContext(),
                            "Shop image upload failed. Check internet and try again.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // Exceptions from building or delivering the entity land here; upload errors are
                // already turned into null inside saveImageSuspend.
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Error saving image: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private suspend fun saveImageSuspend(imageFile: File): String? {

        return try {

            // A missing or zero-byte file returns null before any upload happens or any record is
            // written.
            if (!imageFile.exists() || imageFile.length() == 0L) {
                return null
            }

            val customName = getCustomImageName()

            val bucket = user.get()?.imageFolder

            // Gives the bucket, then shop_list, then the current date; with no user, the template
            // writes the text null as the bucket.
            val spaceFolder = "$bucket/shop_list/${SSCalendar.getCurrentDate()}"

            // Upload to Spaces first; a local path is never returned
            // as the image URL.
            val s3Url = UploadFiletoAWSServer.uploadNow(imageFile, spaceFolder, customName)

            // Null and blank both count as failure, so no local record is written.
            if (s3Url.isNullOrBlank()) {
                Timber.e("Shop image Spaces upload failed")
                return null
            }

            // The local record is written only after the upload returned a URL. imagePath
            // keeps the device path, and the row is stored as already synced.
            imageViewModel.insertImage(
                ImageEntity(
                    imageName = customName,
                    folderName = spaceFolder,
                    imagePath = imageFile.absolutePath,
                    isSynced = 1L,
                )
            )

            // Only this URL reaches the entity; the device path stays in the local image row.
            s3Url

        } catch (e: Exception) {
            // Caught and logged so the caller sees the same null as for any other failure.
            Timber.e(e, "saveImageSuspend failed")
            null
        }
    }

    private fun getCustomImageName(): String {
        // Holds the user's id, or "unknown" when there is no user.
        val userName = user.get()?.id ?: "unknown"
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            .format(Date())
        // A user id of 42 gives Si_42_ followed by the fourteen-digit yyyyMMddHHmmss stamp and
        // .jpg; two saves within the same second get the same name.
        return "Si_${userName}_$timestamp.jpg"
    }
}
