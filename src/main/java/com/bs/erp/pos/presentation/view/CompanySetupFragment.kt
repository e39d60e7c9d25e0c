/*
 * Shows one company at a time in an editable form, picked from a dropdown of the saved companies
 * or started blank as a new one. The form can add or remove a logo, save to the local database and
 * preview a PDF memo. onCreateView picks the starting company and mode from the arguments or the
 * "auth" preferences, then wires the views and loads the companies in a coroutine. The dropdown
 * then fills the form through loadCompanyData or empties it through clearCompanyForm.
 * currentCompanyId, currentCompany, forceCreateMode and the three logo fields are shared state
 * that decides whether a save updates or inserts a row and which logo URL is stored. A save
 * uploads any newly picked logo first, then writes the row and notifies an OnCompanySavedListener
 * parent fragment or activity.
 */
package com.bs.erp.pos.presentation.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.bs.erp.ImagePickerUtil
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.UserProfile.viewModel.ImageViewModel
import com.bs.erp.common.MyWorker
import com.bs.erp.common.SSCalendar
import com.bs.erp.common.UploadFiletoAWSServer
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.imageSaveToServer.entities.ImageEntity
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.repository.CompanyRepository
import com.bs.erp.pos.util.LogoHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The explicit Fragment argument goes with extending Hilt_CompanySetupFragment directly; injection
 * is what fills companyRepository.
 */
@AndroidEntryPoint(Fragment::class)
class CompanySetupFragment : Hilt_CompanySetupFragment() {
    /**
     * Resolved lazily from the application context rather than requireContext, so it can be read
     * even after the fragment is detached; get() may return null, and every caller here handles
     * that.
     */
    private val user: User by lazy { User.getInstance(MyApp.appContext) }

    /**
     * Scoped to this fragment; saveLogoToStorage uses it to record each logo that was uploaded
     * successfully.
     */
    private val imageViewModel: ImageViewModel by viewModels()

    companion object {
        // newInstance always writes this key, so onCreateView can tell a fragment built through
        // newInstance from one created without arguments.
        private const val ARG_COMPANY_ID = "company_id"
        
        // The default of -1 means create mode. For example, newInstance() opens a blank "+ New
        // Company" form, while newInstance(7) opens the company whose id is 7. Any id that is zero
        // or below behaves like -1.
        fun newInstance(companyId: Long = -1): CompanySetupFragment {
            val fragment = CompanySetupFragment()
            val args = Bundle()
            args.putLong(ARG_COMPANY_ID, companyId)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var companyRepository: CompanyRepository
    
    // Database and utility classes
    internal lateinit var database: AppDatabase
    /**
     * imagePickerUtil is assigned in setupImagePicker and the other two in onCreateView. Reading
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var imagePickerUtil: ImagePickerUtil
    private lateinit var logoHelper: LogoHelper
    private lateinit var sharedPreferences: SharedPreferences
    
    // UI Views
    private var companyLogoImageView: ImageView? = null
    /**
     * Every view reference stays null until initializeViews runs, and most calls go through ?., so
     * a missing id only skips that field. companyLogoImageView is the exception: the picker
     * callback and the Glide path dereference it with !!.
     */
    private var selectLogoButton: MaterialButton? = null
    private var removeLogoButton: MaterialButton? = null
    private var saveCompanyButton: MaterialButton? = null
    private var previewMemoButton: MaterialButton? = null
    internal var companySelector: MaterialAutoCompleteTextView? = null
    private var companyNameInput: TextInputEditText? = null
    private var companyCodeInput: TextInputEditText? = null
    private var companyDescriptionInput: TextInputEditText? = null
    internal var companyAddressInput: TextInputEditText? = null
    private var companyCityInput: TextInputEditText? = null
    private var companyStateInput: TextInputEditText? = null
    private var companyCountryInput: TextInputEditText? = null
    private var companyPostalCodeInput: TextInputEditText? = null
    internal var companyMobileInput: TextInputEditText? = null
    internal var companyEmailInput: TextInputEditText? = null
    private var companyWebsiteInput: TextInputEditText? = null
    private var companyTaxIdInput: TextInputEditText? = null
    private var companyRegistrationNumberInput: TextInputEditText? = null
    
    // Data
    internal var currentCompanyId: Long = -1
    /**
     * Null in create mode. Together with currentCompanyId > 0, it decides whether
     * saveCompanyInformation updates or inserts.
     */
    internal var currentCompany: CompanyEntity? = null
    /**
     * Kept in the same order as the dropdown entries, shifted by one because position 0 is the "+
     * New Company" entry.
     */
    internal var allCompanies = listOf<CompanyEntity>()
    /**
     * Both logo fields are set only by the picker callback, and a save uploads only when both are
     * non-null. Loading, clearing, removing and saving all reset them to null.
     */
    internal var selectedLogoUri: Uri? = null
    internal var selectedLogoFile: File? = null
    /**
     * True when the fragment was opened with an id of zero or below, or after clearCompanyForm; it
     * stops the selector from auto-loading an existing company.
     */
    private var forceCreateMode: Boolean = false
    /**
     * Set by the remove button. While true, the stored logoUrl is hidden, saving stores a null
     * logo and the preview draws no logo. Picking, loading, clearing and a successful save all
     * reset it.
     */
    private var logoClearedByUser: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_company_setup, container, false)
        
        // Initialize database and utilities
        database = AppDatabase.getDatabase(requireContext())
        // Both helpers need a context, so they are created here rather than at construction time.
        logoHelper = LogoHelper(requireContext())
        // The "auth" preferences supply "current_company_id" when no argument was passed.
        sharedPreferences = requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE)
        
