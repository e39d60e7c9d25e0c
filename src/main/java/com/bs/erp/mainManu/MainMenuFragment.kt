/*
 * Shows the app's main menu as a grid fed by MenuViewModel's live list, and routes each tapped
 * item by its id to a data sync, sign-out, a screen in PosMainActivity or the local market screen.
 * Each tap first passes a subscription gate, then a module-access check, before the id-based
 * dispatch runs. The isSyncing flag and the alertDialog reference are shared by the sync callback,
 * the progress dialog helpers, the error dialog and onDestroyView. Errors posted by MyWorker are
 * observed, shown as a dialog, then cleared.
 */
package com.bs.erp.mainManu

import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.common.DialogManager
import com.bs.erp.common.ExitSyncGuard
import com.bs.erp.common.FetchAllData
import com.bs.erp.common.MyWorker
import com.bs.erp.common.User
import com.bs.erp.common.Utils
import com.bs.erp.databinding.ContentMainMenuBinding
import com.bs.erp.databinding.FragmentMainMenuBinding
import com.bs.erp.localmarket.LocalMarketActivity
import com.bs.erp.mainManu.adapter.MainMenuGridViewAdapter
import com.bs.erp.mainManu.model.entities.MainMenu
import com.bs.erp.mainManu.model.repo.MenuViewModel
import com.bs.erp.pos.presentation.view.PosMainActivity
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity

import timber.log.Timber

class MainMenuFragment : Fragment() {
    private lateinit var menuViewModel: MenuViewModel
    private var menuAdapter: MainMenuGridViewAdapter? = null
    private lateinit var binding: ContentMainMenuBinding
    private lateinit var bindingRoot: FragmentMainMenuBinding
    /**
     * True from the moment a sync starts until FetchAllData calls back, so repeated taps on the
     * sync item are ignored in between.
     */
    private var isSyncing = false
    /**
     * The progress dialog currently on screen, or null when none is; the show and dismiss helpers
     * keep this in step.
     */
    private var alertDialog: AlertDialog? = null

