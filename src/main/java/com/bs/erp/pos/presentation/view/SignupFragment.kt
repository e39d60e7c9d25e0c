/*
 * Shows the list of users and lets them be created, edited and deleted, with each action gated by
 * access checks and a user quota. onCreateView inflates the layout, starts auto setup and the
 * permission check in the background, wires the adapter's callbacks to dialogs, and collects two
 * ViewModel flows: uiState for toasts and navigation, and users for the list. The dialogs and the
 * floating action button send their results back into the ViewModel, which reports the outcome
 * through uiState. isInitialUser and isSuperAdminGlobal are set asynchronously by
 * checkUserPermissions and read by the click handlers, so they stay false until that coroutine
 * finishes.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.MyApp
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.SubscriptionQuotaUi
import com.bs.erp.common.User
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.UserDao
import com.bs.erp.pos.model.UserEntity
import com.bs.erp.pos.presentation.adapter.UserAdapter
import com.bs.erp.pos.presentation.viewModel.SignupViewModel
import com.bs.erp.pos.service.AutoSetupService
import com.bs.erp.pos.service.InitialSetupService
import com.bs.erp.subscription.SubscriptionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class SignupFragment : Hilt_SignupFragment() {
    /**
     * Kept so refreshQuotaUi can rebind the quota views from onResume and after a Success state;
     * it is null until onCreateView runs.
     */
    private var rootView: View? = null
    /**
     * Lazy, so the User instance is first fetched only when checkUserPermissions falls back to it.
     */
    private val user by lazy { User.getInstance(MyApp.appContext) }
    private lateinit var initialSetupService: InitialSetupService
    private val viewModel: SignupViewModel by viewModels()

    /**
     * True when the user table is empty; it lets the button, edit and options dialogs skip the
     * admin check, and lets the button skip the quota check.
     */
    private var isInitialUser = false
    /**
     * Set by checkUserPermissions from database roles or from the stored POS role id.
     */
    private var isSuperAdminGlobal = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_signup, container, false)
        rootView = view

        val db = AppDatabase.getDatabase(requireContext())
        initialSetupService = InitialSetupService(db)

        // Run auto setup in background
        lifecycleScope.launch {
            val autoSetupService = AutoSetupService(requireContext())
            autoSetupService.runAutoSetup()
        }

        // Check if user has permission to create users
        checkUserPermissions()

        // Initialize views
        val recyclerView = view.findViewById<RecyclerView>(R.id.user_list)
        val fabAdd = view.findViewById<FloatingActionButton>(R.id.fab_add_user)

        val adapter = UserAdapter(
            onEditClick = { showEditUserDialog(it) },
            onDeleteClick = { confirmDeleteUser(it) },
            onMoreClick = { showUserOptionsDialog(it) }
        )
        
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // Observe ViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    is SignupViewModel.UiState.Success -> {
                        Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                        refreshQuotaUi()
                        // Navigation happens only when the state reports initial setup as
                        // complete; otherwise the user stays on this screen.
                        if (state.initialSetupComplete) {
                            findNavController().navigate(R.id.HomeFragment)
                        }
                        // Each handled Success or Error is followed by resetUiState.
                        viewModel.resetUiState()
                    }
                    is SignupViewModel.UiState.Error -> {
                        Toast.makeText(requireContext(), state.message, Toast.LENGTH_LONG).show()
                        viewModel.resetUiState()
                    }
                    is SignupViewModel.UiState.Idle -> {
                    }
                }
            }
        }

        // Every emitted list replaces the adapter's contents through submitList.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.users.collect { users ->
                adapter.submitList(users)
            }
        }
        
        // Loads the list once and binds the quota counts for the first time.
        viewModel.refreshUsers()
        refreshQuotaUi()

        // Handle FAB for create
        fabAdd.setOnClickListener {
            // A user without admin rights is blocked here, unless no users exist yet.
            if (!AccessManager.canCreateOrDeleteUsers(requireContext()) && !isInitialUser) {
                Toast.makeText(requireContext(), "Only admin can create users.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Check user limit before showing dialog
            if (isInitialUser || AccessManager.canCreateUserByQuota(requireContext())) {
                CreateUserDialogFragment { user ->
                    if (user.id > 0) {
                        viewModel.updateUser(user)
                    } else {
                        viewModel.createUser(user)
                    }
                }.show(parentFragmentManager, "CreateUserDialog")
            } else {
                // When the quota is refused, the same message is shown as a toast and in the
                // subscription dialog.
                val msg = AccessManager.userQuotaDeniedMessage(requireContext())
                Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                SubscriptionManager.showSubscriptionDialog(requireContext(), msg)
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        refreshQuotaUi()
    }

    private fun refreshQuotaUi() {
        rootView?.let { SubscriptionQuotaUi.bindUserQuota(it) }
    }

    /**
     * Returns -1 when no current user id is stored; checkUserPermissions skips the role checks in
     * that case.
     */
    private fun getCurrentUserId(): Long {
        return requireContext().getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
            .getLong("current_user_id", -1L)
    }
    
    /**
     * Returns 0 when no POS role id is stored, which never matches the value 3 tested below.
     */
    private fun getCurrentUserPosRoleId(): Long {
        return requireContext().getSharedPreferences("auth", android.content.Context.MODE_PRIVATE)
            .getLong("current_user_posRoleId", 0L)
    }
    
    /**
     * Counts users, then decides admin status in two steps. First it looks for a role named Super
     * Admin with scope GLOBAL and level 1. If none is found, a POS role id of 3 from either the
     * User object or the auth preferences is accepted. For example, a user with no such role but
     * posRoleId 3 ends up with isSuperAdminGlobal true.
     */
    private fun checkUserPermissions() {
        lifecycleScope.launch {
            try {
                val db = AppDatabase.getDatabase(requireContext())
                val existingUsers = db.userDao().getUserCount()
                isInitialUser = existingUsers == 0
                
                // Skipped when no user is logged in or the table is empty, so the flag keeps its
                // false value.
                if (getCurrentUserId() != -1L && !isInitialUser) {
                    // Check if current user is Super Admin Global
                    val currentUserWithDetails = db.userDao().getUserWithRolesAndPermissions(getCurrentUserId())
                    
                    isSuperAdminGlobal = currentUserWithDetails?.roles?.any {
                        it.roleName == "Super Admin" && it.scope == "GLOBAL" && it.level == 1
                    } ?: false
                    
                    if (!isSuperAdminGlobal) {
                        // Check preferences as fallback
                        val userDetails = user.get()
                        val userPosRoleId = userDetails?.posRoleId ?: user.POS_Role_ID
                        isSuperAdminGlobal = userPosRoleId == 3 || getCurrentUserPosRoleId().toInt() == 3
                    }
                }
                
                if (isInitialUser) {
                    Toast.makeText(requireContext(), "Complete mobile signup: create company, shop, and admin user.", Toast.LENGTH_LONG).show()
                }
                
            } catch (e: Exception) {
                Timber.e(e, "Error checking user permissions in SignupFragment: ${e.message}")
                // Safely continue
                isSuperAdminGlobal = false
                isInitialUser = false
            }
        }
    }
    
    private fun showEditUserDialog(user: UserDao.UserWithDetails) {
        if (!AccessManager.canCreateOrDeleteUsers(requireContext()) && !isInitialUser) {
            Toast.makeText(requireContext(), "Only admin can edit users.", Toast.LENGTH_SHORT).show()
            return
        }
        // A missing role defaults to "Admin". Known role names are mapped to the dialog's labels,
        // e.g. "Super Admin" becomes "Admin" and "Shop Manager" becomes "Manager"; "Company Admin"
        // is kept, as "Admin" is saved back as Super Admin.
        val adminRole = user.role?.roleName ?: "Admin"
        val normalizedRole = when (adminRole) {
            "Super Admin" -> "Admin"
            "Executive" -> "Executive"
            "Shop Manager" -> "Manager"
            else -> adminRole
        }
        
        // The edit form is sent with a null password, an empty shop name and a null shopId when
        // the user has no shop; saving always calls updateUser.
        CreateUserDialogFragment(
            onCreate = { userEntity ->
                viewModel.updateUser(userEntity)
            },
            editUser = com.bs.erp.pos.model.UserEntity(
                id = user.userId,
                username = user.username,
                password = null,
                roleName = normalizedRole,
                shopName = user.shop?.name ?: "",
                shopId = user.shop?.id?.toLong()
            )
        ).show(parentFragmentManager, "EditUserDialog")
    }
    
    /**
     * Unlike create and edit, delete has no initial-user bypass; only canCreateOrDeleteUsers
     * allows it.
     */
    private fun confirmDeleteUser(user: UserDao.UserWithDetails) {
        if (!AccessManager.canCreateOrDeleteUsers(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can delete users.", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Delete User")
            .setMessage("Delete ${user.username}? Removed from this device and the server (now or on Sync Upload).")
            .setPositiveButton("Delete") { _, _ ->
                viewModel.deleteUser(user.userId)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showUserOptionsDialog(user: UserDao.UserWithDetails) {
        // Items are matched by label rather than index, so both arrays share one handler; Cancel
        // matches no branch and only closes the dialog.
        val options = if (AccessManager.canCreateOrDeleteUsers(requireContext()) || isInitialUser) {
            arrayOf("Edit", "Delete", "Cancel")
        } else {
            arrayOf("Cancel")
        }
        AlertDialog.Builder(requireContext())
            .setTitle("User: ${user.username}")
            .setItems(options) { _, which ->
                when (options[which]) {
                    "Edit" -> showEditUserDialog(user)
                    "Delete" -> confirmDeleteUser(user)
                }
            }
            .show()
    }
}
