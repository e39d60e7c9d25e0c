/*
 * Builds the point-of-sale home screen, a three-column grid of dashboard tiles that each open a
 * screen or activity. onCreateView inflates the layout and creates the database-backed services,
 * and onViewCreated relies on them. onViewCreated starts a background data migration and then
 * builds the tile list. Most tile actions are wrapped in a subscription check that runs on each
 * tap. A view-scoped coroutine then checks the stored session user, filters the tiles by web
 * menu-access data or by local role permissions, and binds the survivors to the RecyclerView.
 */
package com.bs.erp.pos.presentation.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.MenuAccess
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentPosHomeBinding
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.repository.UserWithRolesAndPermissions
import com.bs.erp.pos.presentation.adapter.DashboardAdapter
import com.bs.erp.pos.presentation.adapter.DashboardItem
import com.bs.erp.pos.service.DataMigrationService
import com.bs.erp.pos.service.InitialSetupService
import com.bs.erp.pos.setup.SetupActivity
import com.bs.erp.pos.ui.journal.JournalEntryListActivity
import com.bs.erp.pos.util.PermissionChecker
import com.bs.erp.print.QrCodePrintActivity
import com.bs.erp.subscription.SubscriptionManager
import com.bs.erp.subscription.view.SubscriptionFormActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * State is tied to the view lifecycle. The binding and the lateinit services exist only from
 * onCreateView onward, and the binding is cleared again in onDestroyView.
 */
class PosHomeFragment : Fragment() {

    /**
     * Holds the view binding. It is non-null only between onCreateView and onDestroyView, so it
     * can be released without leaking the view tree.
     */
    private var _binding: FragmentPosHomeBinding? = null
    /**
     * Non-null accessor for the binding. Reading it before onCreateView or after onDestroyView
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created on first access with the application context, so it does not hold the fragment's
     * context. In the shown code it is read only when requireSubscription redirects to the
     * subscription form.
     */
    private val user: User by lazy { User.getInstance(MyApp.appContext) }

    /**
     * The lateinit fields are assigned in onCreateView. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: AppDatabase
    private lateinit var initialSetupService: InitialSetupService
    private lateinit var dataMigrationService: DataMigrationService

    /**
     * Re-reads the "auth" preferences on every access instead of caching the value. It returns -1
     * when no user id is stored, and setupRecyclerView treats that as an invalid session.
     * requireContext() throws if the fragment is detached.
     */
    private val currentUserId: Long
        get() {
            val appContext = requireContext()
            val sharedPref = appContext.getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
            return sharedPref.getLong("current_user_id", -1)
        }
    /**
     * Reads the same "auth" preferences and falls back to 0 when the role key is missing.
     */
    private val current_user_posRoleId: Long
        get() {
            val appContext = requireContext()
            val sharedPref = appContext.getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
            return sharedPref.getLong("current_user_posRoleId", 0)
        }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentPosHomeBinding.inflate(inflater, container, false)


        // Fails fast rather than building the database and services with a null context.
        val context = getContext() ?: throw IllegalStateException("Context is null")

        // Initialize database and services
        database = AppDatabase.getDatabase(context)

        // Both services receive the same database instance that setupRecyclerView queries later.
        initialSetupService = InitialSetupService(database)

        // The migration service also receives the context, which is non-null here because of the
        // check above.
        dataMigrationService = DataMigrationService(database, context)

        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Run data migration in background
        lifecycleScope.launch {
            try {
                dataMigrationService.migrateIfNeeded()
            } catch (e: Exception) {
                // Migration failures are only logged. The dashboard still loads.
                Timber.e(e, "Error during data migration: ${e.message}")
            }
        }

