/*
 * Runs a first-launch setup flow that builds its screens in code and writes a company, a shop,
 * roles, permissions and an admin user into the Room database. On a fresh start it checks three
 * table counts and goes straight to PosMainActivity when all are non-zero; a restored step above 1
 * skips that check and reopens the saved screen. Each step's button validates its fields and calls
 * a create method, which inserts on lifecycleScope, keeps the new id in a field, advances
 * currentStep and redraws through showSetupWizard. The admin step first seeds roles and
 * permissions, then writes the user and its links in one transaction and stores a session in the
 * "auth" preferences.
 */
package com.bs.erp.pos.setup

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.data.entity.UserShop
import com.bs.erp.pos.presentation.view.PosMainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.mindrot.jbcrypt.BCrypt
import timber.log.Timber

/**
 * Four-step wizard: company, shop, admin user, then a completion screen. Progress and the created
 * ids live in these fields and are kept in the saved instance state, so a recreated activity
 * resumes at the same step.
 */
class SimpleSetupWizardActivity : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate, before any screen or coroutine can touch it.
     */
    private lateinit var database: AppDatabase
    /**
     * Selects the screen in showSetupWizard; only 1 to 4 are handled, and it is advanced only
     * after the previous step's insert has returned.
     */
    private var currentStep = 1
    /**
     * Row id from insertCompany, 0 until step 1 succeeds; it is stamped on every role-permission
     * row and on the user's company-shop link.
     */
    private var currentCompanyId: Long = 0
    /**
     * Held as an Int although insertShop returns a Long, so it is narrowed on insert and widened
     * again for UserShop.
     */
    private var currentShopId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        database = AppDatabase.getDatabase(this)
        // Keys must match those written in onSaveInstanceState; the defaults cover a first launch,
        // where the bundle is null and the step stays 1.
        savedInstanceState?.let {
            currentStep = it.getInt("current_step", 1)
            currentCompanyId = it.getLong("current_company_id", 0)
            currentShopId = it.getInt("current_shop_id", 0)
        }

        // Check if we need to show setup
        if (currentStep > 1) showSetupWizard() else checkSystemStatus()
    }

    /**
     * Saving the ids along with the step lets a recreated activity at step 3 still link the admin
     * to the company and shop created before recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_step", currentStep)
        outState.putLong("current_company_id", currentCompanyId)
        outState.putInt("current_shop_id", currentShopId)
    }

    /**
     * The three counts run one after another in one coroutine, and the screen is chosen only after
     * all have returned.
     */
    private fun checkSystemStatus() {
        lifecycleScope.launch {
            try {
                val companyCount = database.companyDao().getActiveCompanyCount()
                val roleCount = database.roleDao().getRoleCount()
                val userCount = database.userDao().getUserCount()

                // All three counts must be non-zero to skip setup. Roles are only created at step 3
                // and the admin right after them, so a wizard left before its admin was stored
                // opens at step 1 again on the next launch.
                if (companyCount > 0 && roleCount > 0 && userCount > 0) {
                    // System is already set up, go to main activity
                    startMainActivity()
                } else {
                    // Show setup wizard
                    showSetupWizard()
                }
            } catch (e: Exception) {
                // Any failure in the counts falls back to the wizard, which is step 1 here, since
                // this method runs only when currentStep is 1.
                Timber.e(e, "Error checking system status: ${e.message}")
                showSetupWizard()
            }
        }
    }

    /**
     * Each branch replaces the whole content view; a step value outside 1 to 4 leaves the current
     * screen as it is.
     */
    private fun showSetupWizard() {
        when (currentStep) {
            1 -> showCompanySetup()
            2 -> showShopSetup()
            3 -> showUserSetup()
            4 -> completeSetup()
        }
    }

    /**
     * Views are built in code rather than inflated, with padding and text sizes given as raw
     * numbers; setPadding takes pixels.
     */
    private fun showCompanySetup() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val title = TextView(this).apply {
            text = "Step 1: Create Company"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(title)

        val subtitle = TextView(this).apply {
            text = "Create your company first"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(subtitle)

        val nameLabel = TextView(this).apply {
            text = "Company Name *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(nameLabel)

        val nameInput = EditText(this).apply {
            hint = "Enter your company name"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(nameInput)

        val codeLabel = TextView(this).apply {
            text = "Company Code *"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(codeLabel)

        val codeInput = EditText(this).apply {
            hint = "Enter company code (e.g., ABC001)"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(codeInput)

        val nextButton = Button(this).apply {
            text = "Next: Create Shop"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            // The fields are read only on tap, so whatever is typed at that moment is what gets
            // inserted.
            setOnClickListener {
                val companyName = nameInput.text.toString()
                val companyCode = codeInput.text.toString()

                // isBlank rejects whitespace-only input, but non-blank values are passed on as
                // typed, including any leading or trailing spaces.
                if (companyName.isBlank() || companyCode.isBlank()) {
                    Toast.makeText(this@SimpleSetupWizardActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Create company and proceed to shop setup
                createCompany(companyName, companyCode)
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * Only the shop name is required; a blank address is replaced with "Main Location" in
     * createShop.
     */
    private fun showShopSetup() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val title = TextView(this).apply {
            text = "Step 2: Create Shop"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(title)

        val subtitle = TextView(this).apply {
            text = "Create your shop and assign to company"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(subtitle)

        val nameLabel = TextView(this).apply {
            text = "Shop Name *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(nameLabel)

        val shopNameInput = EditText(this).apply {
            hint = "Enter shop name"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(shopNameInput)

        val addressLabel = TextView(this).apply {
            text = "Shop Address"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(addressLabel)

        val shopAddressInput = EditText(this).apply {
            hint = "Enter shop address"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(shopAddressInput)

        val nextButton = Button(this).apply {
            text = "Next: Create User"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                val shopName = shopNameInput.text.toString()
                val shopAddress = shopAddressInput.text.toString()

                // Returning here keeps the user on step 2 with both fields unchanged.
                if (shopName.isBlank()) {
                    Toast.makeText(this@SimpleSetupWizardActivity, "Please enter shop name", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Create shop and proceed to user setup
                createShop(shopName, shopAddress)
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * The username and password gathered here are passed to createAdminUser, which creates the
     * roles the user is then tied to.
     */
    private fun showUserSetup() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val title = TextView(this).apply {
            text = "Step 3: Create Admin User"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(title)

        val subtitle = TextView(this).apply {
            text = "Create admin user for this company and shop"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(subtitle)

        val usernameLabel = TextView(this).apply {
            text = "Username *"
            textSize = 16f
            setPadding(0, 0, 0, 8)
        }
        layout.addView(usernameLabel)

        val usernameInput = EditText(this).apply {
            hint = "Enter admin username"
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(usernameInput)

        val passwordLabel = TextView(this).apply {
            text = "Password *"
            textSize = 16f
            setPadding(0, 24, 0, 8)
        }
        layout.addView(passwordLabel)

        val passwordInput = EditText(this).apply {
            hint = "Enter admin password"
            // Combining the text class with the password variation masks the characters as they
            // are typed.
            inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            textSize = 16f
            setPadding(16, 16, 16, 16)
            id = View.generateViewId()
        }
        layout.addView(passwordInput)

        val nextButton = Button(this).apply {
            text = "Complete Setup"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                val username = usernameInput.text.toString()
                val password = passwordInput.text.toString()

                // The only password rule is that it is not blank; a single character passes.
                if (username.isBlank() || password.isBlank()) {
                    Toast.makeText(this@SimpleSetupWizardActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Create user and complete setup
                createAdminUser(username, password)
            }
        }
        layout.addView(nextButton)

        setContentView(layout)
    }

    /**
     * The only screen that does no database work; its button leaves the wizard for good.
     */
    private fun completeSetup() {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
        }

        val title = TextView(this).apply {
            text = "Setup Complete!"
            textSize = 28f
            setPadding(0, 0, 0, 32)
        }
        layout.addView(title)

        val subtitle = TextView(this).apply {
            text = "Your ERP system is ready to use\nEverything will be filtered by Company and Shop"
            textSize = 16f
            setPadding(0, 0, 0, 48)
        }
        layout.addView(subtitle)

        val startButton = Button(this).apply {
            text = "Start Using ERP"
            textSize = 18f
            setPadding(32, 24, 32, 24)
            setOnClickListener {
            startMainActivity()
        }
        }
        layout.addView(startButton)

        setContentView(layout)
    }

    /**
     * On failure the step stays 1 and showSetupWizard is not called, so the form stays on screen
     * with its text for another try.
     */
    private fun createCompany(companyName: String, companyCode: String) {
        lifecycleScope.launch {
            try {
                val company = CompanyEntity(
                    companyName = companyName,
                    companyCode = companyCode,
                    description = "Main company"
                )

                // currentCompanyId takes whatever insertCompany returns, and later steps rely on
                // it as the company's id.
                currentCompanyId = database.companyDao().insertCompany(company)
                // Advanced only after the insert returns, so a failed insert cannot move the
                // wizard forward.
                currentStep = 2
                showSetupWizard()

            } catch (e: Exception) {
                Timber.e(e, "Error creating company: ${e.message}")
                Toast.makeText(this@SimpleSetupWizardActivity, "Error creating company: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Owner, mobile and type are fixed values; only name and address come from the form.
     */
    private fun createShop(shopName: String, shopAddress: String) {
        lifecycleScope.launch {
            try {
                val shop = ShopEntity(
                    name = shopName,
                    address = shopAddress.ifBlank { "Main Location" },
                    ownerName = "Admin",
                    mobile = "0000000000",
                    type = "RETAIL"
                )

                // The id the insert returns is the new shop's, even when another shop has the same
                // name.
                currentShopId = database.shopDao().insertShop(shop).toInt()

                // As in createCompany, the step changes only once the shop id is stored.
                currentStep = 3
                showSetupWizard()

            } catch (e: Exception) {
                Timber.e(e, "Error creating shop: ${e.message}")
                Toast.makeText(this@SimpleSetupWizardActivity, "Error creating shop: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Order matters: roles and permissions are seeded, the Admin role is looked up, the password
     * is hashed, and only then are the user rows written.
     */
    private fun createAdminUser(username: String, password: String) {
        lifecycleScope.launch {
            try {
                // First, ensure we have the basic roles and permissions
                setupBasicRolesAndPermissions()

                // Get the Admin role
                val adminRole = database.roleDao().getRoleByName("Admin")
                // Seeding swallows its own errors, so a missing Admin role shows up here; the
                // wizard stays on step 3 and nothing is written for the user.
                if (adminRole == null) {
                    Toast.makeText(this@SimpleSetupWizardActivity, "Admin role not found. Please try again.", Toast.LENGTH_LONG).show()
                    return@launch
                }

                // Create user with hashed password
                val hashedPassword = BCrypt.hashpw(password, BCrypt.gensalt())
                // BCrypt.gensalt() makes a fresh random salt that hashpw embeds in its output, so
                // only the hash string is stored and the plain password is never saved.
                val user = User(
                    username = username,
                    passwordHash = hashedPassword,
                    posRoleId = adminRole.roleId
                )

                // The four inserts run in one transaction, so if any throws, none of the user rows
                // remain and the catch below shows the error while staying on step 3.
                val userId = database.withTransaction {
                    val newUserId = database.userDao().insertUser(user)

                    // Create user-company-shop relationship
                    val userCompanyShop = UserCompanyShopEntity(
                        userId = newUserId,
                        companyId = currentCompanyId,
                        shopId = currentShopId,
                        roleId = adminRole.roleId,
                        isActive = true,
                        accessLevel = "SHOP",
                        canManageUsers = true,
                        canViewAllShops = true
                    )

                    // This link ties the new user to currentCompanyId and currentShopId; if those
                    // are still 0, the ids written here are 0.
                    database.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)

                    // Create user role mapping
                    database.userDao().insertUserRole(UserRole(userId = newUserId, roleId = adminRole.roleId))

                    // Create user shop mapping
                    database.userDao().insertUserShop(UserShop(userId = newUserId, shopId = currentShopId.toLong()))
                    // The block's last expression is the transaction's result, so userId receives
                    // the inserted user's id.
                    newUserId
                }

                // Create session
                val sharedPref = getSharedPreferences("auth", MODE_PRIVATE)
                // Written only after the transaction commits; apply saves in the background, and
                // the shop id is stored as an Int to match currentShopId.
                sharedPref.edit()
                    .putLong("current_user_id", userId)
                    .putLong("current_user_posRoleId", adminRole.roleId)
                    .putLong("current_company_id", currentCompanyId)
                    .putInt("current_shop_id", currentShopId)
                    .apply()

                // Reaching step 4 means the user and all three links were committed and the
                // session was stored.
                currentStep = 4
                showSetupWizard()

            } catch (e: Exception) {
                Timber.e(e, "Error creating admin user: ${e.message}")
                Toast.makeText(this@SimpleSetupWizardActivity, "Error creating admin user: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Runs on every tap of Complete Setup, so repeated taps attempt the same inserts again; each
     * insert has its own try so one failure does not stop the others.
     */
    private suspend fun setupBasicRolesAndPermissions() {
        try {
            // Create basic roles
            val basicRoles = listOf(
                Role(roleName = "Admin", scope = "SHOP", level = 1, isSystemRole = true, description = "Administrator"),
                Role(roleName = "Manager", scope = "SHOP", level = 2, isSystemRole = true, description = "Manager"),
                Role(roleName = "Staff", scope = "SHOP", level = 3, isSystemRole = true, description = "Staff member")
            )

            // Inserted in list order: Admin, Manager, then Staff.
            basicRoles.forEach { role ->
                try {
                    database.roleDao().insertRole(role)
                } catch (e: Exception) {
                    Timber.w(e, "Role ${role.roleName} might already exist")
                }
            }

            // Create basic permissions
            val basicPermissions = listOf(
                Permission(permissionName = "view_sales", module = "POS", action = "READ", resource = "SALES", scope = "SHOP", description = "View sales"),
                Permission(permissionName = "edit_inventory", module = "INVENTORY", action = "MANAGE", resource = "PRODUCTS", scope = "SHOP", description = "Manage inventory"),
                Permission(permissionName = "view_reports", module = "REPORTS", action = "READ", resource = "REPORTS", scope = "SHOP", description = "View reports"),
                Permission(permissionName = "create_orders", module = "POS", action = "CREATE", resource = "ORDERS", scope = "SHOP", description = "Create orders"),
                Permission(permissionName = "manage_products", module = "INVENTORY", action = "MANAGE", resource = "PRODUCTS", scope = "SHOP", description = "Manage products"),
                Permission(permissionName = "manage_users", module = "USERS", action = "MANAGE", resource = "USERS", scope = "COMPANY", description = "Manage users")
            )

            // Six permissions are attempted; one that fails is logged and skipped.
            basicPermissions.forEach { permission ->
                try {
                    database.permissionDao().insertPermission(permission)
                } catch (e: Exception) {
                    Timber.w(e, "Permission ${permission.permissionName} might already exist")
                }
            }

            // Assign permissions to roles
            assignPermissionsToRoles()

        } catch (e: Exception) {
            // Errors stop here instead of reaching createAdminUser, which then depends on the
            // Admin lookup to notice a failed setup.
            Timber.e(e, "Error setting up roles and permissions: ${e.message}")
        }
    }

    /**
     * Reads the stored roles and a snapshot of active permissions, then grants by role name; with
     * all six permissions present, Admin gets 6 rows, Manager 5 and Staff 2, so each call makes 13
     * inserts.
     */
    private suspend fun assignPermissionsToRoles() {
        try {
            // Get all roles and permissions
            val allRoles = database.roleDao().getAllRoles()
            // first() suspends until the flow emits once and returns that single list, so
            // permissions added later in this call are not seen.
            val allPermissions = database.permissionDao().getAllActivePermissions().first()

            // Only roles named exactly "Admin", "Manager" or "Staff" get grants; every other
            // stored role falls into the empty list.
            allRoles.forEach { role ->
                val permissionsToAssign = when (role.roleName) {
                    "Admin" -> allPermissions // Admin gets all permissions
                    "Manager" -> allPermissions.filter { it.permissionName in listOf("view_sales", "edit_inventory", "view_reports", "create_orders", "manage_products") }
                    "Staff" -> allPermissions.filter { it.permissionName in listOf("view_sales", "create_orders") }
                    else -> emptyList()
                }

                // Each grant is stamped with currentCompanyId and the current time; one failed
                // insert is logged and the loop moves on.
                permissionsToAssign.forEach { permission ->
                    try {
                        database.rolePermissionDao().insertRolePermission(
                            RolePermission(
                                roleId = role.roleId,
                                permissionId = permission.permissionId,
                                companyId = currentCompanyId,
                                isGranted = true,
                                assignedAt = System.currentTimeMillis()
                            )
                        )
                    } catch (e: Exception) {
                        Timber.w(e, "Role permission might already exist for ${role.roleName} - ${permission.permissionName}")
                    }
                }
            }

            // Logged even when some inserts above failed, since those failures are caught inside
            // the loop.
            Timber.d("Permissions assigned to roles successfully")
        } catch (e: Exception) {
            Timber.e(e, "Error assigning permissions to roles: ${e.message}")
        }
    }

    /**
     * finish removes the wizard from the back stack, so pressing back in the main screen does not
     * return here.
     */
    private fun startMainActivity() {
        startActivity(Intent(this, PosMainActivity::class.java))
        finish()
    }
}
