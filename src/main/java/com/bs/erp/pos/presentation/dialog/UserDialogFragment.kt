/*
 * Shows a form dialog that adds a new user or edits an existing one, then passes the result to a
 * callback from the caller instead of writing it to the database. newInstance stores the optional
 * existing user and the callback. onViewCreated binds the views and buttons, then after a short
 * delay loads roles, shops, companies and, when editing, the user's company link on the IO
 * dispatcher. Back on the main thread the lists are replaced, dropdown adapters are built from
 * them and the fields are filled, so the selected IDs only hold real values once that load has
 * finished. Save checks the text fields and the three selected IDs, builds a User with a BCrypt
 * hash, calls the callback and closes the dialog.
 */
package com.bs.erp.pos.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.UserDao
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mindrot.jbcrypt.BCrypt

class UserDialogFragment : DialogFragment() {
    private lateinit var etUsername: TextInputEditText
    private lateinit var etPassword: TextInputEditText
    private lateinit var etName: TextInputEditText
    private lateinit var etMobile: TextInputEditText
    private lateinit var spinnerRole: MaterialAutoCompleteTextView
    private lateinit var spinnerShop: MaterialAutoCompleteTextView
    private lateinit var spinnerCompany: MaterialAutoCompleteTextView
    private lateinit var btnSave: AppCompatButton
    private lateinit var btnCancel: AppCompatButton

    /**
     * Null means add mode and non-null means edit mode; initViews, loadData, populateFields,
     * validateInput and saveUser all branch on this.
     */
    private var user: UserDao.UserWithDetails? = null
    /**
     * These three lists are refilled in loadData on the main thread. A dropdown item's position
     * indexes straight into its list, so adapters must be built from the same contents in the same
     * order.
     */
    private var roles: MutableList<Role> = mutableListOf()
    private var shops: MutableList<ShopEntity> = mutableListOf()
    private var companies: MutableList<CompanyEntity> = mutableListOf()

    /**
     * Zero means "nothing chosen" for all three IDs; validateInput refuses to save while any of
     * them is still zero.
     */
    private var selectedRoleId: Long = 0
    /**
     * The shop ID is an Int to match ShopEntity.id, while the role and company IDs are Long.
     */
    private var selectedShopId: Int = 0
    private var selectedCompanyId: Long = 0

    /**
     * Receives the built User plus the selected role, shop and company IDs; storing them is left
     * entirely to the caller.
     */
    private var onSaveListener: ((User, Long, Int, Long) -> Unit)? = null

    companion object {
        fun newInstance(
            user: UserDao.UserWithDetails? = null,
            onSaveListener: (User, Long, Int, Long) -> Unit
        ): UserDialogFragment {
            // Both fields are set before the fragment is shown, so they are already in place when
            // initViews and loadData read them.
            val fragment = UserDialogFragment()
            fragment.user = user
            fragment.onSaveListener = onSaveListener
            return fragment
        }
    }