    private val user: User by lazy { User.getInstance(MyApp.getAppContext() as Application) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRoot = FragmentMainMenuBinding.inflate(inflater, container, false)
        // The grid lives in the nested content binding, while the toolbar belongs to the root
        // binding, so both references are kept.
        binding = bindingRoot.contentMain
        return bindingRoot.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initToolbar()
        fetchServerTime()
        MyWorker.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                Timber.e("Received error from MyWorker in MainMenuFragment: $errorMessage")
                showErrorDialog(errorMessage)
                // Posting null clears the shared value, so the same error is not shown again when
                // a new view registers an observer and receives the latest value.
                MyWorker.errorMessage.postValue(null)
            }
        }
    }

    private fun init() {
        menuAdapter = MainMenuGridViewAdapter { menuAction(it) }
        binding.recycler.adapter = menuAdapter
        menuViewModel = ViewModelProvider(this).get(MenuViewModel::class.java)
        menuViewModel.getAllMenus().observe(viewLifecycleOwner) { menuList ->
            menuAdapter?.setMenus(menuList)
        }
    }

    /**
     * Checks run in a fixed order: the subscription gate, then the module-role check (skipped for
     * ids 200 and 0), then the dispatch on id. Any failed check shows its own dialog and stops the
     * tap.
     */
    private fun menuAction(it: MainMenu) {
        if (!passesSubscriptionGate(it)) return

        // 200 = sign out, 0 = home/sync
        if (it.id != 200 && it.id != 0) {
            // For example, id 64 maps to "INVENTORY"; if the role lacks that module the access
            // dialog appears and no screen opens. Ids with no mapping pass straight through.
            val requiredModule = requiredModuleForMenu(it.id)
            if (requiredModule != null && !AccessManager.hasModuleAccess(requireContext(), requiredModule)) {
                DialogManager.build(requireContext())
                    .setTitle("Access Restricted")
                    .setContent("Your role (${AccessManager.roleName(requireContext()) ?: "current"}) does not have permission to use this feature. Please contact your administrator.")
                    .setPositiveTitle("OK")
                    .show { }
                return
            }
        }
        when (it.id) {
            0 -> {
                if (isSyncing) {
                    Timber.d("Sync already in progress, ignoring request")
                    return
                }
                if (!Utils.isConnectedToInternet(requireContext())) {
                    Timber.d("No internet connection in MainMenuFragment")
                    DialogManager.build(requireContext())
                        .setTitle("No Internet Connection")
                        .setContent("Please connect to the internet and try again.")
                        .setPositiveTitle("OK")
                        .setCancelable(false)
                        .show { }
                    return
                }
                // The flag and the dialog are set before the request starts, so a second tap
                // during the request hits the guard above.
                isSyncing = true
                showProgressDialog()
                FetchAllData.start(
                    requireContext()
                ) { status, errorMessage ->
                    dismissProgressDialog()
                    isSyncing = false
                    if (!isAdded) return@start
                    if (status == "Success") {
                        // Re-pushes the list the view model already holds into the adapter; no new
                        // query is made here.
                        menuViewModel.getAllMenus().value?.let { menuAdapter?.setMenus(it) }
                        Utils.showToast(requireContext(),  "Data synced successfully")
                    } else {
                        Timber.e("Sync failed with error: $errorMessage")
                        showErrorDialog(errorMessage ?: "An error occurred during data sync")
                    }
                }
            }
            200 -> {
                val activity = requireActivity()
                ExitSyncGuard.confirm(activity, actionNoun = "logout & exit", confirmButton = "Logout") {
                    user.clearUserDetails()
                    // Runs only after the user confirms. Stored user details are cleared first,
                    // then all app data is wiped through ActivityManager, which also ends the app.
                    activity.getSystemService(ActivityManager::class.java).clearApplicationUserData()
                }
            }
            // Ids 63 to 66 all open PosMainActivity, and the "fragment" extra names which screen
            // it should show.
            64 -> {
                val intent = Intent(requireContext(), PosMainActivity::class.java)
                intent.putExtra("fragment", "categoryManagementFragment")
                startActivity(intent)
            }
            63 -> {
                val intent = Intent(requireContext(), PosMainActivity::class.java)
                intent.putExtra("fragment", "brandManagementFragment")
                startActivity(intent)
            }
            65 -> {
                val intent = Intent(requireContext(), PosMainActivity::class.java)
                intent.putExtra("fragment", "financialStatementFragment")
                startActivity(intent)
            }
            66 -> {
                val intent = Intent(requireContext(), PosMainActivity::class.java)
                intent.putExtra("fragment", "stockReportFragment")
                startActivity(intent)
            }
            7 -> {
                val intent = Intent(requireContext(), LocalMarketActivity::class.java)
                startActivity(intent)
            }
            else -> {
                // Ids without their own branch open the local market only when the title contains
                // "Local Market" in any case; otherwise the tap does nothing.
                if (it.title?.contains("Local Market", ignoreCase = true) == true) {
                    val intent = Intent(requireContext(), LocalMarketActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Returns false after it has already shown a page or dialog, so the caller only needs to stop.
     * Id 200 always passes, so sign-out is never blocked by billing.
     */
    private fun passesSubscriptionGate(menu: MainMenu): Boolean {
        if (menu.id == 200) return true
        if (SubscriptionManager.requiresActiveSubscriptionGate(menu.id)) {
            if (!SubscriptionManager.hasActiveSubscription(requireContext())) {
                // With no active subscription, the user is sent to the subscription form unless a
                // parent account covers them; in that case a dialog names the billing owner and
                // its subscribe action does nothing.
                if (AccessManager.needsOwnSubscription(requireContext())) {
                    openSubscriptionPage()
                } else if (AccessManager.isCoveredByParent(requireContext())) {
                    val owner = AccessManager.billingOwnerName(requireContext()) ?: "your account owner"
                    SubscriptionManager.showSubscriptionDialog(requireContext(),
                        "The M ERP module needs an active subscription. Your access is managed by $owner — please ask them to subscribe or upgrade the plan.",
                        onSubscribeClick = {})
                } else {
                    openSubscriptionPage()
                }
                return false
            }

            // An active subscription can still exclude this menu id at the current tier; the
            // denial text is built from both the id and the tier.
            if (!SubscriptionManager.isMenuAllowed(requireContext(), menu.id)) {
                val currentTier = AccessManager.subscriptionTier(requireContext())
                val message = SubscriptionManager.getAccessDeniedMessage(menu.id, currentTier)
                SubscriptionManager.showSubscriptionDialog(requireContext(), message)
                return false
            }
        }

        return true
    }

    /**
     * Menu ids that are not listed return null, which skips the role check entirely.
     */
    private fun requiredModuleForMenu(menuId: Int): String? = when (menuId) {
        29,
        32,
        46,
        59,
        60,
        63,
        64,
        66 -> "INVENTORY"

        11,
        47,
        49 -> "REPORTS"

        else -> null
    }

    private fun openSubscriptionPage() {
        try {
            val intent = Intent(requireContext(), SubscriptionFormActivity::class.java)
            // Missing user data falls back to a fixed country id and an empty email.
            intent.putExtra("country_id", user.get()?.contId ?: 62)
            intent.putExtra("user_email", user.get()?.aempEmal ?: "")
            startActivity(intent)
        } catch (e: Exception) {
            Timber.e("Error opening subscription page: ${e.message}")
            SubscriptionManager.showSubscriptionDialog(requireContext(),
                "An active subscription is required to use this feature.")
        }
    }

    private fun initToolbar() {
        val toolbar = bindingRoot.toolbar
        // The title shows the user's contId, or "Unknown" when no user is stored, followed by
        // fixed text.
        toolbar.title = "${user.get()?.contId ?: "Unknown"} 2.0.1"
        bindingRoot.toolbar.setNavigationIcon(R.drawable.ic_sku)
        bindingRoot.toolbar.setNavigationOnClickListener {
            // The drawer is looked up in the host activity's layout, not in this fragment's view.
            val drawerLayout = requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)
            drawerLayout.open()
        }
        bindingRoot.toolbar.inflateMenu(R.menu.main)
    }

    private fun fetchServerTime() {
        Utils.isConnectedToInternet(requireContext())
    }

    private fun showProgressDialog() {
        // A new dialog is built only when none is showing, so overlapping calls never stack two
        // progress dialogs.
        if (alertDialog == null || alertDialog?.isShowing == false) {
            val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            val inflater = layoutInflater
            builder.setView(inflater.inflate(R.layout.progress_dialog, null))
            builder.setCancelable(false)
            alertDialog = builder.create()
            alertDialog?.show()
            Timber.d("Showing progress dialog in MainMenuFragment")
        }
    }

    private fun dismissProgressDialog() {
        if (alertDialog != null && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
            Timber.d("Dismissing progress dialog in MainMenuFragment")
        }
        // The reference is always dropped, so the next show builds a fresh dialog.
        alertDialog = null
    }

    private fun showErrorDialog(errorMessage: String) {
        // Any progress dialog is closed first, because this can run from the MyWorker observer
        // while a sync is still shown.
        dismissProgressDialog()
        // A case-insensitive match on "Invalid App Version" changes the button to "Update App".
        // Choice 1 then opens the store listing for this package.
        val isVersionError = errorMessage.contains("Invalid App Version", ignoreCase = true)
        DialogManager.build(requireContext())
            .setTitle("Sync Error")
            .setContent(errorMessage)
            .setPositiveTitle(if (isVersionError) "Update App" else "OK")
            .setCancelable(false)
            .show { choice ->
                if (choice == 1 && isVersionError) {
                    try {
                        Timber.d("Redirecting to Play Store for app update")
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireActivity().packageName}")))
                    } catch (ex: ActivityNotFoundException) {
                        Timber.e("Play Store not found, redirecting to web: ${ex.message}")
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")))
                    }
                }
                Timber.d("Error dialog dismissed in MainMenuFragment")
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a progress dialog that is still open when the view goes away, since its window
        // would otherwise outlive the view.
        dismissProgressDialog()
    }
}
