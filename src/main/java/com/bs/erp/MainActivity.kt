/*
 * Hosts the main screen of the app: a navigation drawer and toolbar, a startup check that first
 * refreshes setup data and then asks the server whether this build, subscription and country may
 * run, and manual sync actions. On create, the drawer is wired first. Then syncSetupThenValidate
 * runs FetchAllData and, from its callback, checkVersionAndSubscription, whose Retrofit reply goes
 * to handleVersionValidationResponse. That method saves the subscription level and, based on
 * forceStatus, either lets the user continue or shows a blocking dialog that updates, logs out,
 * subscribes or exits. The isSyncing flag and the single progressDialog field are shared by the
 * startup sync, the toolbar sync and the drawer sync, so only one of these runs at a time.
 */
package com.bs.erp

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.bs.erp.common.DrawerHeaderBinder
import com.bs.erp.common.ExitSyncGuard
import com.bs.erp.common.FetchAllData
import com.bs.erp.common.MyWorker
import com.bs.erp.common.PendingLocalSync
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.response.VersionValidationResponse
import com.bs.erp.common.utils.CountryDetectionDebugger
import com.bs.erp.common.utils.FullCountryIdentifierList
import com.bs.erp.common.utils.NetworkCountryDetector
import com.bs.erp.common.view.CountryIdentifierActivity
import com.bs.erp.databinding.ActivityMainBinding
import com.bs.erp.login.view.LoginActivity
import com.bs.erp.pos.service.AutoSetupService
import com.bs.erp.print.QrCodePrintActivity
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * On launch: syncs setup data, then validates app version and subscription.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Resolved on first access and built from the application context, so the same User object
     * serves every method here, including callbacks that run after a dialog closes.
     */
    private val user: User by lazy { User.getInstance(applicationContext) }
    /**
     * Assigned first thing in onCreate; onResume checks isInitialized before using it, and every
     * other method assumes it is set.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Set only in initNavigationDrawer; onSupportNavigateUp reads it, so the drawer must be
     * initialised before the user can press Up.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Shared guard for all three sync paths. While it is true, the toolbar sync and the drawer
     * unSyncData item do nothing, and startup goes straight to validation. It is reset by the
     * FetchAllData callback or, for the drawer path, when the worker finishes.
     */
    private var isSyncing = false
    /**
     * Holds at most one progress dialog; null means none is tracked. dismissProgressDialog always
     * sets it back to null so the next show builds a fresh dialog.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * The order of steps matters: the binding and toolbar must exist before initNavigationDrawer,
     * and the drawer must exist before validation dialogs or a header repaint can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        initNavigationDrawer()

        // Step 1: sync data (menu + shops/products/categories/brands) then validate version + subscription
        syncSetupThenValidate()

        // Print all countries
        FullCountryIdentifierList.printAllCountries()

        // Debug Bangladesh detection specifically
        lifecycleScope.launch {
            // Runs in sequence inside a coroutine bound to the activity lifecycle, so these calls
            // are cancelled if the activity is destroyed before they finish.
            CountryDetectionDebugger.debugBangladeshDetection(this@MainActivity)
            CountryDetectionDebugger.testCountryCodeMappings()
            CountryDetectionDebugger.showCurrentDetectionResults(this@MainActivity)
        }

        // Auto setup
        runAutoSetup()

        // Observe MyWorker error messages
        MyWorker.errorMessage.observe(this) { error ->
            error?.let {
                Timber.e("Received error from MyWorker: $it")
                // Posting null clears the shared LiveData, so the same error is not delivered
                // again to a later observer. The null that comes back to this observer is skipped
                // by the let.
                MyWorker.errorMessage.postValue(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repaint the currently logged-in user.
        if (this::binding.isInitialized) {
            // Uses the first drawer header view, the same one bound in initNavigationDrawer, so a
            // user change made on another screen shows when returning here.
            binding.navView.getHeaderView(0)?.let { DrawerHeaderBinder.bind(it, user) }
        }
    }

    private fun showProgressDialog() {
        // A new dialog is built only when none is showing, so repeated calls while one is visible
        // leave a single dialog. It cannot be cancelled, so only dismissProgressDialog removes it.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            val builder = AlertDialog.Builder(this)
            val view = layoutInflater.inflate(R.layout.progress_dialog, null)
            builder.setView(view)
            builder.setCancelable(false)
            progressDialog = builder.create()
            progressDialog?.show()
            Timber.d("Showing progress dialog in MainActivity")
        }
    }

    private fun dismissProgressDialog() {
        // Safe to call when nothing is showing; the field is cleared either way.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
            Timber.d("Dismissing progress dialog in MainActivity")
        }
        progressDialog = null
    }

    private fun showErrorDialog(message: String) {
        dismissProgressDialog()
        val isInvalidVersion = message.contains("Invalid App Version", ignoreCase = true)
        AlertDialog.Builder(this)
            .setTitle("Sync Error")
            .setMessage(message)
            .setPositiveButton(if (isInvalidVersion) "Update App" else "OK") { dialog, _ ->
                if (isInvalidVersion) {
                    try {
                        Timber.d("Redirecting to Play Store for app update")
                        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri())
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Timber.e("Play Store not found, redirecting to web: ${e.message}")
                        val playStoreUrl = "https://play.google.com/store/apps/details?id=$packageName"
                        startActivity(Intent(Intent.ACTION_VIEW, playStoreUrl.toUri()))
                    }
                }
                Timber.d("Error dialog dismissed in MainActivity")
                dialog.dismiss()
                finishAffinity()
            }
            .setCancelable(false)
            .show()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Returns true for the three handled items and defers any other item to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sync -> {
                syncData()
                true
            }

            R.id.action_country_list -> {
                // Open country identifier activity
                startActivity(Intent(this, CountryIdentifierActivity::class.java))
                true
            }

            R.id.action_logout -> {
                // The trailing block holds the logout steps handed to ExitSyncGuard.confirm.
                // Unlike the drawer logout, it does not call Utils.clearApp.
                ExitSyncGuard.confirm(
                    activity = this,
                    actionNoun = "logout",
                    confirmButton = "Logout"
                ) {
                    user.clearUserDetails()
                    FirebaseAuth.getInstance().signOut()
                    startActivity(Intent(this, LoginActivity::class.java).apply {
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // Back on the login screen cannot return to this activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Starts two independent jobs: FetchAllData and a MyWorker request. Whichever finishes first
     * dismisses the progress dialog. Only the FetchAllData callback resets isSyncing, so the
     * worker's progress does not affect the guard.
     */
    private fun syncData() {
        if (isSyncing) {
            Timber.d("Sync already in progress, ignoring request")
            return
        }
        if (!Utils.isConnectedToInternet(this)) {
            Timber.d("No internet connection in syncData")
            showNoNetworkAlert()
            return
        }

        isSyncing = true
        showProgressDialog()

        FetchAllData.start(this) { status, message ->
            dismissProgressDialog()
            isSyncing = false
            // Only the exact string "Success" counts as success; any other status is only logged,
            // and the user sees no message.
            if (status == "Success") {
                Timber.d("Sync successful in MainActivity")
                Toast.makeText(this, "Data synced successfully", Toast.LENGTH_SHORT).show()
            } else {
                Timber.e("Sync failed with error: $message")
            }
        }

        // With a CONNECTED constraint, WorkManager holds the request until a network is available,
        // even if the connection drops after the check above.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<MyWorker>()
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(this).enqueue(workRequest)

        val workInfoLiveData = WorkManager.getInstance(this).getWorkInfoByIdLiveData(workRequest.id)
        // The observer is bound to this activity's lifecycle and stops when it is destroyed.
        // Non-finished states such as ENQUEUED or RUNNING are ignored.
        workInfoLiveData.observe(this) { workInfo ->
            if (workInfo != null && workInfo.state.isFinished) {
                dismissProgressDialog()
                Timber.d("WorkManager task finished in MainActivity")
            }
        }
    }

    private fun showNoNetworkAlert() {
        // Closes any progress dialog first, so the alert is not stacked on top of a spinner.
        dismissProgressDialog()
        AlertDialog.Builder(this)
            .setTitle("No Internet Connection")
            .setMessage("Please connect to the internet and try again.")
            .setPositiveButton("OK") { dialog, _ ->
                Timber.d("No network dialog dismissed in MainActivity")
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The four ids given to AppBarConfiguration are treated as top-level destinations: on them the
     * toolbar shows the drawer toggle instead of an Up arrow. The fallback listener returns false,
     * so onSupportNavigateUp falls through to super when the nav controller cannot go up.
     */
    fun initNavigationDrawer() {
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_main)

        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_slideshow,
                R.id.menu_unSyncData,
                R.id.menu_logout
            )
        )
            .setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener { false }
            .build()

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // The double-bang throws if the layout defines no header view at index 0.
        DrawerHeaderBinder.bind(navView.getHeaderView(0)!!, user)

        // This label is a fixed string; the version number sent to the server is a separate
        // literal in checkVersionAndSubscription.
        binding.tvVersion.text = "v2.0.1 (210)"

        // Set up navigation item selection listener
        navView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_home -> {
                    navController.navigate(R.id.nav_home)
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                R.id.menu_profile -> {
                    navController.navigate(R.id.nav_slideshow)
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                R.id.nav_gallery -> {
                    navController.navigate(R.id.nav_gallery)
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                // The drawer closes right away, before the user answers the confirmation. This
                // logout also calls Utils.clearApp, which the toolbar logout does not.
                R.id.menu_logout -> {
                    ExitSyncGuard.confirm(
                        activity = this,
                        actionNoun = "logout & exit",
                        confirmButton = "Logout"
                    ) {
                        user.clearUserDetails()
                        FirebaseAuth.getInstance().signOut()
                        Utils.clearApp(this)
                        startActivity(Intent(this, LoginActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        })
                        finish()
                    }
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                // Only the MyWorker request runs here, with no FetchAllData. The guard is reset
                // when the worker reaches a finished state, whether it succeeded, failed or was
                // cancelled.
                R.id.menu_unSyncData -> {
                    if (isSyncing) {
                        Timber.d("Sync already in progress, ignoring unSyncData request")
                        return@setNavigationItemSelectedListener true
                    }

                    if (!Utils.isConnectedToInternet(this)) {
                        Timber.d("No internet connection for unSyncData")
                        showNoNetworkAlert()
                        return@setNavigationItemSelectedListener true
                    }

                    isSyncing = true
                    showProgressDialog()

                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()

                    val workRequest = OneTimeWorkRequestBuilder<MyWorker>()
                        .setConstraints(constraints)
                        .build()

                    WorkManager.getInstance(this).enqueue(workRequest)

                    val workInfoLiveData =
                        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workRequest.id)
                    workInfoLiveData.observe(this) { workInfo ->
                        if (workInfo != null && workInfo.state.isFinished) {
                            dismissProgressDialog()
                            isSyncing = false
                            Timber.d("WorkManager task for unSyncData finished")
                        }
                    }
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                R.id.menu_qrcode -> {
                    startActivity(Intent(this, QrCodePrintActivity::class.java))
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
            }
            true
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // At a top-level destination, navigateUp opens the drawer; elsewhere it pops the back
        // stack. If it returns false, the default activity handling runs.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Runs the automatic setup and logs whether every step succeeded.
     */
    private fun runAutoSetup() {
        // The service result is only logged, and a thrown exception is caught and logged, so a
        // failed auto setup never stops the screen or shows a dialog.
        lifecycleScope.launch {
            try {
                val autoSetupService = AutoSetupService(this@MainActivity)
                val allSucceeded = autoSetupService.runAutoSetup()
                
                if (allSucceeded) {
                    Timber.d("Auto setup completed successfully")
                } else {
                    Timber.e("Auto setup completed with some failures")
                }
            } catch (e: Exception) {
                Timber.e(e, "Error during auto setup: ${e.message}")
            }
        }
    }
    
    /**
     * Sync setup data before version validation.
     */
    private fun syncSetupThenValidate() {
        // Each branch ends with exactly one call to checkVersionAndSubscription: at once when
        // offline or already syncing, otherwise from the FetchAllData callback, whatever status
        // that callback reports.
        if (!Utils.isConnectedToInternet(this)) {
            Timber.d("No internet - skipping setup sync, running validation only")
            checkVersionAndSubscription()
            return
        }
        if (isSyncing) {
            Timber.d("Setup sync already in progress, running validation only")
            checkVersionAndSubscription()
            return
        }

        isSyncing = true
        // The flag is set before the fetch starts, so a toolbar sync tapped during startup is
        // ignored until this callback clears it.
        FetchAllData.start(this) { status, message ->
            isSyncing = false
            if (status == "Success") {
                Timber.d("Setup data synced (menu + shops/products/categories/brands)")
            } else {
                Timber.e("Setup sync issue: $message")
            }
            checkVersionAndSubscription()
        }
    }

    /**
     * Checks version and subscription validation on app load
     */
    private fun checkVersionAndSubscription() {
        // Skip if no internet
        if (!Utils.isConnectedToInternet(this)) {
            Timber.d("No internet connection for version validation")
            return
        }
        
        // Without a stored user, the method returns silently: no request is made and no dialog is
        // shown.
        val userData = user.get()
        if (userData == null) {
            Timber.e("User data is null, cannot validate version")
            return
        }
        
        val email = userData.aempEmal
        val userCountryId = userData.contId
        // Sent to the server as version_code; the server's forceStatus reply decides whether this
        // build may run.
        val versionCode = 210
        
        lifecycleScope.launch {
            try {
                // Detect country from network.
                val (networkCountryId, networkCountryName) =
                    NetworkCountryDetector.getCountryInfoFromNetwork(this@MainActivity)
                Timber.d("Checking version and subscription: email=$email, networkCountryId=$networkCountryId, networkCountryName=$networkCountryName, userCountryId=$userCountryId, versionCode=$versionCode")
                
                // Fall back to country id 62 when the network country is unknown.
                val currentCountryId = networkCountryId ?: 62
                Timber.d("API Parameters: country_id=$userCountryId, countryidentity=$currentCountryId, email=$email, version_code=$versionCode")
                
                val apiInterface = ApiInterface.create(0)
                // country_id comes from the user profile, countryidentity from the network detection.
                val call = apiInterface.checkVersionAndSubscription(userCountryId, currentCountryId, email, versionCode)
                // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure
                // on the main thread, which is why they can show dialogs directly.
                call.enqueue(object : Callback<VersionValidationResponse> {
                    override fun onResponse(
                        call: Call<VersionValidationResponse>,
                        response: Response<VersionValidationResponse>
                    ) {
                        // body() is null for a non-2xx reply. In that case the error body is read,
                        // which consumes its stream, and parsed as the same response type. A parse
                        // failure yields null, so that path falls through to the status-code
                        // checks below.
                        val body = response.body() ?: run {
                            // Try parsing the error body
                            response.errorBody()?.let { errorBody ->
                                try { Gson().fromJson(errorBody.string(), VersionValidationResponse::class.java) }
                                catch (e: Exception) { null }
                            }
                        }
                        if (body != null) {
                            handleVersionValidationResponse(body)
                        } else if (response.code() == 403) {
                            handleVersionValidationResponse(
                                VersionValidationResponse(
                                    success = false,
                                    forceStatus = 1,
                                    subscription = 0,
                                    countryAllow = 1,
                                    message = "Invalid App Version. Please sync your data, then update from the Google Play Store."
                                )
                            )
                        } else {
                            Timber.e("Version validation API failed: ${response.code()} - ${response.message()}")
                            // No dialog is shown once the activity is finishing or destroyed,
                            // because building one would need a live window.
                            if (isFinishing || isDestroyed) return
                            showVersionValidationError("Failed to validate app version")
                        }
                    }
                    
                    override fun onFailure(call: Call<VersionValidationResponse>, t: Throwable) {
                        if (isFinishing || isDestroyed) return
                        Timber.e(t, "Version validation API error: ${t.message}")
                        showVersionValidationError("Network error while validating app version")
                    }
                })
            } catch (e: Exception) {
                Timber.e(e, "Error in version validation: ${e.message}")
                showVersionValidationError("Error during version validation")
            }
        }
    }
    
    /**
     * Handles version validation response
     */
    fun handleVersionValidationResponse(response: VersionValidationResponse) {
        // Public entry point for a parsed validation reply; it may be called after the screen is
        // gone, so it saves first and checks the activity state afterwards.
        Timber.d("Version validation response: success=${response.success}, force_status=${response.forceStatus}, subscription=${response.subscription}, countryAllow=${response.countryAllow}, message=${response.message}")
        
        // Save subscription value
        // Clamp subscription value to valid range (0-4)
        val subscriptionValue = response.subscription.coerceIn(0, 4)
        SubscriptionManager.setSubscriptionValue(this, subscriptionValue)
        Timber.d("Subscription value saved: $subscriptionValue (${if (subscriptionValue == 0) "No active subscription" else SubscriptionManager.getSubscriptionName(subscriptionValue)})")
        // A reply that comes after the screen has gone still saves the subscription, but shows no dialog.
        if (isFinishing || isDestroyed) return
        
        // Cases 1 to 4 each open a non-cancellable dialog. Case 99 blocks only when the country is
        // not allowed. Any other value, 0 included, opens the validation error dialog, which
        // closes the app.
        when (response.forceStatus) {
            1 -> {
                // Force 1: App is invalid (old version) - Force update
                Timber.e("App version is invalid - force update required")
                showForceUpdateDialog(response.message)
            }
            2 -> {
                // Force 2: Force logout - Clear all data
                Timber.e("Force logout - clear all data")
                showForceLogoutDialog(response.message)
            }
            3 -> {
                // Force 3: Force subscription required
                Timber.e("Force subscription required")
                showSubscriptionRequiredDialog(response.message)
            }
            4 -> {
                // Force 4: Maintenance mode
                Timber.e("App is under maintenance")
                showMaintenanceDialog(response.message)
            }
            99 -> {
                // Force 99: All checks passed - App ready (no forced validation)
                if (response.countryAllow == 1) {
                    // Country is allowed - proceed normally
                    if (response.subscription < 1) {
                        Timber.d("No active subscription - menu access will be gated per-module")
                    } else {
                        Timber.d("All checks passed - app ready with subscription: ${response.subscription}")
                    }
                } else {
                    // Country not supported
                    Timber.e("Country not supported")
                    showCountryNotSupportedDialog(response.message)
                }
            }
            else -> {
                Timber.e("Unknown force_status: ${response.forceStatus}")
                showVersionValidationError("Unknown validation status: ${response.forceStatus}")
            }
        }
    }
    
    /**
     * Handles subscription or country-related issues
     */
    private fun handleSubscriptionOrCountryIssue(response: VersionValidationResponse) {
        // Subscription must be within 1..4
        if (response.subscription == 0 || response.subscription !in 1..4) {
            Timber.e("Subscription required or invalid: ${response.subscription}")
            showSubscriptionRequiredDialog(response.message)
            return
        }
        
        // Check country_allow
        if (response.countryAllow == 0) {
            Timber.e("Country not supported")
            showCountryNotSupportedDialog(response.message)
            return
        }
        
        Timber.d("Version and subscription validation successful with subscription: ${response.subscription}")
    }
    
    // ==================== DIALOGS ====================
    
    /** Force update: if local data is not fully synced, the user must sync first so sales go to the server. */
    private fun showForceUpdateDialog(message: String) {
        // Counting reads local data, so it runs on the IO dispatcher. If counting fails, a default
        // Status is used instead, and its isClean() decides whether the sync step is offered.
        val status = try {
            kotlinx.coroutines.runBlocking(Dispatchers.IO) { PendingLocalSync.count(this@MainActivity) }
        } catch (e: Exception) {
            PendingLocalSync.Status()
        }
        if (status.isClean()) {
            showMustUpdateNowDialog(message)
            return
        }
        AlertDialog.Builder(this)
            .setTitle("New version available")
            .setMessage(
                "$message\n\n" +
                    "Before updating, sync your data so sales are not lost.\n\n" +
                    "${status.summaryMessage()}\n\n" +
                    "Tap \"Sync now\" to upload sales and refresh from server. When everything is synced, you will be asked to update."
            )
            .setCancelable(false)
            .setPositiveButton("Sync now") { _, _ ->
                runForceUpdateSync(message)
            }
            .setNegativeButton("Exit") { _, _ ->
                finishAffinity()
            }
            .show()
    }

    /**
     * While offline, it shows a toast and re-opens the force-update dialog, so the user stays in
     * this loop until a connection exists.
     */
    private fun runForceUpdateSync(serverMessage: String) {
        if (!Utils.isConnectedToInternet(this)) {
            Toast.makeText(this, "Please connect to the internet and try again.", Toast.LENGTH_LONG).show()
            showForceUpdateDialog(serverMessage)
            return
        }
        showProgressDialog()
        lifecycleScope.launch {
            // Only the second element of the pair, the status after syncing, is used to decide the
            // next step.
            val (_, after) = withContext(Dispatchers.IO) {
                PendingLocalSync.syncAll(this@MainActivity)
            }
            dismissProgressDialog()
            // When data is still pending, "Sync again" calls this method again, so the user can
            // retry as often as needed, but can only update once the status is clean.
            if (after.isClean()) {
                Toast.makeText(this@MainActivity, "All data synced. Please update the app now.", Toast.LENGTH_LONG).show()
                showMustUpdateNowDialog(serverMessage)
            } else {
                AlertDialog.Builder(this@MainActivity)
                    .setTitle("Sync incomplete")
                    .setMessage(
                        "${after.summaryMessage()}\n\n" +
                        "Please try Sync again. You can update only after all local data is on the server."
                    )
                    .setCancelable(false)
                    .setPositiveButton("Sync again") { _, _ -> runForceUpdateSync(serverMessage) }
                    .setNegativeButton("Exit") { _, _ -> finishAffinity() }
                    .show()
            }
        }
    }

    /**
     * Only reached once local data reports clean, from either the force-update check or the sync
     * loop.
     */
    private fun showMustUpdateNowDialog(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Update required")
            .setMessage(
                "$message\n\n" +
                    "Local data is synced.\n" +
                    "You must install the new version to continue."
            )
            .setCancelable(false)
            .setPositiveButton("Update now") { _, _ ->
                openAppStore("")
                finishAffinity()
            }
            .setNegativeButton("Exit") { _, _ -> finishAffinity() }
            .show()
    }
    
    /**
     * Subscription required dialog
     */
    private fun showSubscriptionRequiredDialog(message: String?) {
        // Both buttons leave this screen: "Subscribe Now" opens the subscription form and finishes
        // this activity, and "Exit" closes the task.
        AlertDialog.Builder(this)
            .setTitle("Subscription Required")
            .setMessage("$message\n\nYou need an active subscription to use this app.")
            .setCancelable(false)
            .setPositiveButton("Subscribe Now") { _, _ ->
                // Redirect to subscription page
                redirectToSubscriptionPage()
            }
            .setNegativeButton("Exit") { _, _ ->
                finishAffinity()
            }
            .setOnCancelListener {
                // If user cancels, redirect to subscription page
                redirectToSubscriptionPage()
            }
            .show()
    }
    
    /**
     * The only button ends the app; there is no way to continue from this dialog.
     */
    private fun showCountryNotSupportedDialog(message: String?) {
        AlertDialog.Builder(this)
            .setTitle("Country Not Supported")
            .setMessage("$message\n\nThis app is not available in your country.")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                finishAffinity()
            }
            .show()
    }
    
    /**
     * Clears the stored user and the Firebase session, then opens login on a cleared task. Unlike
     * the drawer logout, Utils.clearApp is not called.
     */
    private fun showForceLogoutDialog(message: String?) {
        AlertDialog.Builder(this)
            .setTitle("Session Expired")
            .setMessage("$message\n\nPlease login again.")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                // Clear all data and logout
                user.clearUserDetails()
                FirebaseAuth.getInstance().signOut()
                // Redirect to login
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                finish()
            }
            .show()
    }
    
    /**
     * Closes the app on OK; the check runs again on the next launch.
     */
    private fun showMaintenanceDialog(message: String?) {
        AlertDialog.Builder(this)
            .setTitle("Under Maintenance")
            .setMessage("$message\n\nThe app is currently under maintenance. Please try again later.")
            .setCancelable(false)
            .setPositiveButton("OK") { _, _ ->
                finishAffinity()
            }
            .show()
    }

    /**
     * Every way this dialog can close ends the app: the OK button, the dismiss listener that any
     * dismissal triggers, the cancel listener, and the Back key handled by the key listener.
     */
    fun showVersionValidationError(message: String) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle("Validation Error")
            .setMessage(message)
            .setCancelable(false)  // Prevent canceling from outside tap
            .create()

        // Disable back button/device-level cancel
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.setOnCancelListener {
            finishAffinity() // Close all activities if dialog is canceled
        }

        alertDialog.setOnDismissListener {
            finishAffinity()
        }

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
            finishAffinity()
        }

        alertDialog.show()

        // Back button closes the app
        alertDialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishAffinity()
                true
            } else {
                false
            }
        }
    }

    /**
     * Opens app store for update
     */
    private fun openAppStore(updateUrl: String) {
        // A non-empty URL is opened as given; an empty one uses the market link for this package.
        // If no app can handle the market link, the web store page opens instead.
        try {
            if (updateUrl.isNotEmpty()) {
                // Open provided URL
                startActivity(Intent(Intent.ACTION_VIEW, updateUrl.toUri()))
            } else {
                // Open Play Store
                startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()))
            }
        } catch (e: ActivityNotFoundException) {
            // Fallback to web
            Timber.e("App store not found, opening web browser")
            startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$packageName".toUri()))
        }
    }
    
    /**
     * Redirect to subscription page
     */
    private fun redirectToSubscriptionPage() {
        try {
            // The activity finishes after launching the form, so Back from the form does not come
            // here; if anything throws, the whole task is closed instead.
            val intent = Intent(this, SubscriptionFormActivity::class.java)
            // Pass country_id and email to subscription form
            val userData = user.get()
            // When no user is stored, the form receives 62 as country_id and an empty email.
            intent.putExtra("country_id", userData?.contId ?: 62)
            intent.putExtra("user_email", user.get()?.aempEmal ?: "")
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            Timber.e("Error opening subscription form: ${e.message}")
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog still showing before the window is gone, then asks
        // FetchAllData to release its own dialog.
        dismissProgressDialog()
        FetchAllData.cleanupDialog()
    }
}