        setupRecyclerView()
    }

    /**
     * Builds every tile, wraps most actions in the subscription gate, and then asynchronously
     * filters and binds the tiles. The list order here is the grid order after filtering.
     */
    private fun setupRecyclerView() {
        Timber.d("Setting up RecyclerView...")

        // Each requiredPermission string must match a branch in
        // filterItemsByPermissionsWithChecker, or it falls through to the checker's generic
        // hasPermission lookup. Tier checks inside the lambdas compare the numeric subscription
        // value: 2 and above is marked Standard, and 4 and above is marked Enterprise.
        val items = listOf(
            DashboardItem("System Setup", R.drawable.ic_settings_system, R.drawable.gradient_create_shop,
                onClick = {
                    val intent = Intent(requireContext(), SetupActivity::class.java)
                    startActivity(intent)
                },
                requiredPermission = "manage_users"
            ),

            DashboardItem("Settings", R.drawable.ic_settings, R.drawable.gradient_create_shop,
                onClick = {
                    findNavController().navigate(R.id.settingsFragment)
                },
                requiredPermission = "view_settings"
            ),



            DashboardItem("User Permissions", R.drawable.ic_account, R.drawable.gradient_create_shop,
                onClick = {
                    val intent = Intent(requireContext(), RolePermissionActivity::class.java)
                    startActivity(intent)
                },
                requiredPermission = "manage_users"
            ),

            DashboardItem("Product Management", R.drawable.ic_product_management, R.drawable.gradient_create_shop,
                onClick = {
                    findNavController().navigate(R.id.productManagementFragment)
                },
                requiredPermission = "edit_inventory"
            ),

            DashboardItem("Inventory Management", R.drawable.ic_inventory, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 2) { // Standard
                        // Reached only when the tier is at least 2. For example, tier 1 skips this
                        // and shows the upgrade dialog naming the current plan.
                        findNavController().navigate(R.id.inventoryUpdateFragment)
                    } else {
                        // The plan name in the message comes from the same tier value that failed
                        // the check.
                        val message = "Inventory Management requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Inventory Management."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "edit_inventory"
            ),

            DashboardItem("Supplier Management", R.drawable.ic_supplier, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 2) { // Standard
                        findNavController().navigate(R.id.supplierManagementFragment)
                    } else {
                        val message = "Supplier Management requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Supplier Management."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),


            DashboardItem("Purchase Management", R.drawable.ic_purchase_management, R.drawable.gradient_create_shop,
                onClick = {
                    findNavController().navigate(R.id.purchaseManagementFragment)
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem("Sales & POS", R.drawable.ic_sales_pos, R.drawable.gradient_create_shop,
                onClick = {
                    findNavController().navigate(R.id.salesPosFragment)
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("QR / Barcode Generate", R.drawable.ic_qr_code, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 2) { // Standard
                        // Runs only on a tap, so the fragment is attached and getContext() is
                        // expected to be non-null here.
                        val intent = Intent(getContext(), QrCodePrintActivity::class.java)
                        startActivity(intent)
                    } else {
                        val message = "QR / Barcode Generate requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access QR / Barcode Generate."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),

            DashboardItem("Loss & Profit", R.drawable.ic_analytics, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    if (SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.LOSS_PROFIT_BASIC)) {
                        // Access here is decided by the feature-type lookup rather than by a
                        // numeric threshold. The tier is read only on the denial path, to build
                        // the message.
                        findNavController().navigate(R.id.lossProfitBasicFragment)
                    } else {
                        val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                        val message = "Loss & Profit requires Basic subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Analytics Report", R.drawable.ic_analytics, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    if (SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.ANALYTICS)) {
                        // Same feature-type gate as above, for the ANALYTICS feature.
                        findNavController().navigate(R.id.analyticsReportFragment)
                    } else {
                        val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                        val message = "Analytics Report requires Premium subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access this feature."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Comprehensive Analytics", R.drawable.ic_analytics, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    if (SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.COMPREHENSIVE_ANALYTICS)) {
                        // Same feature-type gate, for COMPREHENSIVE_ANALYTICS.
                        findNavController().navigate(R.id.comprehensiveAnalyticsFragment)
                    } else {
                        val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                        val message = "Comprehensive Analytics requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access this feature."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Financial Management", R.drawable.ic_financial_management, R.drawable.gradient_create_shop,
            onClick = {
                findNavController().navigate(R.id.financialManagementFragment)
            },
            requiredPermission = "edit_inventory"
            ),

            DashboardItem("Month Closing", R.drawable.ic_month_closing, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 4) { // Enterprise
                        // Requires tier 4 or higher. A tier-3 user gets the dialog instead.
                        findNavController().navigate(R.id.monthClosingFragment)
                    } else {
                        val message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Month Closing."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem("Journal Entries", R.drawable.ic_note, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 4) { // Enterprise
                        // Same Enterprise threshold, but this opens an activity instead of
                        // navigating within the graph.
                        val intent = Intent(getContext(), JournalEntryListActivity::class.java)
                        startActivity(intent)
                    } else {
                        val message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Journal Entries."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Account Management", R.drawable.ic_account, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    if (SubscriptionManager.hasFeatureAccess(context, SubscriptionManager.FeatureType.ACCOUNTING_MANAGEMENT)) {
                        // Uses the ACCOUNTING_MANAGEMENT feature lookup, although the message
                        // names Enterprise.
                        findNavController().navigate(R.id.accountManagementFragment)
                    } else {
                        val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                        val message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Account Management."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "edit_inventory"
            ),
            DashboardItem("Financial Statement", R.drawable.ic_report, R.drawable.gradient_create_shop,
                onClick = {
                    val context = requireContext()
                    val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                    if (currentTier >= 4) { // Enterprise
                        // Tier 4 or higher navigates; anything lower shows the upgrade dialog.
                        findNavController().navigate(R.id.financialStatementFragment)
                    } else {
                        val message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Financial Statements."
                        SubscriptionManager.showSubscriptionDialog(context, message)
                    }
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Statement Report", R.drawable.ic_report, R.drawable.gradient_create_shop,
                onClick = {
                    findNavController().navigate(R.id.statementReportFragment)
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Stock Management", R.drawable.ic_stock, R.drawable.gradient_create_shop, onClick = {
                val context = requireContext()
                val currentTier = SubscriptionManager.getCurrentSubscriptionValue(context)
                if (currentTier >= 2) { // Standard
                    // Standard threshold (2 or higher), the same as Inventory and Supplier
                    // Management.
                    findNavController().navigate(R.id.stockReportFragment)
                } else {
                    val message = "Stock Management requires Standard subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(currentTier)}. Please upgrade to access Stock Management."
                    SubscriptionManager.showSubscriptionDialog(context, message)
                }
            },
                requiredPermission = "edit_inventory"
            ),

            DashboardItem("Help & Support", R.drawable.ic_chat, R.drawable.gradient_create_shop, 
                onClick = {
                    val intent = Intent(requireContext(), SupportActivity::class.java)
                    startActivity(intent)
                },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Notice Board", R.drawable.ic_note, R.drawable.gradient_create_shop, onClick = {
                val intent = Intent(requireContext(), NoticeBoardActivity::class.java)
                startActivity(intent)
            },
                requiredPermission = "view_sales"
            ),
            DashboardItem("Training Manual", R.drawable.ic_menu_slideshow, R.drawable.gradient_create_shop, onClick = {
                val intent = Intent(requireContext(), TrainingActivity::class.java)
                startActivity(intent)
            },
                requiredPermission = "view_sales"
            )
        )

        // The exemption is an exact label match, so renaming one of these three tiles silently
        // puts it behind the subscription gate. Gated tiles get two layers. For example, a user
        // with no active subscription who taps Month Closing is sent to the subscription form, and
        // the inner tier check never runs.
        val guardedItems = items.map { item ->
            if (item.label == "Help & Support" || item.label == "Training Manual" || item.label == "Notice Board") {
                item  // No subscription check for these features
            } else {
                // copy keeps the label, icons and permission and replaces only the click action
                // with the wrapped one.
                item.copy(onClick = requireSubscription(item.onClick))
            }
        }

        // The view lifecycle scope cancels this coroutine in onDestroyView, before _binding is
        // nulled. The binding access below therefore never sees a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // -1 is the getter's default when no user id was saved, meaning nobody is logged
                // in. The grid is then left empty.
                if (currentUserId == -1L) {
                    Toast.makeText(context, "Invalid user session", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // An id that is stored but has no matching row also leaves the dashboard empty,
                // with a toast.
                val currentUser = database.userDao().getUserById(currentUserId)
                if (currentUser == null) {
                    Toast.makeText(context, "User not found", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                
                Timber.d("User found: ${currentUser.username}, posRoleId: ${currentUser.posRoleId}")

                // The admin flag is computed and written to the debug log only. Neither filter
                // path below receives it.
                val isAdmin = initialSetupService.isCurrentUserAdmin(currentUserId)
                Timber.d("Is admin: $isAdmin")

                // Menu-access data from the web takes precedence. The local role and permission
                // tables are consulted only when that data is absent.
                val filteredItems = if (MenuAccess.hasWebAccessData(requireContext())) {
                    MenuAccess.filter(requireContext(), guardedItems)
                } else {
                    val permissionChecker = PermissionChecker.getInstance(requireContext())
                    val userPermissions = permissionChecker.getCurrentUserPermissions()
                    Timber.d("User permissions (local fallback): $userPermissions")
                    // The local path may return every tile for a Super Admin without asking the
                    // checker.
                    filterItemsByPermissionsWithChecker(guardedItems, permissionChecker)
                }

                Timber.d("Showing ${filteredItems.size} items for user ${currentUser.username}")

                binding.rvDashboard.apply {
                    // Three columns per row. A new adapter is created each time this runs,
                    // replacing any earlier one.
                    layoutManager = GridLayoutManager(context, 3)
                    adapter = DashboardAdapter(filteredItems)
                }

                Timber.d("Loaded ${filteredItems.size} dashboard items for user ${currentUser.username} (role: ${currentUser.posRoleId})")

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other error is logged and shown in a toast. The grid then keeps whatever
                // adapter it had before, if any.
                Timber.e(e, "Error setting up RecyclerView: ${e.message}")
                Toast.makeText(context, "Failed to load dashboard: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns a new lambda rather than checking immediately, so the subscription state is
     * evaluated on each tap. A subscription bought after the tiles were built is honored without
     * rebuilding them. The action runs when the user is exempt or has an active subscription;
     * otherwise the subscription form opens.
     */
    private fun requireSubscription(action: () -> Unit): () -> Unit = {
        val ctx = requireContext()
        // Skip subscription check for exempt users OR users with active subscription
        if (!AccessManager.isSubscriptionExempt(ctx) && !AccessManager.hasActiveSubscription(ctx)) {
            val int = Intent(ctx, SubscriptionFormActivity::class.java)
            // Falls back to country id 62 when there is no stored user or the user has no country.
            // The email falls back to an empty string.
            int.putExtra("country_id", user.get()?.contId ?: 62)
            int.putExtra("user_email", user.get()?.aempEmal ?: "")
            startActivity(int)
        } else {
            action()
        }
    }


    /**
     * Admin-only rule: manage_users and delete_records tiles need isAdmin, and every other
     * permission string passes.
     */
    private fun filterItemsByPermissions(allItems: List<DashboardItem>, isAdmin: Boolean): List<DashboardItem> {
        return allItems.filter { item ->
            when (item.requiredPermission) {
                "manage_users" -> isAdmin // Only admin can manage users
                "delete_records" -> isAdmin // Only admin can delete records
                else -> true // Show all other items to all users
            }
        }
    }

    /**
     * Filter menu items based on role-based permissions
     */
    private suspend fun filterItemsByPermissionsWithChecker(
        allItems: List<DashboardItem>,
        permissionChecker: PermissionChecker
    ): List<DashboardItem> {
        // First check if user is super admin - they get everything
        val userWithRolesAndPermissions = database.userDao().getUserWithRolesAndPermissions(currentUserId)
        if (userWithRolesAndPermissions != null) {
            // A user counts as Super Admin if any role has level 1 or a name containing "Super
            // Admin", case-insensitive. For example, a role named "Regional super admin"
            // qualifies.
            val isSuperAdmin = userWithRolesAndPermissions.roles.any { role ->
                role.level == 1 || // Super Admin level
                role.roleName.equals("Super Admin", ignoreCase = true) ||
                role.roleName.contains("Super Admin", ignoreCase = true)
            }
            
            if (isSuperAdmin) {
                Timber.d("Super Admin detected - showing all menu items")
                // The full list, still subscription-wrapped, is returned unchanged, including
                // manage_users tiles.
                return allItems // Super Admin sees everything
            }
        }
        
        // For non-super-admin users, filter based on permissions
        return allItems.filter { item ->
            val hasRequiredPermission = when (item.requiredPermission) {
                "manage_users" -> permissionChecker.canManageUsers()
                "delete_records" -> permissionChecker.canDeleteRecords()
                "view_sales" -> permissionChecker.canViewSales()
                "create_sales" -> permissionChecker.canCreateSales()
                "edit_inventory" -> permissionChecker.canEditInventory()
                "manage_shops" -> permissionChecker.canManageShops()
                "manage_settings" -> permissionChecker.canManageSettings()
                "view_settings" -> permissionChecker.canViewSettings()
                "view_reports" -> permissionChecker.canViewReports()
                "manage_companies" -> permissionChecker.canManageCompanies()
                else -> permissionChecker.hasPermission(item.requiredPermission) // Use item's required permission
            }
            
            // Hidden tiles are logged with their permission string to help trace why a menu entry
            // is missing.
            if (!hasRequiredPermission) {
                Timber.d("Filtering out menu item: ${item.label} (required permission: ${item.requiredPermission})")
            }
            
            // Tiles whose permission string has no dedicated branch are decided by the checker's
            // generic lookup on that string.
            hasRequiredPermission
        }
    }

    /**
     * Builds the union of a user's direct permissions and the permissions of every role they hold,
     * including all ancestor roles. A null argument yields an empty list. The set removes
     * duplicates and keeps insertion order, so direct permissions come first. For example, direct
     * {view_sales} plus role permissions {view_sales, edit_inventory} gives [view_sales,
     * edit_inventory].
     */
    private suspend fun getAllPermissionsForUser(userWithRolesAndPermissions: UserWithRolesAndPermissions?): List<String> {
        val allPermissions = mutableSetOf<String>()

        if (userWithRolesAndPermissions == null) {
            return allPermissions.toList()
        }

        // Add user-specific permissions
        allPermissions.addAll(userWithRolesAndPermissions.permissions.map { it.permissionName })

        // Collect all role IDs (including parent roles)
        val allRoleIds = mutableSetOf<Long>()
        // Role ids are gathered into a set first, so a parent shared by two roles is queried only
        // once below.
        userWithRolesAndPermissions.roles.forEach { role ->
            collectRoleAndParentIds(role, allRoleIds)
        }

        // Add role permissions
        allRoleIds.forEach { roleId ->
            val rolePermissions = database.rolePermissionDao().getPermissionNamesForRole(roleId)
            // Issues one DAO query per distinct role id.
            allPermissions.addAll(rolePermissions)
        }

        return allPermissions.toList()
    }

    /**
     * Adds the role's id and then walks up its parent chain by loading each parent from the
     * database. For example, role 5 with parent 3, whose parent is null, adds {5, 3}. A parent id
     * with no matching row ends the walk at that point.
     */
    private suspend fun collectRoleAndParentIds(role: Role, roleIds: MutableSet<Long>) {
        roleIds.add(role.roleId)

        // Get parent role if exists
        role.parentRoleId?.let { parentRoleId ->
            val parentRole = database.roleDao().getRoleById(parentRoleId)
            parentRole?.let { parent ->
                collectRoleAndParentIds(parent, roleIds)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy. After this, the binding getter throws until the next
        // onCreateView.
        _binding = null
    }
}
