/*
 * Builds the setup screen: a grid of tiles that open management screens, plus data backup and
 * restore and a row of record counts. onCreate creates the database handle, the permission and
 * subscription checkers and both services, then builds the grid and loads the counts. A tile click
 * goes through handleActivityClick, which checks permissions before it starts ManagementActivity
 * with a tab index or PermissionManagementActivity. A backup offers sharing or saving through the
 * system picker, with pendingExportBackup carrying the file across that round trip. A restore asks
 * for confirmation, runs in performRestore, rebuilds the database handle and services, then
 * restarts the process.
 */
package com.bs.erp.pos.setup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.ActivitySetupBinding
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem
import com.bs.erp.pos.service.DataBackupService
import com.bs.erp.pos.service.DataRestoreService
import com.bs.erp.pos.ui.journal.JournalEntryListActivity
import com.bs.erp.pos.util.PermissionManager
import com.bs.erp.pos.util.SubscriptionValidationManager
import com.bs.erp.subscription.SubscriptionManager
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SetupActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySetupBinding
    private lateinit var database: AppDatabase
    private lateinit var dataBackupService: DataBackupService
    private lateinit var dataRestoreService: DataRestoreService
    /**
     * Holds the backup file between the "Save As…" tap and the CreateDocument result. The result
     * callback clears it on every result, including a cancel, so a later save cannot pick up an
     * old file.
     */
    private var pendingExportBackup: File? = null

    private val user by lazy { User.getInstance(MyApp.appContext) }

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts. A null
     * URI means the user cancelled, and then no confirmation dialog is shown.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri ?: return@registerForActivityResult
            confirmAndRestoreFromUri(uri)
        }

    /**
     * The input passed to launch is the suggested file name. The "application/zip" type is what
     * the system save dialog offers for the new document.
     */
    private val saveBackupLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri: Uri? ->
            val file = pendingExportBackup
            pendingExportBackup = null
            // Nothing is written if the user cancelled, if no file is pending, or if the backup
            // file has been deleted since it was created.
            if (uri == null || file == null || !file.exists()) return@registerForActivityResult
            lifecycleScope.launch {
                // The copy runs on the IO dispatcher. The result is true only when the output
                // stream opens and the copy finishes. A null stream gives false, and any exception
                // is logged and also gives false.
                val saved = withContext(Dispatchers.IO) {
                    try {
                        contentResolver.openOutputStream(uri)?.use { out ->
                            FileInputStream(file).use { input -> input.copyTo(out) }
                            true
                        } ?: false
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to export backup")
                        false
                    }
                }
                // Runs back in the lifecycleScope context after withContext returns, so the toast
                // is shown from the activity's scope.
                Toast.makeText(
                    this@SetupActivity,
                    if (saved) "Backup saved." else "Could not save backup to the selected location.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Public and lateinit, assigned in onCreate. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionManager: PermissionManager

    lateinit var subscriptionValidator: SubscriptionValidationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The database must be set first, because PermissionManager and both services are built
        // from it and its DAOs.
        database = AppDatabase.getDatabase(this)
        subscriptionValidator = SubscriptionValidationManager(this)
        permissionManager = PermissionManager(
            database.roleDao(),
            database.shopDao()
        )
        dataBackupService = DataBackupService(this, database)
        dataRestoreService = DataRestoreService(this, database)

        // All three calls read binding or database, so they must stay after the assignments above.
        setupToolbar()
        setupRecyclerView()
        loadStatistics()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "ERP Setup - Main Activities"
    }

    /**
     * The home arrow enabled in setupToolbar is handled as a back press. Every other item goes to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView() {
        val mainActivities = createMainActivities()
        
        val adapter = DashboardAdapter(mainActivities)
        binding.rvSetup.apply {
            // Three columns. The eight setup tiles fill two full rows and two tiles on the third.
            layoutManager = GridLayoutManager(this@SetupActivity, 3)
            this.adapter = adapter
        }
    }

    /**
     * List order sets tile order in the grid. Each label is also the key that handleActivityClick
     * matches on, so renaming a label here needs the same change in that when block.
     */
    private fun createMainActivities(): List<DashboardItem> {
        val activities = mutableListOf<DashboardItem>()
        
        // Core management
        activities.add(createActivityItem("Company Management", R.drawable.ic_company, "manage_users", "COMPLETED"))
        activities.add(createActivityItem("Shop Management", R.drawable.ic_shop, "delete_records", "COMPLETED"))
        activities.add(createActivityItem("User Management", R.drawable.ic_users, "manage_users", "COMPLETED"))
        activities.add(createActivityItem("Role Management", R.drawable.ic_role, "manage_users", "COMPLETED"))
        activities.add(createActivityItem("Permission Management", R.drawable.ic_permission, "manage_users", "COMPLETED"))
        
        // Data backup & restore
        activities.add(createActivityItem("Data Backup", R.drawable.ic_menu_download, "manage_users", "COMPLETED"))
        activities.add(createActivityItem("Data Restore", R.drawable.ic_menu_upload, "manage_users", "COMPLETED"))
        activities.add(createSetupDashboardItem())
        
        return activities
    }

    /**
     * The click lambda captures the label and passes it to handleActivityClick. The permission and
     * status strings are only stored on the DashboardItem.
     */
    private fun createActivityItem(label: String, iconRes: Int, permission: String, status: String): DashboardItem {
        return DashboardItem(
            label = label,
            icon = iconRes,
            gradient = R.drawable.gradient_create_shop,
            onClick = { handleActivityClick(label) },
            requiredPermission = permission,
            status = status
        )
    }

    /**
     * Unlike the createActivityItem tiles, this tile's click starts JournalEntryListActivity
     * directly, without going through handleActivityClick's checks.
     */
    private fun createJournalEntryItem(): DashboardItem {
        return DashboardItem(
            label = "Journal Entries",
            icon = android.R.drawable.ic_menu_agenda,
            gradient = R.drawable.gradient_create_shop,
            onClick = { 
                startActivity(Intent(this, JournalEntryListActivity::class.java))
            },
            requiredPermission = "view_sales",
            status = "COMPLETED"
        )
    }



    /**
     * Opens SetupDashboardActivity directly from its own lambda. It is the only tile built with
     * status "NEW".
     */
    private fun createSetupDashboardItem(): DashboardItem {
        return DashboardItem(
            label = "Setup Dashboard",
            icon = android.R.drawable.ic_menu_manage,
            gradient = R.drawable.gradient_create_shop,
            onClick = { 
                startActivity(Intent(this, SetupDashboardActivity::class.java))
            },
            requiredPermission = "manage_users",
            status = "NEW"
        )
    }



    /**
     * Runs inside lifecycleScope, so the coroutine is cancelled when the activity is destroyed. A
     * label with no matching branch does nothing. Each denied check shows a toast and returns from
     * the launch block before any activity starts.
     */
    private fun handleActivityClick(activityName: String) {
        lifecycleScope.launch {
            when (activityName) {
                "Company Management" -> {
                    if (!permissionManager.canManageCompany()) {
                        Toast.makeText(this@SetupActivity, "You don't have permission to manage companies. Company Admin or Super Admin role required.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    // The "tab" extra is 0 here. Shop Management sends 1, User Management 2 and
                    // Role Management 3, all to the same ManagementActivity.
                    val intent = Intent(this@SetupActivity, ManagementActivity::class.java)
                    intent.putExtra("tab", 0)
                    startActivity(intent)
                }
                "Shop Management" -> {
                    if (!permissionManager.canManageShops()) {
                        Toast.makeText(this@SetupActivity, "You don't have permission to manage shops. Shop Manager, Company Admin or Super Admin role required.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    // Check subscription limits before allowing shop management
                    val subscriptionResult = subscriptionValidator.canCreateShop()
                    // Blocking needs both a denial and a message containing "limit reached". For
                    // example, allowed=false with a message of "Shop limit reached" shows the
                    // toast and the subscription dialog. allowed=false with any message lacking
                    // that phrase falls through and opens the shop tab.
                    if (!subscriptionResult.allowed && subscriptionResult.message.contains("limit reached")) {
                        Toast.makeText(this@SetupActivity, subscriptionResult.message, Toast.LENGTH_LONG).show()
                        SubscriptionManager.showSubscriptionDialog(this@SetupActivity, subscriptionResult.message)
                        return@launch
                    }
                    val intent = Intent(this@SetupActivity, ManagementActivity::class.java)
                    intent.putExtra("tab", 1)
                    startActivity(intent)
                }
                "User Management" -> {
                    if (!permissionManager.canManageUsers()) {
                        Toast.makeText(this@SetupActivity, "You don't have permission to manage users. Company Admin or Super Admin role required.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    val intent = Intent(this@SetupActivity, ManagementActivity::class.java)
                    intent.putExtra("tab", 2)
                    startActivity(intent)
                }
                "Role Management" -> {
                    // Role and Permission Management use the same canManageUsers check as User
                    // Management. Only the denial text differs.
                    if (!permissionManager.canManageUsers()) {
                        Toast.makeText(this@SetupActivity, "You don't have permission to manage roles. Company Admin or Super Admin role required.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    val intent = Intent(this@SetupActivity, ManagementActivity::class.java)
                    intent.putExtra("tab", 3)
                    startActivity(intent)
                }
                "Permission Management" -> {
                    if (!permissionManager.canManageUsers()) {
                        Toast.makeText(this@SetupActivity, "You don't have permission to manage permissions. Company Admin or Super Admin role required.", Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    val intent = Intent(this@SetupActivity, PermissionManagementActivity::class.java)
                    startActivity(intent)
                }
                "Data Backup" -> {
                    handleDataBackup()
                }
                "Data Restore" -> {
                    handleDataRestore()
                }
            }
        }
    }

    /**
     * Access is granted if any one of the three AccessManager checks returns true.
     */
    private fun canBackupOrRestore(): Boolean {
        return AccessManager.canManage(this)
            || AccessManager.isSystemAdmin(this)
            || AccessManager.canAdminManageOrg(this)
    }

    /**
     * The access check runs synchronously before any coroutine starts, so a denied user gets only
     * the toast.
     */
    private fun handleDataBackup() {
        if (!canBackupOrRestore()) {
            Toast.makeText(this, "Only an admin can create a data backup.", Toast.LENGTH_LONG).show()
            return
        }
        lifecycleScope.launch {
            try {
                Toast.makeText(this@SetupActivity, "Creating backup…", Toast.LENGTH_SHORT).show()
                // A fresh service is built for each backup and replaces the field. The dialog's
                // share button then uses the instance that created this file.
                dataBackupService = DataBackupService(this@SetupActivity, database)
                val backupFile = dataBackupService.createBackup()

                // A null file is how a failed backup is reported when no exception is thrown.
                if (backupFile != null) {
                    AlertDialog.Builder(this@SetupActivity)
                        .setTitle("Backup Ready")
                        .setMessage(
                            "Backup created:\n${backupFile.name}\n\nSaved on this device. " +
                                "Share it or save a copy so you can restore later."
                        )
                        .setPositiveButton("Share / Save") { _, _ ->
                            dataBackupService.shareBackupFile(backupFile)
                        }
                        .setNeutralButton("Save As…") { _, _ ->
                            pendingExportBackup = backupFile
                            // pendingExportBackup was set just before this call so the result
                            // callback can find the file. The backup's own name is offered as the
                            // default file name.
                            saveBackupLauncher.launch(backupFile.name)
                        }
                        .setNegativeButton("Done", null)
                        .show()
                } else {
                    Toast.makeText(this@SetupActivity, "Failed to create backup. Please try again.", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                Timber.e(e, "Error during backup: ${e.message}")
                Toast.makeText(this@SetupActivity, "Error creating backup: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun handleDataRestore() {
        if (!canBackupOrRestore()) {
            Toast.makeText(this, "Only an admin can restore data.", Toast.LENGTH_LONG).show()
            return
        }
        // The try covers only building the service and showing the chooser. Failures inside a
        // later restore run are handled in performRestore.
        try {
            dataRestoreService = DataRestoreService(this, database)
            dataRestoreService.showRestoreChooser(
                onFileSelected = { backupFile -> confirmAndRestoreFromFile(backupFile) },
                onBrowseFiles = {
                    try {
                        // If launching with the zip MIME type throws, the picker is launched again
                        // accepting any type.
                        filePickerLauncher.launch("application/zip")
                    } catch (_: Exception) {
                        filePickerLauncher.launch("*/*")
                    }
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "Error selecting restore file: ${e.message}")
            Toast.makeText(this, "Error selecting backup file: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The restore only starts when the user taps "Restore". "Cancel" closes the dialog and does
     * nothing else.
     */
    private fun confirmAndRestoreFromFile(backupFile: File) {
        AlertDialog.Builder(this)
            .setTitle("Confirm Data Restore")
            .setMessage(
                "Replace all current data with:\n${backupFile.name}\n\nThis cannot be undone. The app will restart after restore."
            )
            .setPositiveButton("Restore") { _, _ ->
                lifecycleScope.launch {
                    // Uses whichever dataRestoreService the field holds when the button is tapped,
                    // normally the one built in handleDataRestore.
                    performRestore {
                        dataRestoreService.restoreFromBackup(backupFile)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun confirmAndRestoreFromUri(uri: Uri) {
        AlertDialog.Builder(this)
            .setTitle("Confirm Data Restore")
            .setMessage(
                "Replace all current data with the selected backup file?\n\n" +
                    "This cannot be undone. The app will restart after restore."
            )
            .setPositiveButton("Restore") { _, _ ->
                lifecycleScope.launch {
                    performRestore {
                        dataRestoreService.restoreFromBackupUri(uri)
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The block returns true on success. On success the database handle is fetched again and both
     * services are rebuilt on it before the restart prompt. The prompt cannot be cancelled, so
     * back presses and outside taps do not dismiss it.
     */
    private suspend fun performRestore(block: suspend () -> Boolean) {
        try {
            Toast.makeText(this, "Restoring data…", Toast.LENGTH_SHORT).show()
            val success = block()
            if (success) {
                database = AppDatabase.getDatabase(this)
                dataBackupService = DataBackupService(this, database)
                dataRestoreService = DataRestoreService(this, database)
                AlertDialog.Builder(this)
                    .setTitle("Data Restored")
                    .setMessage("Backup restored successfully. The app will restart now.")
                    .setPositiveButton("Restart") { _, _ -> restartApp() }
                    .setCancelable(false)
                    .show()
            } else {
                // A false result only shows this toast. No restart happens and the current data
                // handles stay in place.
                Toast.makeText(
                    this,
                    "Failed to restore. Use a Needs POS backup ZIP (needs_backup_*.zip).",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error during restore: ${e.message}")
            Toast.makeText(this, "Error restoring data: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * If the package has no launch intent, nothing is started, but the activities are still
     * finished and the process is still killed.
     */
    private fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent?.let { startActivity(it) }
        // finishAffinity closes this task's activities. The process kill then ends the app, so the
        // next launch begins from a new process.
        finishAffinity()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * The four counts are read one after another. The views are updated only after all four reads
     * succeed, so any exception leaves every count unchanged and shows a short toast.
     */
    private fun loadStatistics() {
        lifecycleScope.launch {
            try {
                val companyCount = database.companyDao().getActiveCompanyCount()
                val shopCount = database.shopDao().getActiveShopCount()
                val userCount = database.userDao().getUserCount()
                val roleCount = database.roleDao().getRoleCount()
                
                binding.tvCompanyCount.text = companyCount.toString()
                binding.tvShopCount.text = shopCount.toString()
                binding.tvUserCount.text = userCount.toString()
                binding.tvRoleCount.text = roleCount.toString()
            } catch (e: Exception) {
                Timber.e(e, "Error loading statistics: ${e.message}")
                Toast.makeText(this@SetupActivity, "Error loading statistics: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Replaces whatever is in fragment_container and adds the transaction to the back stack, so a
     * back press restores the previous fragment.
     */
    fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
    /**
     * Returning false means no options menu is shown for this activity.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }
}
