/*
 * Hosts the POS screen. It starts background setup work (default roles, auto setup, permission
 * flags), wires the toolbar and bottom navigation, and runs manual upload and download sync. Paid
 * actions such as analytics and sync check subscription status each time they are tapped. The
 * permission flags are filled by a background coroutine started in onCreate and read later by the
 * analytics tab, so until it finishes they stay false. Both sync paths show one non-cancelable
 * progress dialog, work on the IO dispatcher, then dismiss it and show a result toast, while back,
 * home and logout all go through ExitSyncGuard before finishing.
 */
package com.bs.erp.pos.presentation.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.CatalogDownloader
import com.bs.erp.common.CatalogUploader
import com.bs.erp.common.ExitSyncGuard
import com.bs.erp.common.OrderUploader
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.service.AutoSetupService
import com.bs.erp.pos.service.InitialSetupService
import com.bs.erp.pos.service.RoleSetupService
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.properties.Delegates

/**
 * Hilt generates Hilt_PosMainActivity as the superclass, and it extends the AppCompatActivity
 * named in the annotation.
 */
@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class PosMainActivity : Hilt_PosMainActivity() {
    /**
     * Assigned only when the nav host fragment is found in onCreate.
     */
    private lateinit var navController: NavController
    private lateinit var initialSetupService: InitialSetupService
    /**
     * Lazy, so User.getInstance runs on first use and uses the application context.
     */
    private val user: User by lazy { User.getInstance(MyApp.appContext) }
    /**
     * Null when no sync dialog exists, which lets showSyncDialog skip creating a second one.
     */
    private var syncDialog: AlertDialog? = null
    /**
     * Delegates.notNull throws IllegalStateException if this is read before onCreate assigns it.
     */
    private var userRole by Delegates.notNull<Int>()
    /**
     * Written by the background coroutine in checkUserPermissions; false until that coroutine sets
     * it, so meanwhile the analytics tab denies access.
     */
    private var isSuperAdminGlobal = false
    private var isInitialUser = false

    /**
     * Read from the "auth" preferences on every access; -1 means no current user, and
     * checkUserPermissions then skips the role lookup.
     */
    private val currentUserId: Long
        get() = getSharedPreferences("auth", MODE_PRIVATE).getLong("current_user_id", -1L)

    /**
     * Defaults to 0 when absent, so the POS-role fallback comparison with 3 fails.
     */
    private val currentUserPosRoleId: Long
        get() = getSharedPreferences("auth", MODE_PRIVATE).getLong("current_user_posRoleId", 0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips setContentView and all of the wiring below.
        if (!ensureErpSubscriptionAccess()) {
            return
        }

        setContentView(R.layout.activity_homepos)

        val db = AppDatabase.getDatabase(this)
        initialSetupService = InitialSetupService(db)

        // Each of these launches a coroutine and returns at once, so their results arrive after
        // onCreate has finished.
        checkSystemSetup()
        runPosAutoSetup()
        checkUserPermissions()

        // Use the login role, or the stored POS role when login data is missing
        userRole = user.get()?.posRoleId ?: user.POS_Role_ID

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        // Must come before navigation wiring, because the destination listener toggles the up
        // arrow through supportActionBar.
        setSupportActionBar(toolbar)

        // Makes no network call unless the stored user has a non-blank email and a positive
        // company id.
        checkForcedNotices()

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        navHostFragment?.let {
            navController = it.navController
            val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_navigation)
            bottomNav.setupWithNavController(navController)

            val menu = bottomNav.menu
            // Forces these four items visible, whatever the menu resource declares.
            menu.findItem(R.id.HomeFragment)?.isVisible = true
            menu.findItem(R.id.signupFragment)?.isVisible = true
            menu.findItem(R.id.loginFragment)?.isVisible = true
            menu.findItem(R.id.subscriptionForm)?.isVisible = true

            // Replaces the selection listener installed by setupWithNavController, so every tab is
            // routed here; returning false leaves the tapped tab unselected.
            bottomNav.setOnItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.HomeFragment, R.id.loginFragment -> {
                        navController.navigate(menuItem.itemId)
                        true
                    }
                    // Three gates apply in order: any paid access, then the analytics feature in
                    // the plan, then the role. A subscribed Super Admin whose plan lacks
                    // ANALYTICS_DASHBOARD still gets the upgrade dialog.
                    R.id.analyticsDashboardFragment -> {
                        if (!canUsePaidFeatures()) {
                            openSubscriptionPage()
                            false
                        } else if (!SubscriptionManager.hasFeatureAccess(
                                this,
                                SubscriptionManager.FeatureType.ANALYTICS_DASHBOARD
                            )
                        ) {
                            val currentSubscription = SubscriptionManager.getCurrentSubscriptionValue(this)
                            val message = "Analytics Dashboard requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentSubscription)}. Please upgrade to access this feature."
                            SubscriptionManager.showSubscriptionDialog(this, message)
                            false
                        } else if (!isSuperAdminGlobal && !isInitialUser) {
                            Toast.makeText(this, "Access denied: Super Admin (Global) only", Toast.LENGTH_SHORT).show()
                            false
                        } else {
                            navController.navigate(menuItem.itemId)
                            true
                        }
                    }
                    // Opens a separate activity instead of a nav destination; returning true still
                    // marks the tab selected.
                    R.id.subscriptionForm -> {
                        startActivity(Intent(this, SubscriptionFormActivity::class.java))
                        true
                    }
                    else -> {
                        navController.navigate(menuItem.itemId)
                        true
                    }
                }
            }

            // Shows the up arrow on every destination except HomeFragment.
            navController.addOnDestinationChangedListener { _, destination, _ ->
                supportActionBar?.setDisplayHomeAsUpEnabled(destination.id != R.id.HomeFragment)
            }

            // Replaces the toolbar's navigation-icon handling with navigateUp inside the nav
            // graph.
            toolbar.setNavigationOnClickListener {
                navController.navigateUp()
            }

            // MainMenuFragment names the destination to open first in the "fragment" extra.
            val start = intent.getStringExtra("fragment")?.let { resources.getIdentifier(it, "id", packageName) } ?: 0
            // getIdentifier returns 0 for an unknown name, so bad extras are ignored; the
            // savedInstanceState check avoids navigating again after recreation, when the nav
            // state is restored.
            if (savedInstanceState == null && start != 0) navController.navigate(start)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu so icon dimming reflects a subscription change made elsewhere, such as
        // in the subscription form.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        // Also applied in onPrepareOptionsMenu, which runs each time the menu is invalidated.
        applySyncMenuState(menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        applySyncMenuState(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The items always stay enabled and only the icon alpha changes (255 active, 90 dimmed), so a
     * tap still reaches onOptionsItemSelected, which then shows the subscription dialog; mutate
     * keeps the alpha change off other users of the same drawable.
     */
    private fun applySyncMenuState(menu: Menu?) {
        val enabled = canUsePaidFeatures()
        listOf(R.id.action_upload_sync, R.id.action_download_new).forEach { itemId ->
            val item = menu?.findItem(itemId) ?: return@forEach
            item.isEnabled = true
            item.icon?.mutate()?.alpha = if (enabled) 255 else 90
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Asks to exit the activity instead of navigating up.
            ExitSyncGuard.confirm(this, "exit from BS ERP", "Exit") { finish() }
            true
        }
        R.id.action_download_new -> {
            if (!canUsePaidFeatures()) {
                requireSubscriptionForSync("Download sync")
            } else {
                downloadNewData()
            }
            true
        }
        R.id.action_upload_sync -> {
            if (!canUsePaidFeatures()) {
                requireSubscriptionForSync("Upload sync")
            } else {
                uploadUnsyncedData()
            }
            true
        }
        // Logout only finishes the activity after confirmation; it does not clear the "auth"
        // preferences here.
        R.id.logout -> {
            ExitSyncGuard.confirm(this, "exit from BS ERP", "Exit") { finish() }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun showSyncDialog() {
        // Prevents stacked dialogs when sync actions are tapped in quick succession.
        if (syncDialog?.isShowing == true) return
        val view = layoutInflater.inflate(R.layout.progress_dialog, null)
        syncDialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .create()
        syncDialog?.show()
    }

    private fun dismissSyncDialog() {
        syncDialog?.takeIf { it.isShowing }?.dismiss()
        syncDialog = null
    }

    /**
     * Runs the catalog upload and then the order upload on IO; the order upload runs even if the
     * catalog upload failed, and success is reported only when both return true.
     */
    private fun uploadUnsyncedData() {
        if (!Utils.isConnectedToInternet(this)) {
            Toast.makeText(this, "Please connect to the internet and try again.", Toast.LENGTH_LONG).show()
            return
        }

        showSyncDialog()

        lifecycleScope.launch {
            val (catalogOk, orderOk) = withContext(Dispatchers.IO) {
                val catalogSync = CatalogUploader.uploadUnsynced(this@PosMainActivity)
                val orderSync = OrderUploader.uploadUnsynced(this@PosMainActivity)
                catalogSync to orderSync
            }

            // lifecycleScope resumes on the main thread, so the dialog and toast are touched
            // there; if the activity is destroyed first, the coroutine is cancelled.
            dismissSyncDialog()

            val message = if (catalogOk && orderOk) {
                "Companies, shops, users, catalog & orders uploaded. Tap \"Download new\" to refresh."
            } else {
                "Some items failed to upload. Please try again."
            }
            Toast.makeText(this@PosMainActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun downloadNewData() {
        if (!Utils.isConnectedToInternet(this)) {
            Toast.makeText(this, "Please connect to the internet and try again.", Toast.LENGTH_LONG).show()
            return
        }

        // Taken before the download so that a subscription turned on by downloaded data can be
        // announced: false before and true after adds the activation prefix.
        val wasActive = canUsePaidFeatures()
        showSyncDialog()

        lifecycleScope.launch {
            val summary = withContext(Dispatchers.IO) {
                CatalogDownloader.downloadNew(this@PosMainActivity)
            }

            dismissSyncDialog()

            val isNowActive = canUsePaidFeatures()
            val prefix = if (!wasActive && isNowActive) {
                "Subscription activated. Menus are now available. "
            } else {
                ""
            }
            Toast.makeText(this@PosMainActivity, prefix + summary, Toast.LENGTH_LONG).show()
            // Refreshes the menu so the sync icons lose their dimming once access is active.
            invalidateOptionsMenu()
        }
    }

    override fun onSupportNavigateUp(): Boolean = navController.navigateUp() || super.onSupportNavigateUp()

    override fun onBackPressed() {
        // Back always asks to exit, even on inner destinations, so the system back button never
        // pops the nav back stack.
        ExitSyncGuard.confirm(this, "exit from BS ERP", "Exit") { finish() }
    }

    /**
     * Runs the POS auto setup; failures are only logged.
     */
    private fun runPosAutoSetup() {
        // Tied to lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                AutoSetupService(this@PosMainActivity).runAutoSetup()
            } catch (e: Exception) {
                Timber.e(e, "POS auto setup failed: ${e.message}")
            }
        }
    }

    private fun checkSystemSetup() {
        // Only set up default roles when the subscription is active or exempt
        if (!AccessManager.isSubscriptionExempt(this) && !AccessManager.hasActiveSubscription(this)) {
            return
        }
        // A detached scope, unlike lifecycleScope, so role seeding keeps running after the
        // activity is destroyed; seeding happens only while no roles exist, which stops repeat
        // launches from duplicating them.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val db = AppDatabase.getDatabase(this@PosMainActivity)
                val roleCount = db.roleDao().getRoleCount()
                if (roleCount == 0) {
                    RoleSetupService(db).setupDefaultRolesAndPermissions()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error ensuring roles after subscription: ${e.message}")
            }
        }
    }

    private fun checkUserPermissions() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val db = AppDatabase.getDatabase(this@PosMainActivity)
                
                // Check if this is the initial user (first user in system)
                val userCount = db.userDao().getUserCount()
                // True when the user table is empty; the role lookup below is then skipped.
                isInitialUser = userCount == 0
                
                // Check if current user has Super Admin (Global) role
                if (currentUserId != -1L && !isInitialUser) {
                    val userWithRoles = db.userDao().getUserWithRolesAndPermissions(currentUserId)
                    // Matches only a role named "Super Admin" with scope "GLOBAL" and level 1; a
                    // missing user gives false.
                    isSuperAdminGlobal = userWithRoles?.roles?.any { role ->
                        role.roleName == "Super Admin" && role.scope == "GLOBAL" && role.level == 1
                    } ?: false

                    // Fallback: check the POS role
                    if (!isSuperAdminGlobal) {
                        // For example, a stored POS role id of 3 with no matching role record
                        // still yields true.
                        isSuperAdminGlobal = userRole == 3 || currentUserPosRoleId.toInt() == 3
                    }

                    Timber.d("User permissions - UserId: $currentUserId, IsInitialUser: $isInitialUser, IsSuperAdminGlobal: $isSuperAdminGlobal")
                }
                
                // Update UI on main thread
                runOnUiThread {
                    // Rebuilds the menu on the main thread once the flags are known.
                    invalidateOptionsMenu()
                }
            } catch (e: Exception) {
                Timber.e(e, "Error checking user permissions: ${e.message}")
                runOnUiThread {
                    // On any failure, both flags fall back to false, which denies the analytics
                    // tab.
                    isSuperAdminGlobal = false
                    isInitialUser = false
                }
            }
        }
    }

    private fun checkForcedNotices() {
        val email = user.get()?.aempUsnm ?: ""
        val companyId = user.get()?.contId ?: 0
        if (email.isBlank() || companyId <= 0) return

        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    ApiInterface.create(0)
                        .getNoticeBoard(companyId, email, 210)
                        .execute()
                        .body()
                } catch (e: Exception) {
                    Timber.e(e, "checkForcedNotices failed")
                    null
                }
            }

            // Only notices that need acknowledgement or are forced count; a missing list becomes
            // empty.
            val forced = response?.data?.pendingForceNotices
                ?.filter { it.needsAcknowledgement || it.forceShow }
                .orEmpty()

            // A failed call yields null, so a network error or a non-success response shows
            // nothing.
            if (response?.success == true && forced.isNotEmpty()) {
                startActivity(NoticeBoardActivity.forceIntent(this@PosMainActivity))
            }
        }
    }

    /**
     * Evaluated fresh on every call, so a status change applies without restarting the activity.
     */
    private fun canUsePaidFeatures(): Boolean =
        AccessManager.isSubscriptionExempt(this) || AccessManager.hasActiveSubscription(this)

    /**
     * Shows the subscription dialog for a paid sync action; its action opens the subscription form.
     */
    private fun requireSubscriptionForSync(actionLabel: String) {
        SubscriptionManager.showSubscriptionDialog(
            this,
            "$actionLabel requires an active subscription. Please subscribe to continue."
        ) {
            openSubscriptionPage()
        }
    }

    /**
     * Pre-fills the form with the user's contId under "country_id" and the email, falling back to
     * defaults when no user data is stored.
     */
    private fun openSubscriptionPage() {
        startActivity(Intent(this, SubscriptionFormActivity::class.java).apply {
            putExtra("country_id", user.get()?.contId ?: 62)
            putExtra("user_email", user.get()?.aempEmal ?: "")
        })
    }

    /**
     * ERP-wide subscription gate; always grants access.
     */
    private fun ensureErpSubscriptionAccess(): Boolean = true
}
