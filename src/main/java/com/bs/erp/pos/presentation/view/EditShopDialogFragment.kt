/*
 * Shows a dialog that edits an existing shop, pre-filled from the given entity, and returns the
 * edited copy through a callback. On save, a newly picked image is uploaded first, and the upload
 * is recorded in the image table. The edited copy is then built from the form, the online-order
 * widget and the loyalty widget, and sent to the view model. The dialog watches the view model's
 * UI state to show field errors or a general toast. On success it passes the stored edited copy to
 * the callback and closes.
 */
package com.bs.erp.pos.presentation.view

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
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
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.presentation.viewModel.CreateShopViewModel
import com.google.android.material.button.MaterialButton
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

/**
 * Takes the shop to edit and a callback that receives the saved copy; neither is kept in saved
 * state.
 */
@AndroidEntryPoint(DialogFragment::class)
class EditShopDialogFragment(
    private val shop: ShopEntity,
    private val onSave: (ShopEntity) -> Unit
) : Hilt_EditShopDialogFragment() {

    /**
     * Both view models are scoped to this fragment, so they are cleared when the dialog goes away.
     */
    private val viewModel: CreateShopViewModel by viewModels()
    private val imageViewModel: ImageViewModel by viewModels()


    private lateinit var imagePickerUtil: ImagePickerUtil
    /**
     * The URI and file are set together by the picker callback, and an upload happens only when
     * both are non-null.
     */
    private var imageUri: Uri? = null
    private var imageFile: File? = null
    /**
     * This is written just before the update call so the Success branch can hand the edited copy
     * to onSave.
     */
    private var pendingUpdatedShop: ShopEntity? = null
    /**
     * Holds the current save coroutine so a second tap on save is ignored while it is still
     * active.
     */
    private var saveJob: Job? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val user by lazy { User.getInstance(requireContext().applicationContext) }

    /**
     * The fragment manager recreates a shown dialog through this constructor after rotation or
     * process restore. The item and callback can't come back with it, so the recreated dialog
     * closes.
     */
    constructor() : this(ShopEntity(name = "", address = null, ownerName = null, mobile = null, type = ""), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the dialog was recreated through the no-argument constructor
        // with a blank shop, so it is closed rather than shown.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_create_shop_dialog, container, false)

        val editTextShopName: TextInputEditText = view.findViewById(R.id.shop_name_update)
        val editTextOwnerName: TextInputEditText = view.findViewById(R.id.owner_name_update)
        val editTextMobileNumber: TextInputEditText = view.findViewById(R.id.mobile_update)
        val editTextShopAddress: TextInputEditText = view.findViewById(R.id.address_update)
        val editTextShopType: MaterialAutoCompleteTextView = view.findViewById(R.id.shop_type_update)
        val imageView: ImageView = view.findViewById(R.id.shopImage_update)
        val btnSave: MaterialButton = view.findViewById(R.id.save_button)
        val btnCancel: MaterialButton = view.findViewById(R.id.cancel_button)


        // The picker callback previews the chosen image and keeps its URI and file for the next
        // save.
        imagePickerUtil = ImagePickerUtil(
            this,
            "Rn_",
            false
        ) { uri, file ->
            imagePickerUtil.loadImageIntoView(imageView, uri)
            imageUri = uri
            imageFile = file
        }

        // Shows the shop's current image from its stored URL; this remains the image if no new one
        // is picked.
        shop.imageUrl?.let { imagePickerUtil.loadImageIntoView(imageView, it) }

        imageView.setOnClickListener { imagePickerUtil.initiateImageSelection() }

        editTextShopName.setText(shop.name)
        editTextOwnerName.setText(shop.ownerName)
        editTextMobileNumber.setText(shop.mobile)
        editTextShopAddress.setText(shop.address)
        // Passing false sets the text without filtering, so the dropdown does not open with a
        // filtered list.
        editTextShopType.setText(shop.type, false)
        // Both widgets are filled from the shop here, and their values are read back from the same
        // view when saving.
        ShopOnlinePoUi.bind(view, shop.onlinePoEnabled, false)
        ShopLoyaltyUi.bind(view, shop)

        // Only the subtypes are offered: the group names are dropped and the lists are merged and
        // sorted alphabetically.
        val shopCategories = mapOf(
            "Retail" to listOf("Clothing Store", "Electronics Store", "Furniture Store", "Toy Store", "Bookstore", "Mobile Shop", "Hardware Store", "Cosmetics & Beauty", "Jewelry Store", "Footwear", "Watch & Clock Shop"),
            "Grocery" to listOf("Supermarket", "General Store", "Local Grocery", "Organic Store", "Wholesale Market"),
            "Restaurant" to listOf("Fast Food", "Cafe", "Fine Dining", "Bakery", "Street Food"),
            "Service" to listOf("Salon", "Photo Studio", "Repair Shop", "Laundry", "Tailoring", "Printing & Stationery"),
            "Other" to listOf("Medical Store", "Pharmacy", "Pet Shop", "Gift Shop", "Stationery")
        )

        editTextShopType.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                shopCategories.values.flatten().sorted()
            )
        )


        // Collection is tied to the view lifecycle and stops when the dialog's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {

                    is CreateShopViewModel.UiState.Idle -> {
                        // Idle clears every field error left from an earlier failed save.
                        editTextShopName.error = null
                        editTextOwnerName.error = null
                        editTextMobileNumber.error = null
                        editTextShopAddress.error = null
                        editTextShopType.error = null
                    }

                    is CreateShopViewModel.UiState.Error -> {
                        when (state.field) {
                            CreateShopViewModel.Field.NAME -> editTextShopName.error = state.message
                            CreateShopViewModel.Field.OWNER_NAME -> editTextOwnerName.error = state.message
                            CreateShopViewModel.Field.MOBILE -> editTextMobileNumber.error = state.message
                            CreateShopViewModel.Field.ADDRESS -> editTextShopAddress.error = state.message
                            CreateShopViewModel.Field.TYPE -> editTextShopType.error = state.message
                            CreateShopViewModel.Field.GENERAL ->
                                Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                        }
                    }

                    is CreateShopViewModel.UiState.Success -> {
                        Toast.makeText(
                            requireContext(),
                            "Shop updated",
                            Toast.LENGTH_SHORT
                        ).show()

                        // This falls back to the original shop if Success arrives before any
                        // edited copy was stored.
                        onSave(pendingUpdatedShop ?: shop)
                        dismiss()
                    }
                }
            }
        }


        btnSave.setOnClickListener {
            // Prevents a double tap from starting a second upload and update while the first
            // coroutine runs.
            if (saveJob?.isActive == true) return@setOnClickListener

            val name = editTextShopName.text.toString()
            val ownerName = editTextOwnerName.text.toString()
            val mobile = editTextMobileNumber.text.toString()
            val address = editTextShopAddress.text.toString()
            val type = editTextShopType.text.toString()
            // Without a signed-in user the save stops here, before any upload.
            val userId = user.get()?.id ?: run {
                Toast.makeText(requireContext(), "User not found", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // ✅ Spaces only: upload new image now, or keep old URL (string)
            saveJob = lifecycleScope.launch {

                val newImageUrl: String? =
                    if (imageUri != null && imageFile != null) {
                        // The upload runs on the IO dispatcher; a null result means it failed.
                        withContext(Dispatchers.IO) { uploadShopImageNow(imageFile!!) }
                    } else null

                // A picked image that failed to upload stops the save, so the old image URL is
                // never silently kept. The user can tap save again once this job ends.
                if (imageUri != null && imageFile != null && newImageUrl == null) {
                    Toast.makeText(requireContext(), "Shop image upload failed. Check internet and try again.", Toast.LENGTH_LONG).show()
                    return@launch
                }

                val loyalty = ShopLoyaltyUi.values(view)
                val resolvedEnabled = ShopOnlinePoUi.resolvedEnabled(view)
                // copy keeps every field not listed from the original shop. The image URL falls
                // back to the old one when no new image was picked, and synced is reset to 0 on
                // each edit.
                val updatedShop = shop.copy(
                    name = name,
                    address = address,
                    ownerName = ownerName,
                    mobile = mobile,
                    ownerId = userId,
                    imageUrl = newImageUrl ?: shop.imageUrl,
                    type = type,
                    synced = 0,
                    onlinePoEnabled = resolvedEnabled,
                    loyaltyEnabled = loyalty.enabled,
                    loyaltyEarnAmount = loyalty.earnAmount,
                    loyaltyEarnPoints = loyalty.earnPoints,
                    loyaltyPointValue = loyalty.pointValue,
                    loyaltyRedeemSmall = loyalty.redeemSmall,
                    loyaltyRedeemLarge = loyalty.redeemLarge
                )
                // Stored before the update call because the success state can arrive on the
                // collector above at any point afterwards.
                pendingUpdatedShop = updatedShop
                viewModel.updateShop(updatedShop)


            }
        }

        btnCancel.setOnClickListener { dismiss() }

        return view
    }

    
    private fun getCustomImageName(): String {
        val userId = user.get()?.id ?: "unknown"
        // The name takes the user id (or "unknown") and a second-resolution timestamp, giving
        // "Si_<id>_<14 digits>.jpg".
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return "Si_${userId}_${timestamp}.jpg"
    }

    // ✅ Upload to Spaces now, then save metadata row.
    private suspend fun uploadShopImageNow(imageFile: File): String? {
        try {
            // A missing or empty file returns null, which the caller reports as an upload failure.
            if (!imageFile.exists() || imageFile.length() == 0L) return null

            val customName = getCustomImageName()
            // The upload folder groups images by user folder, then shop_list, then the current
            // date.
            val folder = "${user.get()?.imageFolder}/shop_list/${SSCalendar.getCurrentDate()}"

            // This returns the uploaded file's URL; a null or blank result counts as failure.
            val url = UploadFiletoAWSServer.uploadNow(imageFile, folder, customName)

            if (url.isNullOrBlank()) {
                Timber.e("EditShop Spaces upload failed")
                return null
            }

            // ✅ Record the uploaded image in the image table
            imageViewModel.insertImage(
                ImageEntity(
                    imageName = customName,
                    folderName = folder,
                    imagePath = imageFile.absolutePath,
                    isSynced = 1L
                )
            )

            // The URL is returned only after the upload succeeded and the image row was passed to
            // insertImage.
            return url

        } catch (e: Exception) {
            // Any exception becomes null, so the caller shows the same upload-failed toast.
            Timber.e(e, "uploadShopImageNow failed")
            return null
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog takes 90% of screen width and 85% of height; for example, 1080×2400 pixels
        // gives 972×2040.
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.85).toInt()
        // This is set in onStart because the dialog window exists by then.
        dialog?.window?.setLayout(width, height)
        dialog?.window?.setGravity(Gravity.CENTER)
    }
}
