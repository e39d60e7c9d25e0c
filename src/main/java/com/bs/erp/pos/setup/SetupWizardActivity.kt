/*
 * Runs a first-launch setup flow that creates a company, a shop, an admin user, default roles and
 * permissions, then opens the main POS screen. A fresh start first checks the database; if an
 * active company and at least one role already exist, it goes straight to the main screen.
 * Otherwise showSetupWizard renders the screen for currentStep. Each screen is built in code, and
 * its button launches a coroutine in lifecycleScope that writes through Room DAOs, raises
 * currentStep and calls showSetupWizard again. The company and shop ids saved in steps 1 and 2 are
 * read in step 3, so the steps must run in order, either in one instance or across a restore from
 * saved state.
 */
package com.bs.erp.pos.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.presentation.view.PosMainActivity

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.mindrot.jbcrypt.BCrypt

import timber.log.Timber

/**
 * Multi-Company ERP Setup Wizard
 * Creates: Company, Shop, User, Role System
 */
class SetupWizardActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate, before anything reads it; every step reads and writes
     * through this one database object.
     */
    private lateinit var database: AppDatabase
    /**
     * Step and ids are saved with the instance state and restored when the activity is recreated.
     * A fresh start begins at step 1 with both ids at 0.
     */
    private var currentStep = 1
    /**
     * Holds the Long row id returned by the company insert in step 1. It is read only in step 3,
     * where it becomes companyId on the admin's company-shop assignment. A value of 0 means no
     * company has been inserted in this instance.
     */
    private var currentCompanyId = 0L
    /**
     * Stored as Int while the shop insert returns a Long, so createShop narrows it with toInt and
     * step 3 widens it back with toLong for UserShop.
     */
    private var currentShopId = 0

    /**
     * A restored step above 1 renders that step straight away without querying the database. Step
     * 1, whether on a fresh start or after a restore, goes through checkSystemStatus, so a
     * finished setup leaves at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = AppDatabase.getDatabase(this)

        // The bundle is null on a first launch, and the fields then keep their initial values; the
        // fallback defaults below match those initial values.
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt(KEY_STEP, 1)
            currentCompanyId = savedInstanceState.getLong(KEY_COMPANY_ID, 0L)
            currentShopId = savedInstanceState.getInt(KEY_SHOP_ID, 0)
        }

        // Example: if the activity is recreated while step 3 is showing, currentStep is 3, so the
        // admin-user form is rebuilt directly and the saved company and shop ids are kept.
        if (currentStep > 1) {
            showSetupWizard()
        } else {
            checkSystemStatus()
        }
    }

    /**
     * Writes the same three keys onCreate reads. Without them, a recreation would restart at step
     * 1 with both ids at 0, while rows already inserted stay in the database.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STEP, currentStep)
        outState.putLong(KEY_COMPANY_ID, currentCompanyId)
        outState.putInt(KEY_SHOP_ID, currentShopId)
    }

    /**
     * Bundle keys for the three wizard fields; they only need to be distinct within this
     * activity's saved state.
     */
    private companion object {
        const val KEY_STEP = "setup_current_step"
        const val KEY_COMPANY_ID = "setup_current_company_id"
        const val KEY_SHOP_ID = "setup_current_shop_id"
    }

    /**
     * Both counts must be positive to skip the wizard. For example, one active company with zero
     * roles still shows the wizard, starting at whatever currentStep holds, which is 1 on this
     * path.
     */
    private fun checkSystemStatus() {
        lifecycleScope.launch {
            try {
                val companyCount = database.companyDao().getActiveCompanyCount()
                val roleCount = database.roleDao().getRoleCount()

                // A company alone or roles alone is not enough; both tables must have rows.
                if (companyCount > 0 && roleCount > 0) {
                    // System already set up, go to main screen
                    startMainActivity()
                } else {
                    // Show setup wizard
                    showSetupWizard()
                }
            } catch (e: Exception) {
                // A failing query is handled like an empty database, so the wizard still appears
                // instead of the activity showing nothing.
                Timber.e(e, "Error checking system status: ${e.message}")
                showSetupWizard()
            }
        }
    }

    /**
     * Each call replaces the whole content view. A value outside 1 to 5 matches no branch and
     * leaves the current screen in place.
     */
    private fun showSetupWizard() {
        when (currentStep) {
            1 -> showCompanySetup()
            2 -> showShopSetup()
            3 -> showUserSetup()
            4 -> showRoleSetup()
            5 -> completeSetup()
        }
    }

    /**
     * Builds step 1 entirely in code with no layout resource. setPadding values are raw pixels,
     * and the textSize setter takes sp units.
     */
    private fun showCompanySetup() {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val titleText = android.widget.TextView(this).apply {
            text = "Step 1: Company Setup"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(titleText)

        val descText = android.widget.TextView(this).apply {
            text = "Create your company"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(descText)

        val companyNameLabel = android.widget.TextView(this).apply {
            text = "Company Name *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(companyNameLabel)

        val companyNameEditText = android.widget.EditText(this).apply {
            hint = "Enter your company name"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            // Generated ids are unique at runtime but are not referenced anywhere else; the click
            // handler reaches the fields through the captured variables.
            id = View.generateViewId()
        }
        layout.addView(companyNameEditText)

        val companyCodeLabel = android.widget.TextView(this).apply {
            text = "Company Code *"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(companyCodeLabel)

        val companyCodeEditText = android.widget.EditText(this).apply {
            hint = "Enter company code (e.g., ABC001)"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(companyCodeEditText)

        val nextButton = android.widget.Button(this).apply {
            text = "Next: Create Shop"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            // The field text is read when the button is tapped, not when the screen is built.
            setOnClickListener {
                val companyName = companyNameEditText.text.toString()
                val companyCode = companyCodeEditText.text.toString()

                // isNotBlank rejects empty and whitespace-only input, but the values are passed on
                // untrimmed, so " ABC001 " is stored with its spaces.
                if (companyName.isNotBlank() && companyCode.isNotBlank()) {
                    // Returns immediately. The insert and the move to step 2 happen later, inside
                    // the coroutine.
                    createCompany(companyName, companyCode)
                } else {
                    Toast.makeText(this@SetupWizardActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                }
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * Builds step 2. Only the shop name is required; the address field may be left empty.
     */
    private fun showShopSetup() {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val titleText = android.widget.TextView(this).apply {
            text = "Step 2: Shop Setup"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(titleText)

        val descText = android.widget.TextView(this).apply {
            text = "Create your first shop"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(descText)

        val shopNameLabel = android.widget.TextView(this).apply {
            text = "Shop Name *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(shopNameLabel)

        val shopNameEditText = android.widget.EditText(this).apply {
            hint = "Enter shop name"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(shopNameEditText)

        val shopAddressLabel = android.widget.TextView(this).apply {
            text = "Shop Address"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(shopAddressLabel)

        val shopAddressEditText = android.widget.EditText(this).apply {
            hint = "Enter shop address"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(shopAddressEditText)

        val nextButton = android.widget.Button(this).apply {
            text = "Next: Create User"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                val shopName = shopNameEditText.text.toString()
                val shopAddress = shopAddressEditText.text.toString()

                // A blank address is not rejected here; createShop replaces it with a default.
                if (shopName.isNotBlank()) {
                    createShop(shopName, shopAddress)
                } else {
                    Toast.makeText(this@SetupWizardActivity, "Please enter shop name", Toast.LENGTH_LONG).show()
                }
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * Builds step 3, which collects the admin user's credentials.
     */
    private fun showUserSetup() {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val titleText = android.widget.TextView(this).apply {
            text = "Step 3: Admin User Setup"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(titleText)

        val descText = android.widget.TextView(this).apply {
            text = "Create your admin user account"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(descText)

        val usernameLabel = android.widget.TextView(this).apply {
            text = "Username *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(usernameLabel)

        val usernameEditText = android.widget.EditText(this).apply {
            hint = "Enter admin username"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(usernameEditText)

        val passwordLabel = android.widget.TextView(this).apply {
            text = "Password *"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(passwordLabel)

        val passwordEditText = android.widget.EditText(this).apply {
            hint = "Enter admin password"
            // The password variation masks the typed characters; what is read on click is still
            // plain text.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(passwordEditText)

        val nextButton = android.widget.Button(this).apply {
            text = "Next: Setup Roles"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                val username = usernameEditText.text.toString()
                val password = passwordEditText.text.toString()

                // Any non-blank password is accepted, of any length, and it is used untrimmed.
                if (username.isNotBlank() && password.isNotBlank()) {
                    createAdminUser(username, password)
                } else {
                    Toast.makeText(this@SetupWizardActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                }
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * Builds step 4. It has no inputs, and progressText is a fixed label that is never updated
     * while the work runs.
     */
    private fun showRoleSetup() {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val titleText = android.widget.TextView(this).apply {
            text = "Step 4: Role Setup"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(titleText)

        val descText = android.widget.TextView(this).apply {
            text = "Setting up default roles and permissions"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(descText)

        val progressText = android.widget.TextView(this).apply {
            text = "Creating default roles and permissions..."
            textSize = 16f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(progressText)

        val completeButton = android.widget.Button(this).apply {
            text = "Complete Setup"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                // Roles and permissions are written only when this is tapped, not when the screen
                // is shown.
                setupRolesAndPermissions()
            }
        }
        layout.addView(completeButton)

        setContentView(layout)
    }

    /**
     * Shown for step 5. It writes nothing; it only offers the way into the main screen.
     */
    private fun completeSetup() {
        val layout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val titleText = android.widget.TextView(this).apply {
            text = "Setup Complete!"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(titleText)

        val descText = android.widget.TextView(this).apply {
            text = "Your ERP system is ready to use"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(descText)

        val startButton = android.widget.Button(this).apply {
            text = "Start Using ERP"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                // Leaves the wizard. Nothing here re-checks that earlier steps succeeded.
                startMainActivity()
            }
        }
        layout.addView(startButton)

        setContentView(layout)
    }

    /**
     * Step 1 work: inserts a company row with a fixed description, then moves to step 2.
     */
    private fun createCompany(companyName: String, companyCode: String) {
        lifecycleScope.launch {
            try {
                val company = com.bs.erp.pos.data.entity.CompanyEntity(
                    companyName = companyName,
                    companyCode = companyCode,
                    description = "Main company"
                )
                // The Long the DAO returns is kept as the company id for the step 3 assignment.
                currentCompanyId = database.companyDao().insertCompany(company)

                // The step is advanced only after the insert returns. A failure jumps to the
                // catch, so step 1 stays visible with the typed text.
                currentStep = 2
                showSetupWizard()
            } catch (e: Exception) {
                // The message is both logged and shown to the user; the wizard stays on the
                // current step.
                Timber.e(e, "Error creating company: ${e.message}")
                Toast.makeText(this@SetupWizardActivity, "Error creating company: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Step 2 work: inserts a shop from the form, filling the remaining fields with fixed values.
     */
    private fun createShop(shopName: String, shopAddress: String) {
        lifecycleScope.launch {
            try {
                // The owner name, mobile and type do not come from the form. Example: an address
                // of "  " is blank, so the shop is saved with "Main Location".
                val shop = com.bs.erp.pos.data.entity.ShopEntity(
                    name = shopName,
                    address = if (shopAddress.isBlank()) "Main Location" else shopAddress,
                    ownerName = "Admin",
                    mobile = "0000000000",
                    type = "RETAIL"
                )
                // The id the insert returns is the new shop's, even when another shop has the same
                // name. It is later stored on the admin's shop assignments.
                currentShopId = database.shopDao().insertShop(shop).toInt()
            } catch (e: Exception) {
                Timber.e(e, "Error creating shop: ${e.message}")
                Toast.makeText(this@SetupWizardActivity, "Error creating shop: ${e.message}", Toast.LENGTH_LONG).show()
                // Returning here skips the step change, so step 2 remains on screen for another
                // try.
                return@launch
            }

            // This step has its own try so that an insert failure stops at the return above. A
            // failure here shows the same message, but the shop row is already written.
            try {
                // Runs only after a successful insert has set currentShopId.
                currentStep = 3
                showSetupWizard()
            } catch (e: Exception) {
                Timber.e(e, "Error creating shop: ${e.message}")
                Toast.makeText(this@SetupWizardActivity, "Error creating shop: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Step 3 work: makes sure the roles exist, hashes the password, writes the user with its links
     * in one transaction, and records the user as current.
     */
    private fun createAdminUser(username: String, password: String) {
        lifecycleScope.launch {
            try {
                // First create basic roles if they don't exist
                createBasicRoles()

                // Looks the role up by the exact name "Admin", as created by createBasicRoles.
                val adminRole = database.roleDao().getRoleByName("Admin")
                // Null only if the Admin insert inside createBasicRoles failed and was logged
                // there. The user stays on step 3 and can tap again.
                if (adminRole == null) {
                    Toast.makeText(this@SetupWizardActivity, "Admin role not found. Please try again.", Toast.LENGTH_LONG).show()
                    return@launch
                }

                // gensalt gives a fresh random salt on each call, so the same password yields a
                // different hash each time. The salt and the cost are embedded in the hash string,
                // so checking a password needs only this value.
                val hashedPassword = BCrypt.hashpw(password, BCrypt.gensalt())

                val adminUser = com.bs.erp.pos.data.entity.User(
                    username = username,
                    passwordHash = hashedPassword,
                    posRoleId = adminRole.roleId
                )

                // The returned row id is the foreign key for the three rows below. The four inserts
                // are one transaction, so a failure partway leaves none of them.
                val userId = database.withTransaction {
                    // The returned row id becomes userId on every link row written in this
                    // transaction.
                    val newUserId = database.userDao().insertUser(adminUser)

                    // Create user-company-shop assignment with ADMIN role
                    val userCompanyShop = com.bs.erp.pos.data.entity.UserCompanyShopEntity(
                        userId = newUserId,
                        companyId = currentCompanyId,
                        shopId = currentShopId,
                        roleId = adminRole.roleId,
                        accessLevel = "SHOP",
                        canViewAllShops = true,
                        canManageUsers = true,
                        isDefault = true
                    )
                    // The row pairs access level "SHOP" with canViewAllShops and canManageUsers
                    // both true, and marks it as the default assignment.
                    database.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)

                    // Assign the role to the user
                    database.userDao().insertUserRole(
                        com.bs.erp.pos.data.entity.UserRole(
                            userId = newUserId,
                            roleId = adminRole.roleId
                        )
                    )

                    // Assign user to the first shop
                    val userShop = com.bs.erp.pos.data.entity.UserShop(
                        userId = newUserId,
                        shopId = currentShopId.toLong()
                    )
                    // Uses the same shop id as the company-shop row, widened to Long for this
                    // entity.
                    database.userDao().insertUserShop(userShop)
                    // The last expression of the block is the transaction's result, so userId
                    // receives the new user's id.
                    newUserId
                }

                // Set current user in SharedPreferences
                val sharedPref = getSharedPreferences("auth", MODE_PRIVATE)
                // apply commits to disk in the background, but the values are visible at once to
                // any reader of the same "auth" preferences in this process. This happens after
                // the transaction, so a failed transaction leaves the preferences untouched.
                sharedPref.edit()
                    .putLong("current_user_id", userId)
                    .putLong("current_user_posRoleId", adminRole.roleId)
                    .apply()

                // The step moves to 4 only once the user, its links and the preferences are all
                // written.
                currentStep = 4
                showSetupWizard()
            } catch (e: Exception) {
                // This also catches a transaction failure, in which case none of the four rows
                // exist and the form stays on step 3.
                Timber.e(e, "Error creating admin user: ${e.message}")
                Toast.makeText(this@SetupWizardActivity, "Error creating admin user: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Called from both step 3 and step 4, so in a normal pass it runs twice; the existence check
     * turns the second run into lookups only. Lower levels go with broader roles: Admin 1, Manager
     * 2, Staff 3.
     */
    private suspend fun createBasicRoles() {
        val defaultRoles = listOf(
            com.bs.erp.pos.data.entity.Role(
                roleName = "Admin",
                scope = "SHOP",
                level = 1,
                isSystemRole = true,
                description = "Administrator"
            ),
            com.bs.erp.pos.data.entity.Role(
                roleName = "Manager",
                scope = "SHOP",
                level = 2,
                isSystemRole = true,
                description = "Manager"
            ),
            com.bs.erp.pos.data.entity.Role(
                roleName = "Staff",
                scope = "SHOP",
                level = 3,
                isSystemRole = true,
                description = "Staff member"
            )
        )

        // Each role is inserted on its own, so one failure still lets the other two be attempted.
        // An existing role is kept (the DAO would replace it under a new id, orphaning its users).
        for (role in defaultRoles) {
            // The lookup and the insert are separate calls, not a single transaction.
            try {
                if (database.roleDao().getRoleByName(role.roleName) == null) database.roleDao().insertRole(role)
            } catch (e: Exception) {
                // Role might already exist
                Timber.w(e, "Role ${role.roleName} might already exist")
            }
        }
    }

    /**
     * Step 4 work: ensures the roles exist, inserts six permissions, links them to roles by name,
     * then moves to step 5.
     */
    private fun setupRolesAndPermissions() {
        lifecycleScope.launch {
            try {
                // First create basic roles
                createBasicRoles()

                // Create default permissions
                val defaultPermissions = listOf(
                    // POS permissions
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "view_sales",
                        module = "POS",
                        action = "READ",
                        resource = "SALES",
                        scope = "SHOP",
                        description = "View sales"
                    ),
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "edit_inventory",
                        module = "INVENTORY",
                        action = "MANAGE",
                        resource = "PRODUCTS",
                        scope = "SHOP",
                        description = "Manage inventory"
                    ),
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "view_reports",
                        module = "REPORTS",
                        action = "READ",
                        resource = "REPORTS",
                        scope = "SHOP",
                        description = "View reports"
                    ),
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "create_orders",
                        module = "POS",
                        action = "CREATE",
                        resource = "ORDERS",
                        scope = "SHOP",
                        description = "Create orders"
                    ),
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "manage_products",
                        module = "INVENTORY",
                        action = "MANAGE",
                        resource = "PRODUCTS",
                        scope = "SHOP",
                        description = "Manage products"
                    ),
                    com.bs.erp.pos.data.entity.Permission(
                        permissionName = "manage_users",
                        module = "USERS",
                        action = "MANAGE",
                        resource = "USERS",
                        scope = "COMPANY",
                        description = "Manage users"
                    )
                )

                // Unlike the roles, permissions are inserted without a prior lookup. What a
                // repeated name does depends on insertPermission; any exception is logged and the
                // loop moves on to the next permission.
                for (permission in defaultPermissions) {
                    try {
                        database.permissionDao().insertPermission(permission)
                    } catch (e: Exception) {
                        // Permission might already exist
                        Timber.w(e, "Permission ${permission.permissionName} might already exist")
                    }
                }

                // Assign permissions to roles
                assignPermissionsToRoles()

                // Reached even when linking fails, because assignPermissionsToRoles catches its
                // own errors and only logs them.
                currentStep = 5
                showSetupWizard()
            } catch (e: Exception) {
                // Only errors from the role creation or the step change reach here, since every
                // permission insert has its own catch.
                Timber.e(e, "Error setting up roles and permissions: ${e.message}")
                Toast.makeText(this@SetupWizardActivity, "Error setting up roles: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Grants permissions to every stored role, choosing the set by role name and reading each
     * permission's id from the database.
     */
    private suspend fun assignPermissionsToRoles() {
        try {
            val roles = database.roleDao().getAllRoles()
            // first() takes a single emission of the Flow and stops collecting, giving a snapshot
            // of the active permissions at this moment.
            val permissions = database.permissionDao().getAllActivePermissions().first()

            // Assign permissions based on role name
            for (role in roles) {
                // Example with the six defaults all active: Admin gets 6, Manager gets 5 (all but
                // manage_users), and Staff gets 2. Admin also receives any other active
                // permission. A role with any other name gets none.
                val rolePermissions = when (role.roleName) {
                    "Admin" -> permissions // Admin gets all permissions
                    "Manager" -> permissions.filter {
                        it.permissionName in listOf("view_sales", "edit_inventory", "view_reports", "create_orders", "manage_products")
                    }
                    "Staff" -> permissions.filter {
                        it.permissionName in listOf("view_sales", "create_orders")
                    }
                    else -> emptyList()
                }

                // One RolePermission row per pair, each marked as granted.
                for (permission in rolePermissions) {
                    try {
                        // assignedAt is read separately for each row, so timestamps within one run
                        // can differ by a few milliseconds.
                        database.rolePermissionDao().insertRolePermission(
                            RolePermission(
                                roleId = role.roleId,
                                permissionId = permission.permissionId,
                                isGranted = true,
                                assignedAt = System.currentTimeMillis()
                            )
                        )
                    } catch (e: Exception) {
                        // Permission might already be assigned
                        Timber.w(e, "Role permission might already exist for ${role.roleName} - ${permission.permissionName}")
                    }
                }
            }
            // Logged even when some inserts failed, because the inner catch swallows each failure.
            Timber.d("Permissions assigned to roles successfully")
        } catch (e: Exception) {
            // Catches failures of the two reads, so the caller always continues to step 5.
            Timber.e(e, "Error assigning permissions to roles: ${e.message}")
        }
    }

    /**
     * Opens the main screen in place of the wizard.
     */
    private fun startMainActivity() {
        val intent = Intent(this, PosMainActivity::class.java)
        startActivity(intent)
        // Finishing removes the wizard from the back stack, so Back on the main screen does not
        // return here.
        finish()
    }
}