        // Get company ID from arguments or use last saved company
        val passedCompanyId = arguments?.getLong(ARG_COMPANY_ID, -1) ?: -1
        // getLong falls back to -1 when the key is missing, so containsKey is what separates an
        // explicit create request from a plain launch.
        if (arguments?.containsKey(ARG_COMPANY_ID) == true) {
            // A positive id opens that company; any other value starts in create mode
            if (passedCompanyId > 0) {
                currentCompanyId = passedCompanyId
                forceCreateMode = false
            } else {
                currentCompanyId = -1
                forceCreateMode = true
            }
        } else {
            // Use the most recently used company
            currentCompanyId = sharedPreferences.getLong("current_company_id", -1)
            // The stored id may be -1 or may point to a company that no longer exists;
            // loadCompaniesAndSetupSelector falls back to the first company in both cases.
            forceCreateMode = false
        }
        
        // The order matters: the views must exist before the picker callback or the coroutine
        // touches them, and imagePickerUtil must be assigned before the select button's listener
        // can call it.
        initializeViews(view)
        setupImagePicker()
        loadCompaniesAndSetupSelector()
        setupClickListeners()
        
        return view
    }

    /**
     * findViewById returns null for ids missing from the layout, which is why every field is
     * nullable.
     */
    private fun initializeViews(view: View) {
        // Image and buttons
        companyLogoImageView = view.findViewById(R.id.company_logo)
        selectLogoButton = view.findViewById(R.id.select_logo_button)
        removeLogoButton = view.findViewById(R.id.remove_logo_button)
        saveCompanyButton = view.findViewById(R.id.save_company_button)
        previewMemoButton = view.findViewById(R.id.preview_memo_button)
        
        // Company selector and input fields
        companySelector = view.findViewById(R.id.company_selector)
        companyNameInput = view.findViewById(R.id.company_name_input)
        companyCodeInput = view.findViewById(R.id.company_code_input)
        companyDescriptionInput = view.findViewById(R.id.company_description_input)
        companyAddressInput = view.findViewById(R.id.company_address_input)
        companyCityInput = view.findViewById(R.id.company_city_input)
        companyStateInput = view.findViewById(R.id.company_state_input)
        companyCountryInput = view.findViewById(R.id.company_country_input)
        companyPostalCodeInput = view.findViewById(R.id.company_postal_code_input)
        companyMobileInput = view.findViewById(R.id.company_mobile_input)
        companyEmailInput = view.findViewById(R.id.company_email_input)
        companyWebsiteInput = view.findViewById(R.id.company_website_input)
        companyTaxIdInput = view.findViewById(R.id.company_tax_id_input)
        companyRegistrationNumberInput = view.findViewById(R.id.company_registration_number_input)
    }

    private fun setupImagePicker() {
        // The callback receives the picked image both as a uri and as a file. It shows the image,
        // stores both values and clears logoClearedByUser, so a new pick overrides an earlier
        // remove, then shows the remove button.
        imagePickerUtil = ImagePickerUtil(this, "CompanyLogo_", false) { uri, file ->
            // Load the image into the ImageView
            imagePickerUtil.loadImageIntoView(companyLogoImageView!!, uri)
            selectedLogoUri = uri
            selectedLogoFile = file
            logoClearedByUser = false
            updateLogoActionVisibility()
        }
    }

    private fun loadCompaniesAndSetupSelector() {
        // The database read runs on the IO dispatcher, and the adapter and form work resumes on
        // the main thread. The coroutine is cancelled with the fragment's lifecycle.
        lifecycleScope.launch {
            try {
                allCompanies = withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(requireContext())
                        .companyDao()
                        .getAllCompanies()
                }
                
                // The sentinel sits at index 0, so dropdown position p maps to allCompanies[p -
                // 1]. For example, companies [A, B] give ["+ New Company", "A", "B"], and tapping
                // position 2 loads B.
                val companyNames = mutableListOf("+ New Company")
                companyNames.addAll(allCompanies.map { it.companyName })
                
                val adapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    companyNames
                )
                // Replaces any adapter set earlier; the save path rebuilds the adapter the same
                // way after an insert.
                companySelector?.setAdapter(adapter)
                
                // Open the dropdown instantly when field is tapped
                companySelector?.setOnClickListener {
                    // Opening the list on a plain tap shows every entry without the user having to
                    // type.
                    companySelector?.showDropDown()
                }
                
                // Cases are checked in this order: forced create mode gives a blank form; a stored
                // id that is found selects that company; an id that is not found, or no id at all,
                // loads the first company returned; an empty list gives a blank form. For example,
                // a stored id of 5 when only ids 2 and 3 exist loads whichever of those is first.
                if (forceCreateMode) {
                    clearCompanyForm()
                    companySelector?.setText("+ New Company", false)
                } else if (currentCompanyId > 0) {
                    val company = allCompanies.find { it.companyId == currentCompanyId }
                    if (company != null) {
                        // The selector text is matched by name. setText with filter = false keeps
                        // the dropdown from being filtered down to that single text.
                        val index = companyNames.indexOf(company.companyName)
                        if (index >= 0) {
                            companySelector?.setText(companyNames[index], false)
                            loadCompanyData(company)
                        }
                    } else if (allCompanies.isNotEmpty()) {
                        loadCompanyData(allCompanies[0])
                        // companyNames[1] is always the name of allCompanies[0] because of the
                        // sentinel offset.
                        companySelector?.setText(companyNames[1], false)
                    } else {
                        clearCompanyForm()
                        companySelector?.setText("+ New Company", false)
                    }
                } else if (allCompanies.isNotEmpty()) {
                    // Load first company by default
                    loadCompanyData(allCompanies[0])
                    companySelector?.setText(companyNames[1], false)
                } else {
                    clearCompanyForm()
                    companySelector?.setText("+ New Company", false)
                }
                
                // Handle company selection from arguments
                if (!forceCreateMode) {
                    arguments?.let { bundle ->
                        val companyId = bundle.getLong(ARG_COMPANY_ID, -1)
                        if (companyId > 0) {
                            val company = allCompanies.find { it.companyId == companyId }
                            if (company != null) {
                                val index = companyNames.indexOf(company.companyName)
                                if (index >= 0) {
                                    companySelector?.setText(companyNames[index], false)
                                    loadCompanyData(company)
                                }
                            }
                        }
                    }
                }
                
                // Position 0 switches to create mode; any other position loads that company and
                // confirms it with a toast.
                companySelector?.setOnItemClickListener { _, _, position, _ ->
                    if (position == 0) {
                        lifecycleScope.launch {
                            clearCompanyForm()
                            companySelector?.setText("+ New Company", false)
                        }
                    } else {
                        // Subtracts one to skip the sentinel entry.
                        val selectedCompany = allCompanies[position - 1]
                        loadCompanyData(selectedCompany)
                        
                        Toast.makeText(
                            requireContext(),
                            "Selected: ${selectedCompany.companyName}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // CancellationException is itself an Exception, so it must be caught and rethrown
                // first. Otherwise a lifecycle cancellation would show up as an error toast.
                throw e
            } catch (e: Exception) {
                // Uses context?.let so no toast is attempted when the fragment has already been
                // detached.
                context?.let { ctx ->
                    Toast.makeText(
                        ctx,
                        "Error loading companies: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Puts the fragment into create mode: it drops the current company and any pending logo pick,
     * empties every field and shows the placeholder. The next save therefore takes the insert
     * branch.
     */
    internal fun clearCompanyForm() {
        currentCompanyId = -1
        currentCompany = null
        forceCreateMode = true
        logoClearedByUser = false
        companyNameInput?.setText("")
        companyCodeInput?.setText("")
        companyDescriptionInput?.setText("")
        companyAddressInput?.setText("")
        companyCityInput?.setText("")
        companyStateInput?.setText("")
        companyCountryInput?.setText("")
        companyPostalCodeInput?.setText("")
        companyMobileInput?.setText("")
        companyEmailInput?.setText("")
        companyWebsiteInput?.setText("")
        companyTaxIdInput?.setText("")
        companyRegistrationNumberInput?.setText("")
        companyLogoImageView?.setImageResource(R.drawable.ic_logo_placeholder)
        selectedLogoUri = null
        selectedLogoFile = null
        updateLogoActionVisibility()
    }

    /**
     * A pending pick counts as a logo first, then an explicit remove hides everything, and only
     * then does the stored URL count. For example, a company with a stored logo returns true,
     * false after remove, and true again after a new pick.
     */
    private fun hasLogoToShow(): Boolean {
        if (selectedLogoUri != null || selectedLogoFile != null) return true
        if (logoClearedByUser) return false
        return !currentCompany?.logoUrl.isNullOrBlank()
    }

    /**
     * The remove button is shown only when there is a logo to remove.
     */
    private fun updateLogoActionVisibility() {
        removeLogoButton?.visibility =
            if (hasLogoToShow()) View.VISIBLE else View.GONE
    }

    /**
     * Makes the company current and leaves create mode. Null optional fields are shown as empty
     * text.
     */
    internal fun loadCompanyData(company: CompanyEntity) {
        currentCompanyId = company.companyId
        currentCompany = company
        forceCreateMode = false
        logoClearedByUser = false
        companyNameInput?.setText(company.companyName)
        companyCodeInput?.setText(company.companyCode)
        companyDescriptionInput?.setText(company.description ?: "")
        companyAddressInput?.setText(company.address ?: "")
        companyCityInput?.setText(company.city ?: "")
        companyStateInput?.setText(company.state ?: "")
        companyCountryInput?.setText(company.country ?: "")
        companyPostalCodeInput?.setText(company.postalCode ?: "")
        companyMobileInput?.setText(company.phone ?: "")
        companyEmailInput?.setText(company.email ?: "")
        companyWebsiteInput?.setText(company.website ?: "")
        companyTaxIdInput?.setText(company.taxId ?: "")
        companyRegistrationNumberInput?.setText(company.registrationNumber ?: "")
        
        // Load logo if available
        if (!company.logoUrl.isNullOrEmpty()) {
            // Glide loads asynchronously, and its placeholder and error drawables cover a URL that
            // fails to load. The catch only sees exceptions thrown while the request is being
            // built, and in that case it asks LogoHelper for a bitmap from the same value instead.
            try {
                // Use Glide to load the logo from URL
                com.bumptech.glide.Glide.with(requireContext())
                    .load(company.logoUrl)
                    .placeholder(R.drawable.ic_logo_placeholder)
                    .error(R.drawable.ic_logo_placeholder)
                    .into(companyLogoImageView!!)
            } catch (e: Exception) {
                // If URL loading fails, try to load from local path
                val bitmap = logoHelper.getLogoBitmap(company.logoUrl)
                if (bitmap != null) {
                    companyLogoImageView?.setImageBitmap(bitmap)
                    selectedLogoUri = null
                    selectedLogoFile = null
                    updateLogoActionVisibility()
                } else {
                    companyLogoImageView?.setImageResource(R.drawable.ic_logo_placeholder)
                }
            }
        } else {
            companyLogoImageView?.setImageResource(R.drawable.ic_logo_placeholder)
        }
        // Runs on every path, so a logo picked for one company but not saved is discarded when
        // another company is loaded.
        selectedLogoUri = null
        selectedLogoFile = null
        updateLogoActionVisibility()
    }

    private fun setupClickListeners() {
        selectLogoButton?.setOnClickListener {
            // The picked image comes back through the callback registered in setupImagePicker.
            imagePickerUtil.initiateImageSelection()
        }

        // The form updates at once. For a company that is already saved (id > 0), the logo is also
        // nulled in the database right away without waiting for Save. In create mode, only the
        // flag is set.
        removeLogoButton?.setOnClickListener {
            companyLogoImageView?.setImageResource(R.drawable.ic_logo_placeholder)
            selectedLogoUri = null
            selectedLogoFile = null
            logoClearedByUser = true
            updateLogoActionVisibility()
            lifecycleScope.launch {
                // The id is captured before the thread switch so that a later form clear cannot
                // change which row is updated.
                val companyId = currentCompanyId
                if (companyId > 0) {
                    withContext(Dispatchers.IO) {
                        AppDatabase.getDatabase(requireContext())
                            .companyDao()
                            .updateCompanyLogoByCompanyId(companyId, null)
                    }
                }
            }
        }

        saveCompanyButton?.setOnClickListener {
            saveCompanyInformation()
        }

        previewMemoButton?.setOnClickListener {
            previewMemoWithLogo()
        }
    }

    /**
     * Reads and trims every field, requires a name and a code, then in a coroutine checks that the
     * code is unique and either updates the current company or inserts a new one.
     */
    private fun saveCompanyInformation() {
        val name = companyNameInput?.text?.toString()?.trim()
        val code = companyCodeInput?.text?.toString()?.trim()
        val description = companyDescriptionInput?.text?.toString()?.trim()
        val address = companyAddressInput?.text?.toString()?.trim()
        val city = companyCityInput?.text?.toString()?.trim()
        val state = companyStateInput?.text?.toString()?.trim()
        val country = companyCountryInput?.text?.toString()?.trim()
        val postalCode = companyPostalCodeInput?.text?.toString()?.trim()
        val mobile = companyMobileInput?.text?.toString()?.trim()
        val email = companyEmailInput?.text?.toString()?.trim()
        val website = companyWebsiteInput?.text?.toString()?.trim()
        val taxId = companyTaxIdInput?.text?.toString()?.trim()
        val registrationNumber = companyRegistrationNumberInput?.text?.toString()?.trim()

        // Validation runs before any coroutine starts, so an incomplete form never touches the
        // database.
        if (name.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "Company name is required", Toast.LENGTH_SHORT).show()
            return
        }

        if (code.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "Company code is required", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            try {
                // A single lookup by code serves both the update and the create branch.
                val existingCompany = withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(requireContext())
                        .companyDao()
                        .getCompanyByCode(code)
                }

                // The update branch needs both the id and the cached entity. clearCompanyForm
                // resets both, which sends the next save to create.
                if (currentCompanyId > 0 && currentCompany != null) {
                    val company = currentCompany!!
                    // A code is rejected only when it changed and another row already uses it. For
                    // example, saving "A01" as "A01" finds the company itself but passes; renaming
                    // it to "B02" when "B02" exists is rejected.
                    if (code != company.companyCode && existingCompany != null) {
                        Toast.makeText(requireContext(), "Company code already exists", Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    // The stored URL is kept by default. A remove turns it into null, and a
                    // successful upload replaces it. A failed upload keeps the old URL and warns
                    // the user.
                    var logoUrl: String? = company.logoUrl
                    if (logoClearedByUser) {
                        logoUrl = null
                    } else if (selectedLogoUri != null && selectedLogoFile != null) {
                        val uploadedLogoUrl = withContext(Dispatchers.IO) {
                            // Both values were checked for null just above, and nothing reassigns
                            // them before this runs.
                            saveLogoToStorage(selectedLogoUri!!, selectedLogoFile!!)
                        }
                        if (uploadedLogoUrl != null) {
                            logoUrl = uploadedLogoUrl
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "Logo upload to server failed. Company saved without new logo.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    // Optional fields left blank are stored as null, not as empty strings.
                    // isSynced is reset to 0 on every save.
                    val updatedCompany = company.copy(
                        companyName = name,
                        companyCode = code,
                        description = description?.takeIf { it.isNotEmpty() },
                        address = address?.takeIf { it.isNotEmpty() },
                        city = city?.takeIf { it.isNotEmpty() },
                        state = state?.takeIf { it.isNotEmpty() },
                        country = country?.takeIf { it.isNotEmpty() },
                        postalCode = postalCode?.takeIf { it.isNotEmpty() },
                        phone = mobile?.takeIf { it.isNotEmpty() },
                        email = email?.takeIf { it.isNotEmpty() },
                        website = website?.takeIf { it.isNotEmpty() },
                        taxId = taxId?.takeIf { it.isNotEmpty() },
                        registrationNumber = registrationNumber?.takeIf { it.isNotEmpty() },
                        logoUrl = logoUrl,
                        updatedAt = System.currentTimeMillis(),
                        isSynced = 0
                    )

                    // The full row is written first, including the reset sync flag and updatedAt.
                    withContext(Dispatchers.IO) {
                        AppDatabase.getDatabase(requireContext())
                            .companyDao()
                            .updateCompany(updatedCompany)
                    }
                    // Only values starting with "http" in any case get this extra logo-only write.
                    // Null values and local paths are stored through updateCompany alone.
                    if (!logoUrl.isNullOrBlank() && logoUrl.startsWith("http", ignoreCase = true)) {
                        withContext(Dispatchers.IO) {
                            AppDatabase.getDatabase(requireContext())
                                .companyDao()
                                .updateCompanyLogoByCompanyId(updatedCompany.companyId, logoUrl)
                        }
                    }
                    // Refreshing the cached entity means the next save compares codes against the
                    // values just saved.
                    currentCompany = updatedCompany

                    // The entry is replaced in place so that dropdown positions still map to
                    // allCompanies. The adapter itself is not rebuilt; only the selector text
                    // changes, and only when the name changed.
                    val index = allCompanies.indexOfFirst { it.companyId == currentCompanyId }
                    if (index >= 0) {
                        val updatedList = allCompanies.toMutableList()
                        updatedList[index] = updatedCompany
                        allCompanies = updatedList

                        if (name != company.companyName) {
                            companySelector?.setText(name, false)
                        }
                    }

                    Toast.makeText(requireContext(), "Company information saved successfully!", Toast.LENGTH_SHORT).show()
                    // Clears the pending logo state after a successful save, so the remove button
                    // now reflects the saved logoUrl.
                    logoClearedByUser = false
                    selectedLogoUri = null
                    selectedLogoFile = null
                    updateLogoActionVisibility()
                    (parentFragment as? OnCompanySavedListener)?.onCompanySaved(updatedCompany)
                    (activity as? OnCompanySavedListener)?.onCompanySaved(updatedCompany)
                } else {
                    // CREATE new company
                    val quota = withContext(Dispatchers.IO) { 
                        // The "companies" quota is checked before the duplicate-code check. When
                        // it is not allowed, its message is shown and nothing is written.
                        // recordQuotaUse runs only after the insert.
                        com.bs.erp.access.AccessManager.getQuotaStatus(requireContext(), "companies") 
                    }
                    if (!quota.allowed) {
                        Toast.makeText(requireContext(), quota.message, Toast.LENGTH_LONG).show()
                        return@launch
                    }

                    // In create mode, any existing row with this code blocks the insert.
                    if (existingCompany != null) {
                        Toast.makeText(requireContext(), "Company code already exists", Toast.LENGTH_SHORT).show()
                        return@launch
                    }

                    // The logo stays null unless a picked image uploads; a failed upload still
                    // creates the company.
                    var logoUrl: String? = null
                    if (selectedLogoUri != null && selectedLogoFile != null) {
                        val uploadedLogoUrl = withContext(Dispatchers.IO) {
                            saveLogoToStorage(selectedLogoUri!!, selectedLogoFile!!)
                        }
                        if (uploadedLogoUrl != null) {
                            logoUrl = uploadedLogoUrl
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "Logo upload to server failed. Company saved without logo.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    // A user id that is missing or zero and below gives a null createdBy. For
                    // example, 42 becomes 42L, while 0 becomes null.
                    val userInfo = user.get()
                    val createdBy = userInfo?.id?.toLong()?.takeIf { it > 0 }

                    val newCompany = CompanyEntity(
                        companyName = name,
                        companyCode = code,
                        description = description?.takeIf { it.isNotEmpty() },
                        address = address?.takeIf { it.isNotEmpty() },
                        city = city?.takeIf { it.isNotEmpty() },
                        state = state?.takeIf { it.isNotEmpty() },
                        country = country?.takeIf { it.isNotEmpty() },
                        postalCode = postalCode?.takeIf { it.isNotEmpty() },
                        phone = mobile?.takeIf { it.isNotEmpty() },
                        email = email?.takeIf { it.isNotEmpty() },
                        website = website?.takeIf { it.isNotEmpty() },
                        taxId = taxId?.takeIf { it.isNotEmpty() },
                        registrationNumber = registrationNumber?.takeIf { it.isNotEmpty() },
                        logoUrl = logoUrl,
                        isActive = true,
                        createdBy = createdBy,
                        createdAt = System.currentTimeMillis(),
                        updatedAt = System.currentTimeMillis(),
                        isSynced = 0
                    )

                    // The returned row id is used for the logo update and the cached entity below.
                    val newId = withContext(Dispatchers.IO) {
                        AppDatabase.getDatabase(requireContext())
                            .companyDao()
                            .insertCompany(newCompany)
                    }

                    // Quota use is recorded only after the insert returns, so a save that fails
                    // earlier does not count.
                    com.bs.erp.access.AccessManager.recordQuotaUse(requireContext(), "companies")

                    if (!logoUrl.isNullOrBlank() && logoUrl.startsWith("http", ignoreCase = true)) {
                        withContext(Dispatchers.IO) {
                            AppDatabase.getDatabase(requireContext())
                                .companyDao()
                                .updateCompanyLogoByCompanyId(newId, logoUrl)
                        }
                    }

                    // The entity built above had no id yet, so a copy carries the new one and
                    // keeps the cache consistent with the row.
                    val updatedCompanyWithId = newCompany.copy(companyId = newId)
                    currentCompany = updatedCompanyWithId
                    currentCompanyId = newId

                    // The list is reloaded and the adapter rebuilt so that the new company appears
                    // while the sentinel keeps index 0 and the position - 1 mapping still holds.
                    allCompanies = withContext(Dispatchers.IO) {
                        AppDatabase.getDatabase(requireContext())
                            .companyDao()
                            .getAllCompanies()
                    }

                    val companyNames = mutableListOf("+ New Company")
                    companyNames.addAll(allCompanies.map { it.companyName })
                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_dropdown_item_1line,
                        companyNames
                    )
                    companySelector?.setAdapter(adapter)
                    // filter = false keeps the dropdown unfiltered when the new name is shown.
                    companySelector?.setText(name, false)

                    Toast.makeText(requireContext(), "Company created successfully!", Toast.LENGTH_SHORT).show()
                    
                    // Notify listeners that a company was created
                    (parentFragment as? OnCompanySavedListener)?.onCompanySaved(updatedCompanyWithId)
                    (activity as? OnCompanySavedListener)?.onCompanySaved(updatedCompanyWithId)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Error saving company information: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the remote URL of the uploaded logo, or null when the file is missing or empty,
     * there is no user, the upload returns a blank value or anything throws. Both callers run it
     * on the IO dispatcher.
     */
    internal suspend fun saveLogoToStorage(uri: Uri?, file: File): String? {
        return try {
            // This early return exits the whole function with null, without reaching the upload.
            if (!file.exists() || file.length() == 0L) return null

            val userInfo = user.get()
            if (userInfo == null) {
                return null
            }

            // The name is built once so that the upload and the recorded ImageEntity use the same
            // value.
            val simpleImageFileName = getCustomLogoImageName()

            // The folder is the user's imageFolder followed by "/company_list/" and the current
            // date from SSCalendar.
            val folderPath = userInfo.imageFolder + "/company_list/" + SSCalendar.getCurrentDate()

            // Whatever string comes back is treated as the logo URL when it is not blank.
            val logoUrl = UploadFiletoAWSServer.uploadNow(
                file,
                folderPath,
                simpleImageFileName
            )

            if (!logoUrl.isNullOrBlank()) {
                // Records the local path and the remote folder and name, marked as synced, so that
                // the image table knows this file is already on the server.
                val imageEntity = ImageEntity(
                    id = 0L,
                    imageName = simpleImageFileName,
                    folderName = folderPath,
                    imagePath = file.absolutePath,
                    isSynced = 1L
                )
                imageViewModel.insertImage(imageEntity)
                logoUrl
            } else {
                Timber.e("Company logo Spaces upload failed")
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Produces "CompanyLogo_<user id>_<14-digit timestamp>.jpg", or "CompanyLogo_unknown_…" when
     * there is no user. Because the timestamp has second resolution, two picks by the same user in
     * the same second get the same name.
     */
    private fun getCustomLogoImageName(): String {
        val user = user.get()
        val userId = if (user != null) user.id else "unknown"
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())

        return "CompanyLogo_${userId}_$timestamp.jpg"
    }

    private fun startMyWorker() {
        // Builds a one-time request with no constraints or input data and hands it to WorkManager.
        val myWorkRequest = OneTimeWorkRequestBuilder<MyWorker>().build()
        WorkManager.getInstance(requireContext()).enqueue(myWorkRequest)
    }

    /**
     * Shows a generated PDF memo with company details and the selected logo (preview only; no print dialog).
     */
    private fun previewMemoWithLogo() {
        // Builds the PDF on the IO dispatcher and opens it through a chooser. Errors are reported
        // as toasts instead of being thrown.
        lifecycleScope.launch {
            try {
                // Unsaved text in the name field wins; the cached company name is used only when
                // the field is blank.
                val displayCompanyName = companyNameInput?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                    ?: currentCompany?.companyName

                if (displayCompanyName.isNullOrBlank()) {
                    Toast.makeText(
                        requireContext(),
                        "Enter company name first",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@launch
                }

                // The logo source is chosen in this order: a remove means no logo; a picked file
                // still on disk gives its path; a picked uri only gives its string; otherwise the
                // stored URL is used. The value is passed on as is to LogoHelper.getLogoBitmap.
                val storedLogoPath = when {
                    logoClearedByUser -> null
                    selectedLogoFile != null && selectedLogoFile!!.exists() -> selectedLogoFile!!.absolutePath
                    selectedLogoUri != null -> selectedLogoUri.toString()
                    else -> currentCompany?.logoUrl?.takeIf { it.isNotBlank() }
                }

                // The toast appears before the IO work starts, so the user gets feedback while the
                // PDF is being built.
                Toast.makeText(requireContext(), "Preparing memo preview…", Toast.LENGTH_SHORT).show()

                val previewPdf = withContext(Dispatchers.IO) {
                    createCompanyMemoPreviewPdf(
                        displayCompanyName,
                        companyAddressInput?.text?.toString()?.trim().orEmpty(),
                        companyMobileInput?.text?.toString()?.trim().orEmpty(),
                        companyEmailInput?.text?.toString()?.trim().orEmpty(),
                        storedLogoPath
                    )
                }

                // createCompanyMemoPreviewPdf returns null on any failure; the exists check covers
                // a file that was not written.
                if (previewPdf == null || !previewPdf.exists()) {
                    Toast.makeText(requireContext(), "Could not create preview PDF", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // The authority must match a FileProvider declared by the app whose paths include
                // the memo_previews cache folder. Otherwise getUriForFile throws
                // IllegalArgumentException, which ends up in the generic catch.
                val pdfUri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".fileprovider",
                    previewPdf
                )

                val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(pdfUri, "application/pdf")
                    // Without this grant, the viewer app could not read the content uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                // ActivityNotFoundException is caught separately so the user sees a specific
                // message.
                startActivity(Intent.createChooser(viewIntent, "Preview Memo"))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    requireContext(),
                    "No app found to open PDF",
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown before the generic catch so that lifecycle cancellation stays silent.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "previewMemoWithLogo failed")
                Toast.makeText(
                    requireContext(),
                    "Preview failed: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Builds a real PDF file for memo preview (company header + optional logo + sample line item).
     */
    internal fun createCompanyMemoPreviewPdf(
        companyName: String,
        address: String,
        phone: String,
        email: String,
        logoPath: String?
    ): File? {
        // openPage tracks a page that was started but not finished, so that the finally block can
        // finish it before close.
        val pdfDocument = PdfDocument()
        var openPage: PdfDocument.Page? = null
        return try {
            // mkdirs is harmless when the folder already exists. The timestamped name gives every
            // preview a new file, and nothing here deletes older ones.
            val cacheDir = File(requireContext().cacheDir, "memo_previews").apply { mkdirs() }
            val outFile = File(cacheDir, "company_memo_preview_${System.currentTimeMillis()}.pdf")

            // A4 @ 72 dpi
            val pageWidth = 595
            val pageHeight = 842
            // A single page, numbered 1, holds the whole memo.
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            val page = pdfDocument.startPage(pageInfo)
            openPage = page
            val canvas = page.canvas

            val titlePaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 20f
                isFakeBoldText = true
            }
            val textPaint = android.graphics.Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 11f
            }
            val mutedPaint = android.graphics.Paint().apply {
                color = android.graphics.Color.GRAY
                textSize = 10f
            }

            var y = 48f
            val margin = 40f

            // Logo (top-left)
            val logoBitmap = logoHelper.getLogoBitmap(logoPath)
            if (logoBitmap != null) {
                // The bitmap is drawn at its own pixel size with its top at y and is not scaled,
                // so a tall logo pushes everything below it down.
                canvas.drawBitmap(logoBitmap, margin, y, null)
                y += logoBitmap.height + 16f
            }

            // Company header
            canvas.drawText(companyName, margin, y, titlePaint)
            y += 22f
            // Blank contact lines are skipped entirely, so they leave no gap.
            if (address.isNotBlank()) {
                canvas.drawText(address, margin, y, textPaint)
                y += 16f
            }
            if (phone.isNotBlank()) {
                canvas.drawText("Tel: $phone", margin, y, textPaint)
                y += 16f
            }
            if (email.isNotBlank()) {
                canvas.drawText(email, margin, y, textPaint)
                y += 16f
            }

            y += 12f
            canvas.drawLine(margin, y, pageWidth - margin, y, textPaint)
            y += 28f

            // Memo title
            canvas.drawText("SALES MEMO (PREVIEW)", margin, y, titlePaint)
            y += 24f

            // Sample transaction block
            canvas.drawText("Sample item × 1", margin, y, textPaint)
            y += 16f
            canvas.drawText(
                "This preview uses your company details and logo.",
                margin,
                y,
                mutedPaint
            )
            y += 14f

            // The note depends on logoPath being blank, not on whether a bitmap was actually
            // drawn.
            if (logoPath.isNullOrBlank()) {
                canvas.drawText(
                    "No logo set — select a logo to include it here.",
                    margin,
                    y,
                    mutedPaint
                )
            }

            // The page must be finished before writeTo. close runs whether or not the write succeeds.
            pdfDocument.finishPage(page)
            // Cleared so that the finally block does not finish the page a second time.
            openPage = null
            // use closes the stream even when writeTo throws.
            FileOutputStream(outFile).use { fos -> pdfDocument.writeTo(fos) }
            outFile
        } catch (e: Exception) {
            Timber.e(e, "createCompanyMemoPreviewPdf failed")
            null
        } finally {
            // Finishes a page left open by an exception, then always releases the document.
            openPage?.let { pdfDocument.finishPage(it) }
            pdfDocument.close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Implemented by the parent fragment or the activity, which receive the company after every
     * successful update or insert, with the new id set on inserts.
     */
    interface OnCompanySavedListener {
        fun onCompanySaved(company: CompanyEntity)
    }
}
