/*
 * Shows the users stored in the local database in a list, and lets a user with the right access
 * edit, delete or reset the password of any of them through dialogs. Each row's callbacks open the
 * edit, delete or options dialog, and the options dialog can also lead to the details and
 * reset-password dialogs. Each write runs in a coroutine and marks rows with synced = 0, or queues
 * a pending server delete, so a later Sync Upload sends the change. After a successful edit or
 * delete it calls loadUsers again to refresh the list. The database field must be set in
 * onViewCreated before any of these paths run.
 */
package com.bs.erp.pos.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.access.AccessManager
import com.bs.erp.access.SubscriptionQuotaUi
import com.bs.erp.common.UserUploader
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.UserDao
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.data.entity.UserShop
import com.bs.erp.pos.presentation.adapter.UserAdapter
import com.bs.erp.pos.presentation.dialog.UserDialogFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.mindrot.jbcrypt.BCrypt
import timber.log.Timber

class UserManagementFragment : Fragment() {

    /**
     * Assigned in onViewCreated. Because it is a public lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UserAdapter
    /**
     * Kept so onResume can rebind the quota display. It stays null until the first onViewCreated,
     * so an earlier onResume does nothing.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_management_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        database = AppDatabase.getDatabase(requireContext())

        setupRecyclerView(view)
        // The shared list layout's floating button is hidden, so this screen offers no add action.
        view.findViewById<View>(R.id.fab_add_shop)?.visibility = View.GONE
        loadUsers()
        // Bound here and again in onResume, so the quota display is refreshed when the user
        // returns to this screen.
        SubscriptionQuotaUi.bindUserQuota(view)
    }

    override fun onResume() {
        super.onResume()
        rootView?.let { SubscriptionQuotaUi.bindUserQuota(it) }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        // Every row action goes through one of these three callbacks, each of which receives the
        // row's UserWithDetails.
        adapter = UserAdapter(
            onEditClick = { showEditUserDialog(it) },
            onDeleteClick = { showDeleteUserDialog(it) },
            onMoreClick = { showUserOptionsDialog(it) }
        )
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    /**
     * Runs in the view lifecycle scope, so the load is cancelled when the view is destroyed. It is
     * public and is called again after every successful edit or delete.
     */
    fun loadUsers() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The DAO returns a Flow; only its first emission is needed here
                val users = database.userDao().getAllUsersWithDetails().first()
                adapter.submitList(users)
                Timber.d("Loaded ${users.size} users")
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops quietly instead of showing an
                // error toast when the view goes away.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Error loading users: ${e.message}")
                // The context may already be gone if the fragment was detached while loading, so
                // the toast is skipped in that case.
                context?.let {
                    Toast.makeText(it, "Error loading users: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showEditUserDialog(user: UserDao.UserWithDetails) {
        if (!AccessManager.canCreateOrDeleteUsers(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can edit users.", Toast.LENGTH_SHORT).show()
            return
        }
        // The callback receives the edited user together with the chosen role, shop and company
        // ids, and applies all of them to the database.
        UserDialogFragment.newInstance(user) { updatedUser, roleId, shopId, companyId ->
            lifecycleScope.launch {
                try {
                    // Setting synced = 0 marks the user row for the next upload.
                    database.userDao().updateUser(updatedUser.copy(synced = 0))
                    // Replace the role, shop and company/shop assignments
                    database.userDao().deleteUserRole(updatedUser.userId)
                    database.userDao().deleteUserShop(updatedUser.userId)
                    val newRole = UserRole(userId = updatedUser.userId, roleId = roleId)
                    database.userDao().insertUserRole(newRole)
                    // UserShop needs the shop id as a Long, while the company/shop link below
                    // takes it without conversion.
                    val newUserShop = UserShop(userId = updatedUser.userId, shopId = shopId.toLong())
                    database.userDao().insertUserShop(newUserShop)
                    database.userCompanyShopDao().deleteUserCompanyShops(updatedUser.userId)

                    val role = database.roleDao().getRoleById(roleId)
                    // If the role is missing or has another name, the access level falls back to
                    // SHOP and canManageUsers becomes false. For example, "Company Admin" gives
                    // COMPANY and true, while "Executive" gives SHOP and false.
                    val accessType = when (role?.roleName) {
                        "Super Admin" -> "GLOBAL"
                        "Company Admin" -> "COMPANY"
                        else -> "SHOP"
                    }
                    val canCreateUsers = role?.roleName == "Super Admin" || role?.roleName == "Company Admin"
                    // A single link replaces all previous ones. It is default and active, with
                    // synced = 0, so it uploads on the next sync.
                    val link = UserCompanyShopEntity(
                        userId = updatedUser.userId,
                        companyId = companyId,
                        shopId = shopId,
                        roleId = roleId,
                        isDefault = true,
                        accessLevel = accessType,
                        canManageUsers = canCreateUsers,
                        isActive = true,
                        synced = 0
                    )
                    database.userCompanyShopDao().insertUserCompanyShop(link)

                    Toast.makeText(
                        requireContext(),
                        "User updated. Use Sync Upload to push company/shop to the server.",
                        Toast.LENGTH_LONG
                    ).show()
                    loadUsers()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.e(e, "Error updating user: ${e.message}")
                    Toast.makeText(requireContext(), "Error updating user: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }.show(parentFragmentManager, "EditUserDialog")
    }

    private fun showDeleteUserDialog(user: UserDao.UserWithDetails) {
        if (!AccessManager.canCreateOrDeleteUsers(requireContext())) {
            Toast.makeText(requireContext(), "Only admin can delete users.", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Delete User")
            .setMessage("Delete '${user.username}'? Removed from this device and the server (now or on Sync Upload).")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // The server delete is tried first, off the main thread. Its Boolean
                        // result decides whether a pending delete is queued or cleared below.
                        val deletedOnline = withContext(Dispatchers.IO) {
                            UserUploader.deleteOnServerNow(requireContext(), user.userId, user.username)
                        }
                        // Local rows are removed in this order: company/shop links, shop, role,
                        // then the user row itself. This happens whether or not the server delete
                        // succeeded.
                        database.userCompanyShopDao().deleteUserCompanyShops(user.userId)
                        database.userDao().deleteUserShop(user.userId)
                        database.userDao().deleteUserRole(user.userId)
                        database.userDao().deleteUser(user.userId)
                        // If the server delete failed, the delete is queued for Sync Upload. If it
                        // succeeded, any earlier queued entry for this user is cleared, so nothing
                        // is sent twice.
                        if (!deletedOnline) {
                            UserUploader.queuePendingDelete(requireContext(), user.userId, user.username)
                            Toast.makeText(
                                requireContext(),
                                "User removed locally. Will delete on server at Sync Upload.",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            UserUploader.clearPendingDelete(requireContext(), user.userId, user.username)
                            Toast.makeText(
                                requireContext(),
                                "User deleted from device and server.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        loadUsers()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "Error deleting user: ${e.message}")
                        Toast.makeText(
                            requireContext(),
                            "Error deleting user: ${e.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showUserOptionsDialog(user: UserDao.UserWithDetails) {
        val canManage = AccessManager.canCreateOrDeleteUsers(requireContext())
        // Users without manage rights see only View Details in this list.
        val options = if (canManage) {
            arrayOf("Edit", "Delete", "View Details", "Reset Password")
        } else {
            arrayOf("View Details")
        }

        AlertDialog.Builder(requireContext())
            .setTitle(user.username)
            .setItems(options) { _, which ->
                when (options[which]) {
                    "Edit" -> {
                        // The rights check is repeated when an item is chosen, not only when the
                        // list was built.
                        if (!AccessManager.canCreateOrDeleteUsers(requireContext())) {
                            Toast.makeText(requireContext(), "Only admin can edit users.", Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        showEditUserDialog(user)
                    }
                    "Delete" -> showDeleteUserDialog(user)
                    "View Details" -> showUserDetails(user)
                    "Reset Password" -> {
                        if (!AccessManager.canCreateOrDeleteUsers(requireContext())) {
                            Toast.makeText(requireContext(), "Only admin can reset passwords.", Toast.LENGTH_SHORT).show()
                            return@setItems
                        }
                        showResetPasswordDialog(user)
                    }
                }
            }
            .show()
    }

    private fun showUserDetails(user: UserDao.UserWithDetails) {
        // Role and shop names come from the joined row and show "Unknown" when missing. The access
        // level is taken from getAccessLevelText.
        val details = """
            Username: ${user.username}
            Role: ${user.role?.roleName ?: "Unknown"}
            Shop: ${user.shop?.name ?: "Unknown"}
            Access Level: ${getAccessLevelText(user.role?.roleName)}
            Status: Active
            Created: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis()))}
        """.trimIndent()

        AlertDialog.Builder(requireContext())
            .setTitle("User Details")
            .setMessage(details)
            .setPositiveButton("OK", null)
            .show()
    }

    private fun showResetPasswordDialog(user: UserDao.UserWithDetails) {
        val editText = EditText(requireContext())
        editText.hint = "Enter new password"
        // Combining the text class with the password variation hides the typed characters.
        editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        AlertDialog.Builder(requireContext())
            .setTitle("Reset Password")
            .setMessage("Enter new password for ${user.username}")
            .setView(editText)
            .setPositiveButton("Reset") { _, _ ->
                val newPassword = editText.text.toString().trim()
                // The input is trimmed first, so a password of only spaces counts as empty and is
                // rejected with a toast.
                if (newPassword.isNotEmpty()) {
                    lifecycleScope.launch {
                        try {
                            // BCrypt.gensalt() makes a fresh random salt each time, so the same
                            // password gives a different hash on each reset.
                            val hashed = BCrypt.hashpw(newPassword, BCrypt.gensalt())
                            val dbUser = database.userDao().getUserById(user.userId)
                            // The row is rebuilt from the list item's fields, with the new hash,
                            // synced = 0 and pendingPassword set to the entered text.
                            database.userDao().updateUser(
                                User(
                                    userId = user.userId,
                                    username = user.username,
                                    passwordHash = hashed,
                                    name = user.name,
                                    mobile = user.mobile,
                                    posRoleId = user.posRoleId,
                                    synced = 0,
                                    pendingPassword = newPassword
                                )
                            )
                            Toast.makeText(requireContext(), "Password reset successfully", Toast.LENGTH_SHORT).show()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            Timber.e(e, "Error resetting password: ${e.message}")
                            Toast.makeText(requireContext(), "Error resetting password: ${e.message}", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(requireContext(), "Password cannot be empty", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Unlike the mapping in the edit path, an unrecognised or null role name gives "UNKNOWN" here
     * instead of "SHOP". For example, "Shop Manager" and "Executive" both give SHOP, and null
     * gives UNKNOWN.
     */
    private fun getAccessLevelText(roleName: String?): String {
        return when (roleName) {
            "Super Admin" -> "GLOBAL"
            "Company Admin" -> "COMPANY"
            "Shop Manager" -> "SHOP"
            "Executive" -> "SHOP"
            else -> "UNKNOWN"
        }
    }
}