    /**
     * The user and the save listener live in fields, which a dialog recreated after rotation or
     * process restore doesn't get back, so the recreated dialog closes instead of saving nowhere.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Set white background for the dialog
        dialog.window?.setBackgroundDrawableResource(android.R.color.white)

        // Full width, height wraps content
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must supply every view ID that initViews looks up, including the
        // title view.
        return inflater.inflate(R.layout.dialog_user_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("UserDialogFragment", "onViewCreated() called")
        // Views are bound first because setupClickListeners attaches listeners to the lateinit
        // buttons.
        initViews(view)
        setupClickListeners()

        // Load data after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            Log.d("UserDialogFragment", "Starting data loading...")
            loadData()
        }, 200)
    }

    private fun initViews(view: View) {
        etUsername = view.findViewById(R.id.et_username)
        etPassword = view.findViewById(R.id.et_password)
        etName = view.findViewById(R.id.et_name)
        etMobile = view.findViewById(R.id.et_mobile)
        spinnerRole = view.findViewById(R.id.spinner_role)
        spinnerShop = view.findViewById(R.id.spinner_shop)
        spinnerCompany = view.findViewById(R.id.spinner_company)
        btnSave = view.findViewById(R.id.btn_save)
        btnCancel = view.findViewById(R.id.btn_cancel)

        Log.d("UserDialogFragment", "Views initialized - Role: ${spinnerRole != null}, Shop: ${spinnerShop != null}, Company: ${spinnerCompany != null}")

        // Set dialog title based on whether it's edit or add
        val dialogTitle = view.findViewById<TextView>(R.id.dialog_title)
        // The title reflects the mode: a non-null user gives "Edit User", otherwise "Add User".
        dialogTitle.text = if (user != null) "Edit User" else "Add User"
    }

    private fun setupClickListeners() {
        btnSave.setOnClickListener {
            // validateInput runs every check before returning, so each missing field reports its
            // own error in one tap.
            if (validateInput()) {
                saveUser()
            }
        }

        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun loadData() {
        Log.d("UserDialogFragment", "loadData() called - User: ${user?.username}, IsEdit: ${user != null}")

        // If the fragment is detached when the delayed post fires, context is null and nothing
        // loads. The application context is kept so the error Toast can still be shown after the
        // fragment is gone.
        val appContext = context?.applicationContext ?: return
        // This scope is not bound to the fragment, so the work runs to the end even after the
        // dialog is dismissed; the main-thread block checks isAdded for that reason.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val database = AppDatabase.getDatabase(appContext)

                // Load roles directly from database
                val rolesList = database.roleDao().getAllRoles()
                Log.d("UserDialogFragment", "Loaded ${rolesList.size} roles")

                // Load shops and companies directly from database
                val shopsFlow = database.shopDao().getAllShops()
                val companiesFlow = database.companyDao().getAllActiveCompanies()

                // first() takes the current snapshot of each Flow and stops collecting, so
                // database changes made while the dialog is open do not reach the dropdowns.
                val shopsList = shopsFlow.first()
                val companiesList = companiesFlow.first()

                Log.d("UserDialogFragment", "Collected ${shopsList.size} shops")
                Log.d("UserDialogFragment", "Collected ${companiesList.size} companies")

                // Load user company info if editing
                var userCompanyId: Long? = null
                if (user != null) {
                    Log.d("UserDialogFragment", "Loading company info for user: ${user!!.username}")
                    // Load user's company ID directly from database
                    val userCompanyShop = database.userCompanyShopDao().getUserCompanyShopByUserId(user!!.userId)
                    userCompanyId = userCompanyShop?.companyId
                    Log.d("UserDialogFragment", "User company ID: $userCompanyId")
                }

                withContext(Dispatchers.Main) {
                    // If the fragment was detached during the IO work, the UI is left untouched
                    // and the lists keep their old contents.
                    if (!isAdded) return@withContext
                    // Update data
                    roles.clear()
                    roles.addAll(rolesList)
                    shops.clear()
                    shops.addAll(shopsList)
                    companies.clear()
                    companies.addAll(companiesList)

                    Log.d("UserDialogFragment", "Final data - Roles: ${roles.size}, Shops: ${shops.size}, Companies: ${companies.size}")
                    Log.d("UserDialogFragment", "User data - Username: ${user?.username}, Role: ${user?.role?.roleName}, Shop: ${user?.shop?.name}")

                    // Dropdowns are set up before the fields are filled because populateFields
                    // looks up the company in the companies list filled just above.
                    setupDropdowns()
                    populateFields(userCompanyId)
                }

            } catch (e: Exception) {
                Log.e("UserDialogFragment", "Error loading data: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(appContext, "Error loading data: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setupDropdowns() {
        try {
            Log.d("UserDialogFragment", "setupDropdowns() called")

            // Setup Role dropdown
            val roleNames = roles.map { it.roleName }
            // Adapter items follow the list order, so dropdown position n is roles[n]; the click
            // listeners below depend on this.
            val roleAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                roleNames
            )
            spinnerRole.setAdapter(roleAdapter)
            Log.d("UserDialogFragment", "Role adapter set with ${roleNames.size} items: $roleNames")

            // Setup Shop dropdown
            val shopNames = shops.map { it.name }
            val shopAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                shopNames
            )
            spinnerShop.setAdapter(shopAdapter)
            Log.d("UserDialogFragment", "Shop adapter set with ${shopNames.size} items: $shopNames")

            // Setup Company dropdown
            val companyNames = companies.map { it.companyName }
            val companyAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                companyNames
            )
            spinnerCompany.setAdapter(companyAdapter)
            Log.d("UserDialogFragment", "Company adapter set with ${companyNames.size} items: $companyNames")

            // Set up click listeners for dropdowns
            spinnerRole.setOnItemClickListener { _, _, position, _ ->
                if (position < roles.size) {
                    selectedRoleId = roles[position].roleId
                    // Passing false for filter shows the chosen name without filtering the adapter
                    // down to entries that match that text.
                    spinnerRole.setText(roles[position].roleName, false)
                }
            }

            spinnerShop.setOnItemClickListener { _, _, position, _ ->
                if (position < shops.size) {
                    selectedShopId = shops[position].id
                    spinnerShop.setText(shops[position].name, false)
                }
            }

            spinnerCompany.setOnItemClickListener { _, _, position, _ ->
                if (position < companies.size) {
                    selectedCompanyId = companies[position].companyId
                    spinnerCompany.setText(companies[position].companyName, false)
                }
            }

            // Make dropdowns clickable but not editable
            spinnerRole.isFocusable = false
            spinnerRole.isClickable = true
            spinnerRole.isFocusableInTouchMode = false
            spinnerRole.threshold = 1

            spinnerShop.isFocusable = false
            spinnerShop.isClickable = true
            spinnerShop.isFocusableInTouchMode = false
            spinnerShop.threshold = 1

            spinnerCompany.isFocusable = false
            spinnerCompany.isClickable = true
            spinnerCompany.isFocusableInTouchMode = false
            spinnerCompany.threshold = 1

            Log.d("UserDialogFragment", "Dropdown setup completed successfully")

        } catch (e: Exception) {
            Log.e("UserDialogFragment", "Error setting up dropdowns: ${e.message}", e)
            Toast.makeText(requireContext(), "Error setting up dropdowns: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun populateFields(userCompanyId: Long? = null) {
        try {
            Log.d("UserDialogFragment", "populateFields() called - User: ${user?.username}, CompanyId: $userCompanyId")

            // Edit mode fills the form from the existing record; add mode clears the three
            // dropdowns and resets their IDs to zero.
            user?.let { userData ->
                Log.d("UserDialogFragment", "Populating fields for user: ${userData.username}")

                etUsername.setText(userData.username)
                // A blank password in edit mode tells saveUser to keep the current hash.
                etPassword.setText("") // Password field is left blank
                etName.setText(userData.name ?: "")
                etMobile.setText(userData.mobile ?: "")

                // Set Role
                val roleName = userData.role?.roleName ?: ""
                spinnerRole.setText(roleName, false)
                // The ID comes from posRoleId even when the role relation is null. In that case
                // the field shows "" while selectedRoleId is non-zero, and role validation passes.
                selectedRoleId = userData.posRoleId
                Log.d("UserDialogFragment", "Setting role: $roleName, ID: $selectedRoleId")

                // Set Shop
                val shopName = userData.shop?.name ?: ""
                spinnerShop.setText(shopName, false)
                // A user with no shop gets ID 0, so validation asks for a shop before saving.
                selectedShopId = userData.shop?.id ?: 0
                Log.d("UserDialogFragment", "Setting shop: $shopName, ID: $selectedShopId")

                // Set Company
                userCompanyId?.let { companyId ->
                    val company = companies.find { it.companyId == companyId }
                    if (company != null) {
                        selectedCompanyId = company.companyId
                        spinnerCompany.setText(company.companyName, false)
                        Log.d("UserDialogFragment", "Setting company: ${company.companyName}, ID: $selectedCompanyId")
                    } else {
                        // Company not found, set empty
                        spinnerCompany.setText("", false)
                        selectedCompanyId = 0
                        Log.d("UserDialogFragment", "Company not found for ID: $companyId")
                    }
                } ?: run {
                    // No company ID provided, set empty
                    spinnerCompany.setText("", false)
                    selectedCompanyId = 0
                    Log.d("UserDialogFragment", "No company ID provided")
                }

                Log.d("UserDialogFragment", "Fields populated successfully")
            } ?: run {
                Log.d("UserDialogFragment", "New user - setting empty values")
                // New user, set empty values
                spinnerRole.setText("", false)
                spinnerShop.setText("", false)
                spinnerCompany.setText("", false)
                selectedRoleId = 0
                selectedShopId = 0
                selectedCompanyId = 0
            }

        } catch (e: Exception) {
            Log.e("UserDialogFragment", "Error populating fields: ${e.message}", e)
            Toast.makeText(requireContext(), "Error populating fields: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every check runs even after one fails, so several Toasts can appear together. The result is
     * true only when all checks pass.
     */
    private fun validateInput(): Boolean {
        var isValid = true

        if (etUsername.text.toString().trim().isEmpty()) {
            etUsername.error = "Username is required"
            isValid = false
        }

        // A password is required only for new users; an edit with an empty password keeps the
        // existing hash.
        if (etPassword.text.toString().trim().isEmpty() && user == null) {
            etPassword.error = "Password is required"
            isValid = false
        }

        // The stored IDs are checked rather than the field text, so only a list selection or
        // prefilled data counts.
        if (selectedRoleId == 0L) {
            Toast.makeText(requireContext(), "Please select a role", Toast.LENGTH_SHORT).show()
            isValid = false
        }

        if (selectedShopId == 0) {
            Toast.makeText(requireContext(), "Please select a shop", Toast.LENGTH_SHORT).show()
            isValid = false
        }

        if (selectedCompanyId == 0L) {
            Toast.makeText(requireContext(), "Please select a company", Toast.LENGTH_SHORT).show()
            isValid = false
        }

        return isValid
    }

