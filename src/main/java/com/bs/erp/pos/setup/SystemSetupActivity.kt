/*
 * Runs a first-run setup wizard that creates a company, a shop, an admin user, roles and
 * permissions in the Room database, then opens the main POS screen. onCreate either resumes a
 * saved step or asks InitialSetupService whether setup is needed. showSetupWizard picks a screen
 * built in code from currentStep. Each screen's button launches a coroutine that writes to the
 * database, advances currentStep and calls showSetupWizard again. The company and shop ids
 * returned in steps 1 and 2 are kept in fields and attached to every later row, so the steps must
 * run in order. When users already exist, step 3 is skipped and the current user is linked to the
 * new company and shop instead.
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
import com.bs.erp.pos.service.DataBackupService
import com.bs.erp.pos.service.InitialSetupService

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.mindrot.jbcrypt.BCrypt

import timber.log.Timber

/**
 * Hosts every wizard screen in one activity. Each step replaces the whole content view with a
 * LinearLayout built in code, so no view from an earlier step survives into the next.
 */
class SystemSetupActivity : AppCompatActivity() {
    
    /**
     * Assigned in onCreate before any coroutine starts. Every DAO call in the wizard goes through
     * this one object.
     */
    private lateinit var database: AppDatabase
    /**
     * Shares the activity's database and is only queried by checkSystemStatus to decide whether
     * the wizard is shown at all.
     */
    private lateinit var initialSetupService: InitialSetupService
    
    // Setup wizard state
    private var selectedCompanyId: Long = 0
    /**
     * Stays 0 until step 2's insert returns. The Long row id is narrowed with toInt here, widened
     * back to Long for the UserShop row, and saved with putInt in the session preferences.
     */
    private var selectedShopId: Int = 0
    /**
     * Advanced only after each step's database work succeeds. These fields are kept in the saved
     * instance state, so a recreated activity resumes at the same step.
     */
    private var currentStep = 1 // 1: Company, 2: Shop, 3: User, 4: Role, 5: Complete
    
