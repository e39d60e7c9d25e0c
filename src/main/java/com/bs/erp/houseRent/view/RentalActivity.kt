/*
 * Collects a house-rental listing form, fills its dropdowns from RentalViewModel, checks the input
 * and sends a RentalAdRequest. onCreate asks for dropdown data, wires the listeners and observes
 * the loading and success LiveData, which drive the loading dialog and close the screen. A submit
 * tap builds the request and passes it to ensureLocationThenSubmit. If fine location is missing,
 * the request waits in pendingRentalAd until the permission result arrives. submitRentalAd then
 * posts the ad directly, or first goes through saveImage when a picked image exists. The date
 * helpers convert between the local MM/dd/yyyy text and the UTC-midnight millis the Material date
 * picker uses.
 */
package com.bs.erp.houseRent.view

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.bs.erp.ImagePickerUtil
import com.bs.erp.LoadingDialog
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.MyWorker
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.User
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.databinding.ActivityRentalBinding
import com.bs.erp.houseRent.commot.model.RentalAdRequest
import com.bs.erp.houseRent.commot.model.RentalDropDownRequest
import com.bs.erp.houseRent.viewmodel.RentalViewModel
import com.google.android.material.datepicker.MaterialDatePicker
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When the base class is given in the annotation, Hilt requires the class to extend
 * Hilt_RentalActivity, and that class performs the injection behind the viewModels delegates.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class RentalActivity : Hilt_RentalActivity() {
    private lateinit var binding: ActivityRentalBinding
    private val rentalViewModel: RentalViewModel by viewModels<RentalViewModel>()
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var imagePickerUtil: ImagePickerUtil
    private val imageViewModel: ImageViewModel by viewModels()
    private val user: User by lazy { User.getInstance(applicationContext) }
    /**
     * imageUri and imageFile are set together by the picker callback, and submitRentalAd takes the
     * image path only when both are non-null.
     */
    private var imageUri: Uri? = null
    private var imageFile: File? = null

    /**
     * Holds the built request while the permission dialog is open. It is cleared on denial and at
     * the start of submitRentalAd, so a later grant cannot resubmit an old ad.
     */
    private var pendingRentalAd: RentalAdRequest? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // A grant with no pending ad does nothing.
                pendingRentalAd?.let { submitRentalAd(it) }
            } else {
                pendingRentalAd = null
                Toast.makeText(
                    this,
                    "Location permission is required to post a rental (While using the app).",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRentalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadingDialog = LoadingDialog(this)
        // The callback calls imagePickerUtil itself. This works because the callback only runs
        // after a pick, when the lateinit field is already assigned.
        imagePickerUtil =
            ImagePickerUtil(this, "Rn_", applyCircularCrop = false) { uri, file ->
                imagePickerUtil.loadImageIntoView(binding.imageLogo, uri)
                imageUri = uri
                imageFile = file
            }
        // Falls back to 62 when no user is stored. The same contId goes into the dropdown request
        // and into the ad's country_id.
        val contId = user.get()?.contId ?: 62
        val request =
            RentalDropDownRequest(version_code = "210", user.get()?.aempUsnm ?: "", country_id = contId)

        // Results come back asynchronously through the dropdownData observer below, not as a
        // return value.
        rentalViewModel.loadDropdownData(request)
        // Runs before any user input, so the preview text starts in its empty state.
        setupAdvanceDepositTotalPreview()
        // Observe dropdown data
        rentalViewModel.dropdownData.observe(this) { data ->
            Log.d("DropdownDebug", "Types: ${data.types}")
            Log.d("DropdownDebug", "Furnishings: ${data.furnishings}")
            Log.d("DropdownDebug", "Facings: ${data.facings}")
            Log.d("DropdownDebug", "Family types: ${data.familyTypes}")
            // Set dropdown adapters
            binding.typeDropdown.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    data.types
                )
            )
            binding.spinnerFurnishing.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    data.furnishings
                )
            )
            // Only the family-type list has a fixed fallback when the server sends none. The other
            // lists stay empty in that case.
            binding.spinnerFamilyType.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    data.familyTypes.ifEmpty { listOf("Family", "Bachelor","Any") })
            )
            binding.spinnerFacing.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    data.facings
                )
            )
            // Bedroom and bathroom suggestions start at 1, which matches the submit check that
            // rejects zero.
            binding.etBedrooms.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    (1..50).map { it.toString() })
            )

            binding.etBathrooms.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    (1..50).map { it.toString() })
            )

            // Floor level and balcony suggestions start at 0, and submit does not reject zero for
            // either.
            binding.etFloorLevel.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    (0..150).map { it.toString() })
            )

            binding.spinnerBalcony.setAdapter(
                ArrayAdapter(
                    this,
                    android.R.layout.simple_dropdown_item_1line,
                    (0..100).map { it.toString() })
            )

        }

        // The field, the layout's end icon and the layout itself all open the same picker, so any
        // tap on the date area works.
        binding.etAvailableFrom.setOnClickListener {
            showAvailableFromDatePicker()
        }
        binding.availableFromLayout.setEndIconOnClickListener {
            showAvailableFromDatePicker()
        }
        binding.availableFromLayout.setOnClickListener {
            showAvailableFromDatePicker()
        }


        binding.imageSelect.setOnClickListener {
            imagePickerUtil.initiateImageSelection()
        }
        // Each numeric field that is empty or unparseable becomes 0. The range checks below then
        // reject it wherever zero is not allowed.
        binding.btnSubmit.setOnClickListener {
            val address = binding.etAddress.text.toString().trim()
            val description = binding.etDescription.text.toString().trim()
            val rent = binding.etRentAmount.text.toString().toDoubleOrNull() ?: 0.0
            val advanceDepositMonths =
                binding.etAdvanceDepositMonths.text.toString().trim().toIntOrNull() ?: 0
            val bedrooms = binding.etBedrooms.text.toString().toIntOrNull() ?: 0
            val bathrooms = binding.etBathrooms.text.toString().toIntOrNull() ?: 0
            val squareFeet = binding.etSize.text.toString().toDoubleOrNull() ?: 0.0
            val floorLevel = binding.etFloorLevel.text.toString().toIntOrNull() ?: 0
            val totalFloors = binding.etTotalFloors.text.toString().toIntOrNull() ?: 0
            val ownerName = binding.etOwnerName.text.toString().trim()
            val ownerContact = binding.etOwnerContact.text.toString().trim()
            val availableFromDate = binding.etAvailableFrom.text.toString().trim()
            val postActiveDays =
                binding.etPostActiveDays.text.toString().trim().toIntOrNull() ?: 0
            val unitType = binding.typeDropdown.text.toString().trim()
            // Get furnishing and other dropdown values
            val furnishingType = binding.spinnerFurnishing.text.toString().trim()
            val familyType = binding.spinnerFamilyType.text.toString().trim()
            val facing = binding.spinnerFacing.text.toString().trim()
            val balcony = binding.spinnerBalcony.text.toString().toIntOrNull() ?: 0
            val checkedId = binding.rgCarParking.checkedRadioButtonId
            // Furnishing and facing are optional. Every other text value listed here must be
            // non-blank after trimming.
            if (address.isEmpty() || description.isEmpty() || unitType.isEmpty() || familyType.isEmpty()
                || ownerName.isEmpty() || ownerContact.isEmpty() || availableFromDate.isEmpty()
            ) {
                Toast.makeText(this, "Please fill in all required fields", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Floor level and balcony may be zero, so they are not checked here.
            if (rent <= 0 || bedrooms <= 0 || bathrooms <= 0 || squareFeet <= 0 || totalFloors <= 0) {
                Toast.makeText(this, "Please enter valid numerical values", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Bounds are inclusive, so 1 and 365 pass and 0 or 366 fail.
            if (postActiveDays !in 1..365) {
                Toast.makeText(this, "Post active days must be between 1 and 365", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (advanceDepositMonths !in 1..24) {
                Toast.makeText(this, "Advance deposit must be between 1 and 24 months", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The stored deposit is rent times months, for example 12000.0 × 3 = 36000.0. The
            // preview shows the same figure.
            val advanceDepositTotal = rent * advanceDepositMonths
            // Validate date format (MM/dd/yyyy)
            try {
                // Non-lenient parsing rejects out-of-range parts such as day 30 in February.
                // Comparing position.index with the length rejects trailing text after a valid
                // date. The two-argument parse returns null instead of throwing, so the explicit
                // throw sends both cases to the same toast.
                val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).apply { isLenient = false }
                val position = ParsePosition(0)
                if (dateFormat.parse(availableFromDate, position) == null || position.index != availableFromDate.length) {
                    throw IllegalArgumentException()
                }
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    "Please enter a valid date (MM/dd/yyyy)",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // Coordinates, country, city, state and zip code are filled in by RentalUseCase from
            // the device location.
            val rentalAd = RentalAdRequest(
                image_url = "",
                geo_lat = 0.0,
                geo_lon = 0.0,
                country_name = "",
                city = "",
                state = null,
                zip_code = null,
                address = address,
                house_title = "$unitType for Rent",
                description = description,
                rent_form_month = availableFromDate,
                rent_amount = rent,
                deposit_amount = advanceDepositTotal,
                depositMonths = advanceDepositMonths,
                bedrooms = bedrooms,
                bathrooms = bathrooms,
                furnished_status = furnishingType,
                bellcony = balcony,
                notice_month = null,
                add_life_time = postActiveDays,
                house_type = unitType,
                area_sqft = squareFeet,
                family_type = familyType,
                version_code = "210",
                country_id = contId,
                contact_number = ownerContact,
                contact_name = ownerName,
                email = user.get()?.aempUsnm ?: "",
                availability_status = "Available",
                ad_status = "1",
                aemp_iusr = user.get()?.aempIusr ?: 18
            )
            // The request is built before the permission check, so the permission callback can
            // reuse it unchanged.
            ensureLocationThenSubmit(rentalAd)
        }
        // Both submit paths show and hide the dialog through this observer. The image path also
        // dismisses it directly.
        rentalViewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        // Only a successful response closes the screen. A failure keeps the form filled so the
        // user can retry.
        rentalViewModel.success.observe(this) { response ->
            if (response.isSuccess) {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
            }
        }
        // This button closes the screen without submitting anything.
        binding.btnUploadImage.setOnClickListener {
            finish()
        }
    }

    private fun hasFineLocation(): Boolean =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Checks permission again on every submit, because the user can revoke it from settings
     * between taps.
     */
    private fun ensureLocationThenSubmit(rentalAd: RentalAdRequest) {
        if (hasFineLocation()) {
            submitRentalAd(rentalAd)
        } else {
            pendingRentalAd = rentalAd
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Clears the pending ad first, so a permission result that arrives later has nothing to
     * resend.
     */
    private fun submitRentalAd(rentalAd: RentalAdRequest) {
        pendingRentalAd = null
        val uri = imageUri
        val file = imageFile
        // Without both a uri and a file, the ad is posted with image_url left empty.
        if (uri != null && file != null) {
            saveImage(uri, file, rentalAd)
        } else {
            rentalViewModel.addRentalAd(rentalAd)
        }
    }

    /**
     * Both listeners call the same update, so changing either field refreshes the total. The final
     * call sets the initial text.
     */
    private fun setupAdvanceDepositTotalPreview() {
        binding.etRentAmount.doAfterTextChanged {
            updateAdvanceDepositTotalPreview()
        }
        binding.etAdvanceDepositMonths.doAfterTextChanged {
            updateAdvanceDepositTotalPreview()
        }
        updateAdvanceDepositTotalPreview()
    }

    /**
     * Uses the same trimmed parsing as submit. Zero or invalid input shows the empty string
     * resource instead of a total.
     */
    private fun updateAdvanceDepositTotalPreview() {
        val price = binding.etRentAmount.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
        val months = binding.etAdvanceDepositMonths.text?.toString()?.trim()?.toIntOrNull() ?: 0
        if (price <= 0 || months <= 0) {
            binding.tvAdvanceDepositTotal.text = getString(R.string.advance_deposit_total_empty)
            return
        }
        // For example, 1500.5 × 2 = 3001.0, which the #,##0.## pattern prints as "3,001" using the
        // default locale's grouping separator. With symbol "$" the result is "$ 3,001".
        val totalAmount = price * months
        // A missing or blank currency symbol gives an empty prefix, so no stray space appears
        // before the number.
        val symbol = user.get()?.currencySymb?.takeIf { it.isNotBlank() }.orEmpty()
        val prefix = if (symbol.isEmpty()) "" else "$symbol "
        val formattedAmount = DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.getDefault()))
            .format(totalAmount)
        binding.tvAdvanceDepositTotal.text =
            getString(R.string.advance_deposit_total_amount, prefix, formattedAmount, months)
    }

    private fun showAvailableFromDatePicker() {
        // Opens on the date already in the field. If the field is empty or unparseable, it opens
        // on today.
        val selection = parseAvailableFromDate(binding.etAvailableFrom.text?.toString()?.trim().orEmpty())
            ?: MaterialDatePicker.todayInUtcMilliseconds()

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.select_date))
            .setSelection(selection)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .build()

        datePicker.addOnPositiveButtonClickListener { millis ->
            binding.etAvailableFrom.setText(formatAvailableFromDate(millis))
        }

        datePicker.show(supportFragmentManager, "available_from_date_picker")
    }

    /**
     * Parses the text in the local zone, then rebuilds the same year, month and day at UTC
     * midnight, which is the form MaterialDatePicker uses for selections. Returns null for empty
     * or unparseable text.
     */
    private fun parseAvailableFromDate(value: String): Long? {
        if (value.isEmpty()) return null
        return try {
            // This formatter keeps the default lenient mode, unlike the strict check in the submit
            // handler.
            val parsed = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).parse(value) ?: return null
            val localCal = Calendar.getInstance().apply { time = parsed }
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
                clear()
                set(
                    localCal.get(Calendar.YEAR),
                    localCal.get(Calendar.MONTH),
                    localCal.get(Calendar.DAY_OF_MONTH)
                )
            }.timeInMillis
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Reads year, month and day in UTC and builds a local-midnight calendar for that same day
     * before formatting. Formatting the UTC millis directly would show the previous day in zones
     * west of UTC.
     */
    private fun formatAvailableFromDate(utcMillis: Long): String {
        val utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = utcMillis }
        val local = GregorianCalendar(
            utcCal.get(Calendar.YEAR),
            utcCal.get(Calendar.MONTH),
            utcCal.get(Calendar.DAY_OF_MONTH)
        )
        return SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(local.time)
    }

    /**
     * Builds names like Rn_<user id>_<yyyyMMddHHmmss>.jpg. Uses "unknown" when there is no stored
     * user, and the second-level timestamp separates repeated uploads.
     */
    private fun getCustomImageName(): String {
        val userId = user.get()?.id ?: "unknown"
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        return "Rn_${userId}_$timestamp.jpg"
    }

    /**
     * Records the image locally, points the ad's image_url at the folder and name chosen here,
     * posts the ad off the main thread and enqueues MyWorker. Returns the file path, or null after
     * showing a toast.
     */
    private fun saveImage(uri: Uri, file: File, updatedUser: RentalAdRequest): String? {
        try {
            // A missing or zero-length file stops here, so neither the image nor the ad is sent.
            if (!file.exists() || file.length() == 0L) {
                Toast.makeText(this, "Invalid image file", Toast.LENGTH_SHORT).show()
                return null
            }
            val customImageName = getCustomImageName()
            // The folder path combines the user's imageFolder, a house_rent segment and the
            // current date from SSCalendar. The same path prefix goes into both the entity and
            // image_url.
            val dynamicImageFolder = "${user.get()?.imageFolder}/house_rent/${SSCalendar.getCurrentDate()}"
            val imageEntity = ImageEntity(
                imageName = customImageName,
                folderName = dynamicImageFolder,
                imagePath = file.absolutePath,
                isSynced = 0L
            )
            // The row starts with isSynced 0 and is inserted before the ad is posted and before
            // the worker is enqueued.
            imageViewModel.insertImage(imageEntity)
            // copy leaves the caller's request untouched and replaces only image_url.
            val updatedUser =
                updatedUser.copy(image_url = "$dynamicImageFolder/$customImageName")
            // Tied to lifecycleScope, so the coroutine is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch(Dispatchers.IO) {
                rentalViewModel.addRentalAd(updatedUser)
                // Hops to the main dispatcher because the dialog is UI and the surrounding
                // coroutine runs on IO.
                launch(Dispatchers.Main) {
                    loadingDialog.dismiss()
                }
                startMyWorker()
            }
            return file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "Error saving image: ${e.message}", Toast.LENGTH_SHORT)
                .show()
            return null
        }
    }

    /**
     * Builds a one-time request with no constraints. Each image submission enqueues a separate
     * request.
     */
    private fun startMyWorker() {
        val myWorkRequest = OneTimeWorkRequestBuilder<MyWorker>().build()
        WorkManager.getInstance(this).enqueue(myWorkRequest)
    }

}