    private fun saveUser() {
        // All fields are trimmed; name and mobile become null when blank, so an empty entry is
        // stored as null rather than "".
        val username = etUsername.text.toString().trim()
        val password = etPassword.text.toString().trim()
        val name = etName.text.toString().trim().takeIf { it.isNotEmpty() }
        val mobile = etMobile.text.toString().trim().takeIf { it.isNotEmpty() }

        // The edit branch reuses the existing userId so the caller can update the same record.
        val userEntity = if (user != null) {
            // Edit existing user
            User(
                userId = user!!.userId,
                username = username,
                passwordHash = if (password.isNotEmpty()) BCrypt.hashpw(password, BCrypt.gensalt()) else user!!.passwordHash,
                name = name,
                mobile = mobile,
                posRoleId = selectedRoleId,
                pendingPassword = if (password.isNotEmpty()) password else user!!.pendingPassword
            )
        } else {
            // Add new user
            User(
                username = username,
                passwordHash = BCrypt.hashpw(password, BCrypt.gensalt()),
                name = name,
                mobile = mobile,
                posRoleId = selectedRoleId,
                synced = 0,
                pendingPassword = password
            )
        }

        // The role, shop and company IDs are passed separately because User carries only
        // posRoleId; linking shop and company is up to the caller. dismiss follows right away, so
        // the dialog closes whatever the callback does.
        onSaveListener?.invoke(userEntity, selectedRoleId, selectedShopId, selectedCompanyId)
        dismiss()
    }
}