    /**
     * State is restored before the branch. That way a recreated activity at step 2 or later
     * redraws that step directly without re-running the status check, while step 1 rechecks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The setup service receives this same database object, so its checks and the wizard's
        // writes use the same data.
        database = AppDatabase.getDatabase(this)
        initialSetupService = InitialSetupService(database)
        // The keys and defaults must match onSaveInstanceState. A fresh launch has a null bundle
        // and keeps step 1 with both ids at 0.
        savedInstanceState?.let {
            currentStep = it.getInt("current_step", 1)
            selectedCompanyId = it.getLong("selected_company_id", 0)
            selectedShopId = it.getInt("selected_shop_id", 0)
        }
        
        // For example, a saved step of 3 shows the admin-user form at once, while step 1 goes
        // through checkSystemStatus first.
        if (currentStep > 1) showSetupWizard() else checkSystemStatus()
    }

    /**
     * Writes the three wizard fields under the same keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("current_step", currentStep)
        outState.putLong("selected_company_id", selectedCompanyId)
        outState.putInt("selected_shop_id", selectedShopId)
    }
    
    /**
     * Both service checks run before the decision, and the initialized check wins. The wizard is
     * shown only when the system is not initialized and setup is allowed. Every other outcome,
     * including an exception from either check, opens the main screen.
     */
    private fun checkSystemStatus() {
        lifecycleScope.launch {
            try {
                val isInitialized = initialSetupService.isSystemInitialized()
                val canPerformSetup = initialSetupService.canPerformInitialSetup()
                
                when {
                    isInitialized -> {
                        // System already configured, go to main app
                        startMainActivity()
                    }
                    canPerformSetup -> {
                        showSetupWizard()
                    }
                    else -> {
                        // Only first user can do initial setup
                        startMainActivity()
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error checking system status: ${e.message}")
                // Fallback to main activity
                startMainActivity()
            }
        }
    }
    
    /**
     * Builds a text-only screen whose Back button finishes the activity without opening any other
     * screen.
     */
    private fun showAccessDeniedMessage() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Access Denied"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "The system has already been initially configured.\n" +
                      "Only the first user (admin) can perform the initial setup.\n\n" +
                      "Please contact the system administrator."
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Back"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener { finish() }
            })
        })
    }
    
    /**
     * Values outside 1..5 match no branch and leave the current content as it is. Step 5 only
     * displays the completion screen and writes nothing.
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
     * Input is checked only for blankness. The raw text, including any surrounding spaces, goes to
     * createCompany, and nothing is saved until that insert succeeds.
     */
    private fun showCompanySetup() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Step 1: Company Management"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Create your first company (you can add more later)"
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Company Name *"
                textSize = 16f
                setPadding(0, 0, 0, 8)
            })
            
            val companyNameInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter your company name"
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(companyNameInput)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Company Code *"
                textSize = 16f
                setPadding(0, 24, 0, 8)
            })
            
            val companyCodeInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter company code (e.g., ABC001)"
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(companyCodeInput)
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Next: Create Shop"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    val companyName = companyNameInput.text.toString()
                    val companyCode = companyCodeInput.text.toString()
                    
                    // Both fields are required. The code's format and uniqueness are not checked
                    // here, so any exception from the insert shows up as the error toast in
                    // createCompany.
                    if (companyName.isNotBlank() && companyCode.isNotBlank()) {
                        createCompany(companyName, companyCode)
                    } else {
                        Toast.makeText(this@SystemSetupActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                    }
                }
            })
        })
    }
    
    /**
     * Only the shop name is required. A blank address is replaced with "Main Location" inside
     * createShop.
     */
    private fun showShopSetup() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Step 2: Shop Management"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Create your first shop (you can add more later)"
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Shop Name *"
                textSize = 16f
                setPadding(0, 0, 0, 8)
            })
            
            val shopNameInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter shop name"
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(shopNameInput)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Shop Address"
                textSize = 16f
                setPadding(0, 24, 0, 8)
            })
            
            val shopAddressInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter shop address"
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(shopAddressInput)
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Next: Create User"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    val shopName = shopNameInput.text.toString()
                    val shopAddress = shopAddressInput.text.toString()
                    
                    if (shopName.isNotBlank()) {
                        createShop(shopName, shopAddress)
                    } else {
                        Toast.makeText(this@SystemSetupActivity, "Please enter shop name", Toast.LENGTH_LONG).show()
                    }
                }
            })
        })
    }
    
    /**
     * Both fields only need to be non-blank, with no length or strength rule. The password is
     * passed on as typed and hashed in createAdminUser.
     */
    private fun showUserSetup() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Step 3: User Management"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Create admin user for this company and shop"
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Username *"
                textSize = 16f
                setPadding(0, 0, 0, 8)
            })
            
            val usernameInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter admin username"
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(usernameInput)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Password *"
                textSize = 16f
                setPadding(0, 24, 0, 8)
            })
            
            val passwordInput = EditText(this@SystemSetupActivity).apply {
                hint = "Enter admin password"
                // The password variation masks the typed characters on screen.
                inputType = android.text.InputType.TYPE_CLASS_TEXT or 
                           android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                textSize = 16f
                setPadding(16, 16, 16, 16)
                id = View.generateViewId()
            }
            addView(passwordInput)
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Next: Setup Roles"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    val username = usernameInput.text.toString()
                    val password = passwordInput.text.toString()
                    
                    if (username.isNotBlank() && password.isNotBlank()) {
                        createAdminUser(username, password)
                    } else {
                        Toast.makeText(this@SystemSetupActivity, "Please fill in all required fields", Toast.LENGTH_LONG).show()
                    }
                }
            })
        })
    }
    
    /**
     * Nothing is written until the button is pressed. The status text is fixed and is never
     * updated by setupRolesAndPermissions.
     */
    private fun showRoleSetup() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Step 4: Role & Permission Setup"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Setting up roles and permissions for your system"
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            val statusText = TextView(this@SystemSetupActivity).apply {
                text = "Creating roles and permissions..."
                textSize = 16f
                setPadding(0, 0, 0, 32)
            }
            addView(statusText)
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Complete Setup"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    setupRolesAndPermissions()
                }
            })
        })
    }
    
    /**
     * Reached as step 5 and only displays the summary. The button hands off to startMainActivity,
     * which also finishes this activity.
     */
    private fun completeSetup() {
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(64, 64, 64, 64)
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Setup Complete!"
                textSize = 28f
                setPadding(0, 0, 0, 32)
            })
            
            addView(TextView(this@SystemSetupActivity).apply {
                text = "Your multi-tenant ERP system is ready!\n\n" +
                      "You can now:\n" +
                      "• Add more companies\n" +
                      "• Add more shops to companies\n" +
                      "• Create users and assign them to company+shop+role\n" +
                      "• All data will be filtered by company and shop"
                textSize = 16f
                setPadding(0, 0, 0, 48)
            })
            
            addView(Button(this@SystemSetupActivity).apply {
                text = "Start Using ERP"
                textSize = 18f
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    startMainActivity()
                }
            })
        })
    }
    
    /**
     * The row id returned by the insert becomes selectedCompanyId, which the shop, the user links
     * and the role permissions all carry. On an exception the step stays 1 and the form stays up,
     * so the user can retry.
     */
    private fun createCompany(companyName: String, companyCode: String) {
        lifecycleScope.launch {
            try {
                val company = CompanyEntity(
                    companyId = 0,
                    companyName = companyName,
                    companyCode = companyCode,
                    description = "Main company"
                )
                
                // Create company
                selectedCompanyId = database.companyDao().insertCompany(company)
                // The step is changed before the redraw so showSetupWizard picks the shop screen.
                // A recreation after this point also restores step 2.
                currentStep = 2
                showSetupWizard()
                
            } catch (e: Exception) {
                Timber.e(e, "Error creating company: ${e.message}")
                Toast.makeText(this@SystemSetupActivity, "Error creating company: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * After the shop is inserted, the user count picks the next step. Creating an admin only
     * happens when the table is empty. Otherwise the existing user is attached to the new company
     * and shop.
     */
    private fun createShop(shopName: String, shopAddress: String) {
        lifecycleScope.launch {
            try {
                val shop = ShopEntity(
                    name = shopName,
                    address = shopAddress.ifBlank { "Main Location" },
                    ownerName = "Admin",
                    mobile = "0000000000",
                    type = "RETAIL",
                    companyId = selectedCompanyId
                )
                
                // Create shop. The id the insert returns goes into every link, the user-shop row
                // and the saved "current_shop_id".
                selectedShopId = database.shopDao().insertShop(shop).toInt()
                
                // Check if we already have users
                val userCount = database.userDao().getUserCount()
                
                // For example, a fresh install with 0 users goes to step 3 to create the admin.
                // With 1 or more users the current user is linked and step 3 is skipped, going
                // straight to step 4.
                if (userCount <= 0) {
                    // First time setup - create admin user
                    currentStep = 3
                    showSetupWizard()
                } else {
                    // Additional company/shop - link existing user
                    linkExistingUserToCompanyShop()
                    currentStep = 4
                    showSetupWizard()
                }
                
            } catch (e: Exception) {
                Timber.e(e, "Error creating shop: ${e.message}")
                Toast.makeText(this@SystemSetupActivity, "Error creating shop: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Picks the user saved as the session user, or the first user from getAllUsers when no
     * positive id is stored. It then inserts a company-shop link for the selected ids, reusing
     * that user's posRoleId as the link's role.
     */
    private suspend fun linkExistingUserToCompanyShop() {
        try {
            val prefs = getSharedPreferences("auth", MODE_PRIVATE)
            // The -1 default fails the > 0 check below, so a missing session falls through to the
            // first stored user.
            val currentUserId = prefs.getLong("current_user_id", -1L)

            // Pull the current user via a one-shot DAO query
            val currentUser = if (currentUserId > 0) {
                database.userDao().getUserById(currentUserId)
            } else {
                // Fall back to first user in system
                database.userDao().getAllUsers().firstOrNull()
            }

            // With no user found, nothing is linked and the caller still moves on.
            if (currentUser == null) return

            // getUserCompanyShops is a Flow, so we must collect it to check for existing links
            val existingLinks = database.userCompanyShopDao()
                .getUserCompanyShops(currentUser.userId).first()
            // Only an existing link to this same company and shop ends the method here.
            if (existingLinks.any { it.companyId == selectedCompanyId && it.shopId == selectedShopId }) return  // Already linked, nothing to do

            // Uses the same access flags as the admin link in createAdminUser, so both paths give
            // the same shop-level access.
            val userCompanyShop = UserCompanyShopEntity(
                userId        = currentUser.userId,
                companyId     = selectedCompanyId,
                shopId        = selectedShopId,
                roleId        = currentUser.posRoleId,
                isActive      = true,
                accessLevel   = "SHOP",
                canViewAllShops = true,
                canManageUsers = true
            )
            database.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)

            Timber.d("Linked existing user ${currentUser.userId} to company $selectedCompanyId / shop $selectedShopId")
        } catch (e: Exception) {
            // Errors are only logged. The new company and shop stay in place even if the link was
            // not written.
            Timber.e(e, "Error linking existing user to company/shop")
        }
    }
    
    /**
     * Ensures the three basic roles exist and looks up "Admin". It then hashes the password,
     * writes the user with its links, stores the session ids in the "auth" preferences, and
     * advances to step 4. If the Admin role cannot be found, a toast appears and the step stays at
     * 3.
     */
    private fun createAdminUser(username: String, password: String) {
        lifecycleScope.launch {
            try {
                // First ensure roles exist
                setupBasicRoles()
                
                // Create admin user
                val adminRole = database.roleDao().getRoleByName("Admin")
                if (adminRole != null) {
                    // The BCrypt result embeds its own random salt, so only this one string is
                    // stored and later checks need no separate salt.
                    val hashedPassword = BCrypt.hashpw(password, BCrypt.gensalt())
                    
                    val adminUser = User(
                        username = username,
                        passwordHash = hashedPassword,
                        posRoleId = adminRole.roleId
                    )
                    
                    // The returned row id ties together the company-shop link, the UserRole and
                    // UserShop rows, and the saved session. The four inserts are one transaction.
                    val userId = database.withTransaction {
                        // If any of these inserts throws, none of them is committed. The exception
                        // reaches the outer catch, so the step stays 3 and no session is saved.
                        val newUserId = database.userDao().insertUser(adminUser)
                    
                        // Create user company shop relationship
                        val userCompanyShop = UserCompanyShopEntity(
                            userId = newUserId,
                            companyId = selectedCompanyId,
                            shopId = selectedShopId,
                            roleId = adminRole.roleId,
                            isActive = true,
                            accessLevel = "SHOP",
                            canViewAllShops = true,
                            canManageUsers = true
                        )
                        database.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)
                    
                        // Also add user role and user shop entries
                        database.userDao().insertUserRole(UserRole(newUserId, adminRole.roleId))
                        // UserShop takes a Long shop id, so the Int field is widened here.
                        database.userDao().insertUserShop(UserShop(userId = newUserId, shopId = selectedShopId.toLong()))
                        // The lambda's last value becomes the transaction's result, which is the
                        // new user's id.
                        newUserId
                    }
                    
                    // Set current user context
                    val prefs = getSharedPreferences("auth", MODE_PRIVATE)
                    // These keys are what linkExistingUserToCompanyShop reads on later runs.
                    // current_shop_id is stored as an Int while the other ids are Long, so readers
                    // must use the matching getter.
                    prefs.edit()
                        .putLong("current_user_id", userId)
                        .putLong("current_user_posRoleId", adminRole.roleId)
                        .putLong("current_company_id", selectedCompanyId)
                        .putInt("current_shop_id", selectedShopId)
                        .apply()
                    
                    // Only reached after the transaction and the preference edit have both
                    // returned without throwing.
                    currentStep = 4
                    showSetupWizard()
                } else {
                    // Reached when the role lookup returns null even after setupBasicRoles ran.
                    // Nothing is written for the user.
                    Toast.makeText(this@SystemSetupActivity, "Admin role not found. Please try again.", Toast.LENGTH_LONG).show()
                }
                
            } catch (e: Exception) {
                Timber.e(e, "Error creating admin user: ${e.message}")
                Toast.makeText(this@SystemSetupActivity, "Error creating admin user: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Tries to insert each of the three roles separately. An exception from one insert is logged
     * and skipped, so calling this when the roles already exist still lets createAdminUser go on
     * to its lookup.
     */
    private suspend fun setupBasicRoles() {
        val basicRoles = listOf(
            Role(roleName = "Admin", scope = "SHOP", level = 1, isActive = true, description = "Administrator"),
            Role(roleName = "Manager", scope = "SHOP", level = 2, isActive = true, description = "Manager"),
            Role(roleName = "Staff", scope = "SHOP", level = 3, isActive = true, description = "Staff member")
        )
        
        // Each insert has its own try, so a failure on "Admin" does not stop "Manager" or "Staff"
        // from being attempted.
        for (role in basicRoles) {
            try {
                database.roleDao().insertRole(role)
            } catch (e: Exception) {
                // Role might already exist
                Timber.w(e, "Role ${role.roleName} might already exist")
            }
        }
    }
    
    /**
     * Inserts six permissions, each in its own try, then grants them to roles, makes a backup and
     * moves to step 5. An exception from the backup reaches the outer catch and leaves the wizard
     * on step 4, so pressing the button again repeats the whole sequence.
     */
    private fun setupRolesAndPermissions() {
        lifecycleScope.launch {
            try {
                // Create basic permissions
                val permissions = listOf(
                    Permission(permissionName = "view_sales", module = "POS", action = "READ", resource = "SALES", scope = "SHOP", description = "View sales"),
                    Permission(permissionName = "edit_inventory", module = "INVENTORY", action = "MANAGE", resource = "PRODUCTS", scope = "SHOP", description = "Manage inventory"),
                    Permission(permissionName = "view_reports", module = "REPORTS", action = "READ", resource = "REPORTS", scope = "SHOP", description = "View reports"),
                    Permission(permissionName = "create_orders", module = "POS", action = "CREATE", resource = "ORDERS", scope = "SHOP", description = "Create orders"),
                    Permission(permissionName = "manage_products", module = "INVENTORY", action = "MANAGE", resource = "PRODUCTS", scope = "SHOP", description = "Manage products"),
                    Permission(permissionName = "manage_users", module = "USERS", action = "MANAGE", resource = "USERS", scope = "COMPANY", description = "Manage users")
                )
                
                for (permission in permissions) {
                    try {
                        database.permissionDao().insertPermission(permission)
                    } catch (e: Exception) {
                        Timber.w(e, "Permission ${permission.permissionName} might already exist")
                    }
                }
                
                // Assign permissions to roles
                assignPermissionsToRoles()
                
                // Create backup
                val backupService = DataBackupService(this@SystemSetupActivity, database)
                // Runs after the grants, so the backup includes the new permissions and role
                // links. If it throws, the step does not advance.
                backupService.createBackup()
                
                currentStep = 5
                showSetupWizard()
                
            } catch (e: Exception) {
                Timber.e(e, "Error setting up roles and permissions: ${e.message}")
                Toast.makeText(this@SystemSetupActivity, "Error setting up roles: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Grants by role name for the selected company. getAllActivePermissions is a Flow, and first()
     * takes its current list once. With the six permissions above, Admin gets 6, Manager gets 5
     * (all but manage_users) and Staff gets 2, giving 13 role-permission rows.
     */
    private suspend fun assignPermissionsToRoles() {
        try {
            // Get roles and permissions
            val roles = database.roleDao().getAllRoles()
            val permissions = database.permissionDao().getAllActivePermissions().first()
            
            for (role in roles) {
                // Roles with any other name are skipped by continue and get no rows.
                val rolePermissions = when (role.roleName) {
                    "Admin" -> permissions // Admin gets all permissions
                    "Manager" -> permissions.filter { 
                        it.permissionName in listOf("view_sales", "edit_inventory", "view_reports", "create_orders", "manage_products")
                    }
                    "Staff" -> permissions.filter { 
                        it.permissionName in listOf("view_sales", "create_orders")
                    }
                    else -> continue
                }
                
                for (permission in rolePermissions) {
                    try {
                        // Each grant is tied to selectedCompanyId, so the same role can hold
                        // separate grants for each company created through this wizard.
                        database.rolePermissionDao().insertRolePermission(
                            RolePermission(
                                roleId = role.roleId,
                                permissionId = permission.permissionId,
                                companyId = selectedCompanyId,
                                isGranted = true,
                                assignedAt = System.currentTimeMillis()
                            )
                        )
                    } catch (e: Exception) {
                        Timber.w(e, "Role permission might already exist for ${role.roleName} - ${permission.permissionName}")
                    }
                }
            }
            
            Timber.d("Permissions assigned to roles successfully")
            
        } catch (e: Exception) {
            // Exceptions are swallowed here, so setupRolesAndPermissions still goes on to the
            // backup and step 5 even if no grant was written.
            Timber.e(e, "Error assigning permissions to roles: ${e.message}")
        }
    }
    
    /**
     * Finishing after the start removes the wizard from the back stack, so Back on the main screen
     * does not return here.
     */
    private fun startMainActivity() {
        val intent = Intent(this, PosMainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
