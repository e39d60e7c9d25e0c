/*
 * Collects a new shop's details in a dialog and asks CreateShopViewModel to create the shop,
 * uploading a picked picture first when there is one. The view wires up the image picker, the
 * online purchase-order and loyalty controls and a shop-type dropdown, then collects the view
 * model's uiState to show field errors or close on success. Saving first checks for a user id and
 * the shop quota. With an image, the upload runs and is recorded locally before createShop
 * receives the returned URL. onShopAdded runs only on the Success state, just before the dialog
 * dismisses.
 */
package com.bs.erp.pos.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bs.erp.ImagePickerUtil
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.access.ShopLoyaltyUi
import com.bs.erp.access.ShopOnlinePoUi
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.UploadFiletoAWSServer
import com.bs.erp.common.User
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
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
class CreateShopDialogFragment(private val onShopAdded: () -> Unit) : Hilt_CreateShopDialogFragment() {

    /**
     * Both view models are scoped to this dialog, so their state lives and dies with it rather
     * than with the hosting screen.
     */
    private val viewModel: CreateShopViewModel by viewModels()
    private val imageViewModel: ImageViewModel by viewModels()
    /**
     * Lazy because requireContext() is unavailable at construction; it is first read during a save
     * or an upload.
     */
    private val user by lazy { User.getInstance(requireContext().applicationContext) }

    /**
     * Assigned in onCreateView before any listener can fire, so the click and the picker callback
     * can use it.
     */
    private lateinit var imagePickerUtil: ImagePickerUtil
    /**
     * Set together with imageFile by the picker callback. The save path uploads only when both are
     * non-null.
     */
    private var imageUri: Uri? = null
    var imageFile: File? = null
    /**
     * Holds the running save coroutine so that extra taps on Save are ignored until it finishes.
     */
    private var saveJob: Job? = null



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
        val view = inflater.inflate(R.layout.fragment_create_shop, container, false)
        val shopNameInput = view.findViewById<TextInputEditText>(R.id.shop_name_input)
        val shopNameLayout = view.findViewById<TextInputLayout>(R.id.shop_name_layout)
        val addressInput = view.findViewById<TextInputEditText>(R.id.address_input)
        val mobileInput = view.findViewById<TextInputEditText>(R.id.mobile_input)
        val ownerNameInput = view.findViewById<TextInputEditText>(R.id.ownerName_input)
        val shopTypeInput = view.findViewById<MaterialAutoCompleteTextView>(R.id.shop_type_input)
        val shopTypeLayout = view.findViewById<TextInputLayout>(R.id.shop_type_layout)
        val shopImage = view.findViewById<ImageView>(R.id.shopImage)
        val saveButton = view.findViewById<AppCompatButton>(R.id.save_shop_button)
        val cancelButton = view.findViewById<AppCompatButton>(R.id.cancel_button)

        // The prefix and flag are passed as they stand. The callback refers to imagePickerUtil
        // itself, which works because it only runs after this assignment completes.
        imagePickerUtil = ImagePickerUtil(
            this@CreateShopDialogFragment,
            "Rn_",
            false
        ) { uri, file ->
            imagePickerUtil.loadImageIntoView(shopImage, uri)
            imageUri = uri
            imageFile = file
        }

        shopImage.setOnClickListener {
            imagePickerUtil.initiateImageSelection()
        }
        // Binds the purchase-order and loyalty controls inside this view. Save reads them back
        // from the same view with resolvedEnabled and values.
        ShopOnlinePoUi.bind(view, null, true)
        ShopLoyaltyUi.bind(view, null)


