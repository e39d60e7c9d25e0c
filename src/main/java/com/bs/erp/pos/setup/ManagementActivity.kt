/*
 * Hosts a four-tab screen for managing companies, shops, users and roles, and adds new records of
 * each kind from one floating button. onCreate reads the signed-in user and company ids from the
 * "auth" preferences, builds the pager and tabs, then checks on a coroutine whether that user may
 * create users, and closes the screen if not. The company, shop and user paths check a
 * subscription quota off the main thread before opening their dialogs, and roles are gated by
 * AccessManager.canEditRoles instead. The shop and user dialog callbacks check the quota again
 * before writing to the database, and every successful save reloads the counts shown in the tab
 * titles.
 */
package com.bs.erp.pos.setup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.room.withTransaction
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.presentation.dialog.RoleDialogFragment
import com.bs.erp.pos.presentation.dialog.ShopDialogFragment
import com.bs.erp.pos.presentation.dialog.UserDialogFragment
import com.bs.erp.pos.presentation.fragment.CompanyManagementFragment
import com.bs.erp.pos.presentation.fragment.RoleManagementFragment
import com.bs.erp.pos.presentation.fragment.ShopManagementFragment
import com.bs.erp.pos.presentation.fragment.UserManagementFragment
import com.bs.erp.pos.presentation.view.CompanySetupFragment
import com.bs.erp.pos.service.InitialSetupService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements OnCompanySavedListener so the company dialog can report a save back here by casting
 * its activity to the listener.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ManagementActivity : Hilt_ManagementActivity(), CompanySetupFragment.OnCompanySavedListener {

    /**
     * Assigned in onCreate before setupUI runs; every DAO call below depends on that order, and
     * any earlier access throws UninitializedPropertyAccessException.
     */
    internal lateinit var database: AppDatabase
    private lateinit var initialSetupService: InitialSetupService
    /**
     * -1 is the value kept when the "auth" preferences hold no id, and it is passed unchanged to
     * canCreateUsers.
     */
    private var currentUserId: Long = -1L
    private var currentCompanyId: Long = -1L
    /**
     * Index of the page to open first, taken from the "tab" extra; ViewPager2 clamps it into 0..3,
     * so a value of 7 opens Roles and -2 opens Companies.
     */
    private var currentTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_management)

        database = AppDatabase.getDatabase(this)
        // The service shares this activity's database instance rather than opening its own.
        initialSetupService = InitialSetupService(database)
        
        // Get current user and company info from shared preferences
        currentUserId = getSharedPreferences("auth", MODE_PRIVATE).getLong("current_user_id", -1L)
        currentCompanyId = getSharedPreferences("auth", MODE_PRIVATE).getLong("current_company_id", -1L)
        
        // Get tab parameter from intent
        currentTab = intent.getIntExtra("tab", 0)
        
        // The UI is built before the permission check returns, so the tabs can appear briefly even
        // for a user who is then sent away.
        setupUI()
        checkUserPermissions()
    }

    private fun setupUI() {
        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        btnBack.setOnClickListener { onBackPressed() }

        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)

        // Setup ViewPager2 with fragments
        viewPager.adapter = ManagementPagerAdapter(this)

        // These titles carry no counts; loadTabCounts overwrites them once its queries return,
        // which is why it is called only after attach() has created the tabs.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "Companies"
                1 -> "Shops"
                2 -> "Users"
                3 -> "Roles"
                else -> "Unknown"
            }
        }.attach()
        
        // Load tab counts after setup
        loadTabCounts(tabLayout)
        
        // Set the selected tab based on intent parameter
        viewPager.currentItem = currentTab

        // Setup FAB
        val fab = findViewById<FloatingActionButton>(R.id.fab_add)
        // On the Roles tab the button is shown only to users who may edit roles, and on every
        // other tab it is always shown.
        fun updateFabForTab(position: Int) {
            fab.isVisible = when (position) {
                3 -> com.bs.erp.access.AccessManager.canEditRoles(this) // Roles tab
                else -> true
            }
        }
        // The page callback is registered after the first page is chosen, so this direct call
        // covers the page that is already selected.
        updateFabForTab(viewPager.currentItem)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateFabForTab(position)
            }
        })
        // Dispatches on the page visible at click time, not on currentTab, which only chooses the
        // first page.
        fab.setOnClickListener {
            when (viewPager.currentItem) {
                0 -> showAddCompanyDialog()
                1 -> showAddShopDialog()
                2 -> showAddUserDialog()
                3 -> showAddRoleDialog()
            }
        }
    }

    /**
     * A false result from canCreateUsers closes the screen, but an exception is only logged and
     * toasted, and the screen stays open.
     */
    private fun checkUserPermissions() {
        lifecycleScope.launch {
            try {
                Timber.d("Checking user permissions. Current User ID: $currentUserId, Current Company ID: $currentCompanyId")
                val canCreateUsers = initialSetupService.canCreateUsers(currentUserId)
                if (!canCreateUsers) {
                    Toast.makeText(this@ManagementActivity, "You don't have permission to access system management", Toast.LENGTH_LONG).show()
                    finish()
                    return@launch
                }
                
                Timber.d("User has permission to access system management")
            } catch (e: Exception) {
                Timber.e(e, "Error checking user permissions: ${e.message}")
                Toast.makeText(this@ManagementActivity, "Error checking permissions: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun showAddCompanyDialog() {
        // Check the company quota before opening the dialog
        lifecycleScope.launch {
            // The validation manager runs on the IO dispatcher; its result carries an allowed flag
            // and a message, which denyQuota shows when the quota is spent.
            val v = withContext(Dispatchers.IO) {
                com.bs.erp.pos.util.SubscriptionValidationManager(this@ManagementActivity).canCreateCompany()
            }
            if (!v.allowed) {
                denyQuota(v.message)
                return@launch
            }
            val companySetupDialog = CompanySetupDialogFragment.newInstance()
            // This tag must match the one onCompanySaved looks up when it dismisses the dialog.
            companySetupDialog.show(supportFragmentManager, "CompanySetupDialog")
        }
    }

    /**
     * Reached through CompanySetupDialogFragment.onCompanySaved, which forwards to its activity.
     * Counts are reloaded first, then the dialog is found by its tag; if it is already gone, the
     * lookup gives null and nothing is dismissed.
     */
    override fun onCompanySaved(company: CompanyEntity) {
        refreshCurrentFragment()
        Toast.makeText(this, "Company saved successfully", Toast.LENGTH_SHORT).show()
        
        // Close the dialog
        val dialog = supportFragmentManager.findFragmentByTag("CompanySetupDialog")
        if (dialog is DialogFragment) {
            dialog.dismiss()
        }
    }

    /**
     * Shared by the company, shop and user quota checks; the message comes straight from the
     * validation result.
     */
    internal fun denyQuota(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun showAddShopDialog() {
        // Check the shop quota before opening the dialog
        lifecycleScope.launch {
            val v = withContext(Dispatchers.IO) {
                com.bs.erp.pos.util.SubscriptionValidationManager(this@ManagementActivity).canCreateShop()
            }
            if (!v.allowed) {
                denyQuota(v.message)
                return@launch
            }
            // The callback runs when the dialog returns a shop, possibly long after the first
            // check, so the quota is checked a second time before the insert.
            val shopDialog = ShopDialogFragment.newInstance { shop ->
                lifecycleScope.launch {
                    try {
                    // Re-check the cap right before the insert.
                    val v2 = withContext(Dispatchers.IO) {
                        com.bs.erp.pos.util.SubscriptionValidationManager(this@ManagementActivity).canCreateShop()
                    }
                    if (!v2.allowed) { denyQuota(v2.message); return@launch }
                        database.shopDao().insertShop(shop)
                        // Quota use is recorded only after the insert returns; if the insert
                        // throws, the catch below skips this line.
                        com.bs.erp.access.AccessManager.recordQuotaUse(this@ManagementActivity, "shops")
                        Toast.makeText(this@ManagementActivity, "Shop added successfully", Toast.LENGTH_SHORT).show()
                        refreshCurrentFragment()
                    } catch (e: Exception) {
                        Timber.e(e, "Error adding shop: ${e.message}")
                        Toast.makeText(this@ManagementActivity, "Error adding shop: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            shopDialog.show(supportFragmentManager, "ShopDialog")
        }
    }

    private fun showAddUserDialog() {
        // Check the user quota before opening the dialog
        lifecycleScope.launch {
            val v = withContext(Dispatchers.IO) {
                com.bs.erp.pos.util.SubscriptionValidationManager(this@ManagementActivity).canCreateUser("User")
            }
            if (!v.allowed) {
                denyQuota(v.message)
                return@launch
            }
            // The callback receives the new user plus the chosen role, shop and company ids that
            // the link rows below need.
            val userDialog = UserDialogFragment.newInstance { user, roleId, shopId, companyId ->
                lifecycleScope.launch {
                    try {
                    // Re-check caps right before the inserts.
                    val v2 = withContext(Dispatchers.IO) {
                        com.bs.erp.pos.util.SubscriptionValidationManager(this@ManagementActivity).canCreateUser("User")
                    }
                    if (!v2.allowed) { denyQuota(v2.message); return@launch }
                        // All four inserts share one transaction, so a failure in any of them
                        // rolls back the user and its link rows before the catch shows the error.
                        // The user id generated by the first insert keys the other three rows.
                        database.withTransaction {
                        val userId = database.userDao().insertUser(user)
                        database.userDao().insertUserRole(com.bs.erp.pos.data.entity.UserRole(userId = userId, roleId = roleId))
                        database.userDao().insertUserShop(com.bs.erp.pos.data.entity.UserShop(userId = userId, shopId = shopId.toLong()))
                        // This link row scopes the new user to the chosen shop and role, at
                        // access level "SHOP".
                        database.userCompanyShopDao().insertUserCompanyShop(
                            com.bs.erp.pos.data.entity.UserCompanyShopEntity(
                                userId = userId,
                                companyId = companyId,
                                shopId = shopId,
                                roleId = roleId,
                                canViewAllShops = false,
                                isActive = true,
                                accessLevel = "SHOP"
                            )
                        )
                        }
                        // Runs only after the transaction commits, so a failed save never counts
                        // against the users quota.
                        com.bs.erp.access.AccessManager.recordQuotaUse(this@ManagementActivity, "users")
                        Toast.makeText(this@ManagementActivity, "User added successfully", Toast.LENGTH_SHORT).show()
                        refreshCurrentFragment()
                    } catch (e: Exception) {
                        Timber.e(e, "Error adding user: ${e.message}")
                        Toast.makeText(this@ManagementActivity, "Error adding user: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            userDialog.show(supportFragmentManager, "UserDialog")
        }
    }

    /**
     * Roles have no subscription quota check. The button is already hidden on this tab for users
     * without the right, and this check repeats it at click time.
     */
    private fun showAddRoleDialog() {
        // Custom role creation is only available to system admins
        if (!com.bs.erp.access.AccessManager.canEditRoles(this)) {
            Toast.makeText(this, "Only system admin can create roles.", Toast.LENGTH_SHORT).show()
            return
        }
        val roleDialog = RoleDialogFragment.newInstance { role ->
            lifecycleScope.launch {
                try {
                    // Any exception from the insert is caught below and shown as a toast, and the
                    // counts are not reloaded.
                    database.roleDao().insertRole(role)
                    Toast.makeText(this@ManagementActivity, "Role added successfully", Toast.LENGTH_SHORT).show()
                    refreshCurrentFragment()
                } catch (e: Exception) {
                    Timber.e(e, "Error adding role: ${e.message}")
                    Toast.makeText(this@ManagementActivity, "Error adding role: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
        roleDialog.show(supportFragmentManager, "RoleDialog")
    }
    
    /**
     * The four queries run one after another in a single coroutine; if any of them fails, none of
     * the titles change and the error is only logged.
     */
    private fun loadTabCounts(tabLayout: TabLayout) {
        lifecycleScope.launch {
            try {
                val companyCount = database.companyDao().getActiveCompanyCount()
                val shopCount = database.shopDao().getActiveShopCount()
                val userCount = database.userDao().getUserCount()
                val roleCount = database.roleDao().getRoleCount()
                
                // Update tab titles with counts
                tabLayout.getTabAt(0)?.text = "Companies ($companyCount)"
                tabLayout.getTabAt(1)?.text = "Shops ($shopCount)"
                tabLayout.getTabAt(2)?.text = "Users ($userCount)"
                tabLayout.getTabAt(3)?.text = "Roles ($roleCount)"
                
            } catch (e: Exception) {
                Timber.e(e, "Error loading tab counts: ${e.message}")
            }
        }
    }
    
    /**
     * Only the tab counts are reloaded here; the lists inside the pages are not touched by this
     * method.
     */
    internal fun refreshCurrentFragment() {
        // Reload tab counts after adding new items
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        loadTabCounts(tabLayout)
    }

    /**
     * Four fixed pages whose order must match the titles in setupUI and the button dispatch; any
     * other position falls back to the companies page.
     */
    class ManagementPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> CompanyManagementFragment()
                1 -> ShopManagementFragment()
                2 -> UserManagementFragment()
                3 -> RoleManagementFragment()
                else -> CompanyManagementFragment()
            }
        }
    }
    
    /**
     * Full-screen host for CompanySetupFragment, shown from the activity's own fragment manager.
     */
    class CompanySetupDialogFragment : DialogFragment(), CompanySetupFragment.OnCompanySavedListener {

        private var containerId = android.view.View.NO_ID
        
        companion object {
            private const val ARG_COMPANY_ID = "company_id"
            private const val KEY_CONTAINER_ID = "container_id"
            
            /**
             * -1 is the default id when none is passed, as in showAddCompanyDialog, and it goes
             * unchanged to CompanySetupFragment.newInstance.
             */
            fun newInstance(companyId: Long = -1L): CompanySetupDialogFragment {
                return CompanySetupDialogFragment().apply {
                    arguments = Bundle().apply {
                        putLong(ARG_COMPANY_ID, companyId)
                    }
                }
            }
        }
        
        /**
         * Forwards a save to its parent fragment and to its activity when each implements the
         * listener; shown from the activity, it has no parent fragment, so only the activity is
         * called.
         */
        override fun onCompanySaved(company: CompanyEntity) {
            // Notify the parent fragment that a company was saved
            (parentFragment as? CompanySetupFragment.OnCompanySavedListener)?.onCompanySaved(company)
            // Also notify the activity
            (activity as? CompanySetupFragment.OnCompanySavedListener)?.onCompanySaved(company)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            // Stretches the window to full screen; if there is no window, the size is left as the
            // dialog sets it.
            dialog.window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            return dialog
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: android.view.ViewGroup?,
            savedInstanceState: Bundle?
        ): android.view.View {
            val frameLayout = FrameLayout(requireContext())
            frameLayout.layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            // replace() needs a container with an id, and this FrameLayout is built in code with
            // no id of its own. The id is kept across recreation so the restored child finds it.
            containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, android.view.View.NO_ID)
                ?.takeIf { it != android.view.View.NO_ID } ?: android.view.View.generateViewId()
            frameLayout.id = containerId
            
            // Add the CompanySetupFragment to this dialog
            if (savedInstanceState == null) {
                // The child is added only on first creation, because after recreation the child
                // fragment manager restores it into the container with the saved id. commitNow
                // attaches it before the view is returned.
                val companyId = arguments?.getLong(ARG_COMPANY_ID, -1L) ?: -1L
                val fragment = CompanySetupFragment.newInstance(companyId)
                childFragmentManager.beginTransaction()
                    .replace(frameLayout.id, fragment)
                    .commitNow()
            }
            return frameLayout
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            // Saves the id chosen in onCreateView so that the restored view reuses it and the
            // restored child finds its container.
            outState.putInt(KEY_CONTAINER_ID, containerId)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // setStyle must run here, before onCreateDialog builds the dialog, or the full-screen
            // theme is not applied.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        }
    }
}
