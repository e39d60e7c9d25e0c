/*
 * Drives a user-management screen: each public action launches a coroutine in viewModelScope,
 * calls UserManagement or MobileSignupService, and publishes the outcome to uiState. Successful
 * creates, updates and deletes then reload the user list through refreshUsers, which writes the
 * users flow. Those three actions also call createInitialBackup after changing data and before
 * setting Success. Any exception inside an action becomes an Error state. uiState holds its last
 * value until another action or resetUiState replaces it.
 */
package com.bs.erp.pos.presentation.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bs.erp.access.AccessManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.UserDao
import com.bs.erp.pos.data.repository.UserManagement
import com.bs.erp.pos.model.DeleteUserRequestData
import com.bs.erp.pos.model.UserEntity
import com.bs.erp.pos.service.MobileSignupService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SignupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userManagement: UserManagement
) : ViewModel() {

    /**
     * Holds only the latest outcome; it is not a queue, so a quick second action overwrites an
     * unread message.
     */
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * A snapshot of users with their details, replaced as a whole on each refresh.
     */
    private val _users = MutableStateFlow<List<UserDao.UserWithDetails>>(emptyList())
    val users: StateFlow<List<UserDao.UserWithDetails>> = _users

    /**
     * Built on first use, so screens that never create, update or delete never construct the
     * service.
     */
    private val mobileSignupService by lazy {
        MobileSignupService(context, AppDatabase.getDatabase(context))
    }

    fun refreshUsers() {
        viewModelScope.launch {
            try {
                val database = AppDatabase.getDatabase(context)
                // first() takes a single emission, so this is a one-time read and later database
                // changes appear only after another refresh.
                val usersList = database.userDao().getAllUsersWithDetails().first()
                _users.value = usersList
            } catch (e: Exception) {
                // On failure the users flow keeps its previous list.
                _uiState.value = UiState.Error("Failed to load users: ${e.message}")
            }
        }
    }

    fun createUser(userEntity: UserEntity) {
        viewModelScope.launch {
            try {
                val isInitialSetup = userEntity.isInitialSetup

                // Initial setup skips the quota check and UserManagement and goes straight to the
                // signup service.
                if (isInitialSetup) {
                    // A null password or company name is passed as an empty string.
                    val ownerId = mobileSignupService.performInitialSetup(
                        userEntity.username,
                        userEntity.password ?: "",
                        userEntity.companyName ?: "",
                        userEntity.shopName,
                        userEntity.shopAddress
                    )

                    // A null owner id means setup failed; Success carries true so the screen can
                    // tell that initial setup finished.
                    if (ownerId != null) {
                        _uiState.value = UiState.Success(
                            "Mobile signup complete. Database saved locally.",
                            true
                        )
                        refreshUsers()
                    } else {
                        _uiState.value = UiState.Error("Failed to complete mobile signup")
                    }
                } else {
                    // Check quota
                    if (!AccessManager.canCreateUserByQuota(context)) {
                        // Returning here leaves the quota unrecorded and no user created.
                        val msg = AccessManager.userQuotaDeniedMessage(context)
                        _uiState.value = UiState.Error(msg)
                        return@launch
                    }

                    // Create user with role and shop in one call
                    val result = userManagement.createUserWithRoleAndShop(
                        userEntity.username,
                        userEntity.password.toString(),
                        userEntity.roleName,
                        userEntity.shopName
                    )

                    // Quota use is recorded under "users" only when an id comes back, so failed
                    // attempts do not count against it.
                    if (result.userId != null) {
                        AccessManager.recordQuotaUse(context, "users")

                        // Save database backup after user creation
                        mobileSignupService.createInitialBackup()

                        // If synced, the fixed text is shown; otherwise the result's message is
                        // shown, or the on-device text when that is null.
                        _uiState.value = UiState.Success(
                            if (result.serverSynced) "User created and synced. They can now log in on their own device."
                            else result.message ?: "User created on this device.",
                            false
                        )
                        refreshUsers()
                    } else {
                        // Failure shows the repository's message when there is one.
                        _uiState.value = UiState.Error(
                            result.message ?: "Failed to create user. Check role and shop exist."
                        )
                    }
                }
            } catch (e: Exception) {
                // This also catches backup errors, so a user may already be saved when Error is
                // shown.
                _uiState.value = UiState.Error("Error: ${e.message}")
            }
        }
    }

    fun updateUser(userEntity: UserEntity) {
        viewModelScope.launch {
            try {
                userManagement.updateUser(userEntity)

                // Save database backup after user update
                mobileSignupService.createInitialBackup()

                // Success here uses the default false for initialSetupComplete.
                _uiState.value = UiState.Success("User updated and database backup saved")
                refreshUsers()
            } catch (e: Exception) {
                _uiState.value = UiState.Error("Error: ${e.message}")
            }
        }
    }

    fun deleteUser(userId: Long) {
        viewModelScope.launch {
            try {
                // Delete from both server and local database
                val session = com.bs.erp.common.User.getInstance(context).get()
                val deleteData = DeleteUserRequestData(
                    version_code = "210",
                    email = session?.aempUsnm.orEmpty(),
                    aemp_id = session?.id ?: 0,
                    country_id = session?.contId ?: 0,
                    user_id = userId
                )

                // Either result ends in Success; false only changes the wording to say the server
                // delete waits for Sync Upload.
                val success = userManagement.deleteUser(userId, deleteData)

                // Save database backup after user deletion
                mobileSignupService.createInitialBackup()

                _uiState.value = if (success) {
                    UiState.Success("User deleted from device and server")
                } else {
                    UiState.Success("User removed locally. Will delete on server at Sync Upload.")
                }
                refreshUsers()
            } catch (e: Exception) {
                _uiState.value = UiState.Error("Error: ${e.message}")
            }
        }
    }

    /**
     * Returns the screen to Idle so a shown message is not reported again.
     */
    fun resetUiState() {
        _uiState.value = UiState.Idle
    }

    /**
     * Idle, Success and Error are the only states uiState can hold.
     */
    sealed class UiState {
        object Idle : UiState()
        data class Success(
            val message: String,
            val initialSetupComplete: Boolean = false
        ) : UiState()

        data class Error(val message: String) : UiState()
    }
}