        val shopTypeGroups = mapOf(
            "Retail" to listOf("Clothing Store", "Electronics Store", "Furniture Store", "Toy Store", "Bookstore", "Mobile Shop", "Hardware Store", "Cosmetics & Beauty", "Jewelry Store", "Footwear", "Watch & Clock Shop"),
            "Grocery" to listOf("Supermarket", "General Store", "Local Grocery", "Organic Store", "Wholesale Market"),
            "Restaurant" to listOf("Fast Food", "Cafe", "Fine Dining", "Bakery", "Street Food"),
            "Service" to listOf("Salon", "Photo Studio", "Repair Shop", "Laundry", "Tailoring", "Printing & Stationery"),
            "Other" to listOf("Medical Store", "Pharmacy", "Pet Shop", "Gift Shop", "Stationery")
        )
        // Group names are dropped: the five groups merge into one alphabetical list of 32 entries.
        // The field's raw text is what gets saved, so a typed value that is not in this list still
        // reaches createShop.
        val flatShopTypes = shopTypeGroups.values.flatten().sorted()
        val shopTypeAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, flatShopTypes)
        shopTypeInput.setAdapter(shopTypeAdapter)


        // Collection pauses while the dialog is below STARTED and resumes on restart, so state
        // changes are rendered only while it is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect { state ->
                when (state) {
                    is CreateShopViewModel.UiState.Idle -> {
                        // Name and type errors sit on their TextInputLayouts, while owner, mobile
                        // and address errors sit on the edit texts themselves, so clearing must
                        // touch both kinds.
                        shopNameLayout.error = null
                        ownerNameInput.error = null
                        mobileInput.error = null
                        addressInput.error = null
                        shopTypeLayout.error = null
                    }
                    is CreateShopViewModel.UiState.Success -> {
                        Toast.makeText(requireContext(), "Shop Created", Toast.LENGTH_SHORT).show()
                        // The callback runs before dismiss(). In a recreated instance it is the
                        // no-op from the no-argument constructor.
                        onShopAdded()
                        dismiss()
                    }
                    is CreateShopViewModel.UiState.Error -> {
                        // Everything is cleared first so that only the field named by this Error
                        // state shows a message.
                        shopNameLayout.error = null
                        ownerNameInput.error = null
                        mobileInput.error = null
                        addressInput.error = null
                        shopTypeLayout.error = null
                        when (state.field) {
                            CreateShopViewModel.Field.NAME -> shopNameLayout.error = state.message
                            CreateShopViewModel.Field.OWNER_NAME -> ownerNameInput.error = state.message
                            CreateShopViewModel.Field.MOBILE -> mobileInput.error = state.message
                            CreateShopViewModel.Field.ADDRESS -> addressInput.error = state.message
                            CreateShopViewModel.Field.TYPE -> shopTypeLayout.error = state.message
                            // GENERAL errors have no field to attach to, so they appear as a long
                            // toast instead.
                            CreateShopViewModel.Field.GENERAL -> Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        saveButton.setOnClickListener {
            // Once the previous job has completed (success, error or failed upload), a new tap may
            // start another save.
            if (saveJob?.isActive == true) return@setOnClickListener
            val name = shopNameInput.text.toString()
            val address = addressInput.text.toString()
            val mobile = mobileInput.text.toString()
            val ownerName = ownerNameInput.text.toString()
            val type = shopTypeInput.text.toString()
            // Without a stored user id nothing is uploaded or created.
            val userId = user.get()?.id
            if (userId == null) {
                Toast.makeText(requireContext(), "User not found", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val context = requireContext()
            // The quota is checked before any upload, so a denied user neither spends bandwidth
            // nor leaves an orphaned image.
            if (!com.bs.erp.access.AccessManager.canCreateShopByQuota(context)) {
                val message = com.bs.erp.access.AccessManager.shopQuotaDeniedMessage(context)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                com.bs.erp.subscription.SubscriptionManager.showSubscriptionDialog(context, message)
                return@setOnClickListener
            }

            // These values are read on the main thread before the coroutine starts, fixing what
            // gets saved at the moment of the tap.
            val onlinePoEnabled = ShopOnlinePoUi.resolvedEnabled(view)
            val loyalty = ShopLoyaltyUi.values(view)

            // Both must be set; a uri without a file falls through to the no-image branch.
            if (imageUri != null && imageFile != null) {
                saveJob = lifecycleScope.launch {
                    // The upload runs on the IO dispatcher, and the coroutine waits for the URL
                    // before creating the shop.
                    val uploadedImageUrl = withContext(Dispatchers.IO) {
                        uploadShopImageNow(imageFile!!)
                    }
                    // A null URL ends the job without calling createShop, so the user can tap Save
                    // again to retry.
                    if (uploadedImageUrl == null) {
                        Toast.makeText(requireContext(), "Shop image upload failed. Check internet and try again.", Toast.LENGTH_LONG).show()
                        return@launch
                    }

                    // The outcome is not returned here; it arrives through uiState and is handled
                    // by the collector above.
                    withContext(Dispatchers.IO) {
                        viewModel.createShop(
                            userId,
                            name,
                            ownerName,
                            mobile,
                            address,
                            uploadedImageUrl,
                            type,
                            onlinePoEnabled,
                            loyalty.enabled,
                            loyalty.earnAmount,
                            loyalty.earnPoints,
                            loyalty.pointValue,
                            loyalty.redeemSmall,
                            loyalty.redeemLarge
                        )
                    }
                }
            } else {
                // Without an image, the shop is created directly with a null image URL.
                saveJob = lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        viewModel.createShop(
                            userId,
                            name,
                            ownerName,
                            mobile,
                            address,
                            null,
                            type,
                            onlinePoEnabled,
                            loyalty.enabled,
                            loyalty.earnAmount,
                            loyalty.earnPoints,
                            loyalty.pointValue,
                            loyalty.redeemSmall,
                            loyalty.redeemLarge
                        )
                    }
                }
            }
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
        return view
    }

    /**
     * A user id of 42 gives "Si_42_" followed by 14 digits (year, month, day, hour, minute,
     * second) and ".jpg". Without a user id, "unknown" takes the id's place.
     */
    private fun getCustomImageName(): String {
        val userId = user.get()?.id ?: "unknown"
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

        return "Si_${userId}_${timeStamp}.jpg"

    }

    override fun onStart() {
        super.onStart()
        // Set the dialog width to match the parent and height to wrap content
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    /**
     * Returns the uploaded URL, or null when the file is missing or empty, when the upload result
     * is null or blank, or when any exception occurs.
     */
    suspend fun uploadShopImageNow(imageFile: File): String? {
        try {
            if (!imageFile.exists() || imageFile.length() == 0L) {
                return null
            }

            val customImageName = getCustomImageName()

            val userData=user.get()
            // Uploads are grouped under the user's image folder, then "shop_list", then the
            // current date from SSCalendar.
            val folderPath =userData?.imageFolder + "/shop_list/" + SSCalendar.getCurrentDate()
            val uploadedUrl = UploadFiletoAWSServer.uploadNow(
                imageFile = imageFile,
                folderName = folderPath,
                customName = customImageName
            )
            if (uploadedUrl.isNullOrBlank()) {
                Timber.e("CreateShop Spaces upload failed")
                return null
            }

            // Only a successful upload is recorded. The local row keeps the file's absolute path
            // and is marked synced with 1, since the file is already on the server.
            imageViewModel.insertImage(
                ImageEntity(
                    imageName = customImageName,
                    folderName = folderPath,
                    imagePath = imageFile.absolutePath,
                    isSynced = 1L
                )
            )

            return uploadedUrl
        } catch (e: Exception) {
            // The exception is logged and the function falls through to return null, which makes
            // the caller show the upload-failed toast.
            Timber.e(e, "uploadShopImageNow failed")
        }
        return null
    }


}
