package com.bs.erp.pos.data.repository

import android.content.Context
import com.bs.erp.MyApp
import com.bs.erp.access.CreateUserResponse
import com.bs.erp.common.User
import com.bs.erp.common.UserUploader
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import com.bs.erp.pos.data.entity.UserRole
import com.bs.erp.pos.data.entity.UserShop
import com.bs.erp.pos.model.DeleteUserRequestData
import com.bs.erp.pos.model.UserEntity
import com.bs.erp.pos.service.AutoPermissionService
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.mindrot.jbcrypt.BCrypt
import timber.log.Timber

class UserManagement(private val context: Context) {

    private val user: User by lazy {
        User.getInstance(MyApp.getAppContext())
    }

    // ✅ Map old role names to new role names
    private fun mapOldRoleNameToNew(oldRoleName: String): String {
        return when (oldRoleName.lowercase()) {
            "admin" -> "Super Admin"       // admin → Super Admin
            "manager" -> "Shop Manager"    // manager → Shop Manager
            "executive" -> "Executive"     // executive → Executive
            else -> oldRoleName            // keep as-is if already new name
        }
    }

    // ✅ Map new role names back to old names (for UI display compatibility)
    private fun mapNewRoleNameToOld(newRoleName: String): String {
        return when (newRoleName) {
            "Super Admin" -> "Admin"        // Super Admin → Admin (for UI)
            "Company Admin" -> "Company Admin" // Company Admin → Company Admin (kept distinct)
            "Shop Manager" -> "Manager"     // Shop Manager → Manager
            "Executive" -> "Executive"      // Executive → Executive
            else -> newRoleName             // Keep as-is
        }
    }

    suspend fun createUserWithRoleAndShop(
        username: String,
        password: String,
        roleName: String,
        shopName: String
    ): CreateUserResult = withContext(Dispatchers.IO) {
        try {
            val db = AppDatabase.getDatabase(context)
            val userDao = db.userDao()
            val roleDao = db.roleDao()
            val shopDao = db.shopDao()
            val userCompanyShopDao = db.userCompanyShopDao()

            val hashedPassword = BCrypt.hashpw(password, BCrypt.gensalt())

            // ✅ Map old role name to new role name
            val mappedRoleName = mapOldRoleNameToNew(roleName)

            val role = roleDao.getRoleByName(mappedRoleName)
            if (role == null) {
                Timber.e("Role $mappedRoleName (mapped from $roleName) not found in database")
                return@withContext CreateUserResult(null, false, "Role '$roleName' not found. Sync data first.")
            }

            val shop = shopDao.getShopByName(shopName)
            if (shop == null) {
                Timber.e("Shop $shopName not found in database")
                return@withContext CreateUserResult(null, false, "Shop '$shopName' not found. Sync data first.")
            }

            // Insert user with posRoleId
            val newUser = com.bs.erp.pos.data.entity.User(
                username = username,
                passwordHash = hashedPassword,
                posRoleId = role.roleId,
                synced = 0,
                pendingPassword = password
            )
            val userId = userDao.insertUser(newUser)

            Timber.d("Inserted user with ID: $userId for username: $username, posRoleId: ${role.roleId}")

            // Insert UserCompanyShopEntity with permissions
            val companyId = shop.companyId ?: 0L
            val shopId = shop.id
            val posRoleId = role.roleId

            val isCompanyLevel = when (role.roleName) {
                "Super Admin" -> true
                "Company Admin" -> true
                else -> false
            }

            val isCompanyAdmin = if (isCompanyLevel) true else (role.roleName == "Company Admin")

            val userCompanyShop = UserCompanyShopEntity(
                userId = userId,
                companyId = companyId,
                shopId = shopId,
                roleId = posRoleId,
                isActive = true,
                accessLevel = when (role.roleName) {
                    "Super Admin" -> "GLOBAL"
                    "Company Admin" -> "COMPANY"
                    else -> "SHOP"
                },
                canViewReports = true
            )
            userCompanyShopDao.insertUserCompanyShop(userCompanyShop)

            userDao.insertUserRole(UserRole(userId, posRoleId))
            userDao.insertUserShop(UserShop(userId = userId, shopId = shop.id.toLong()))

            Timber.d("Assigned role $roleName (ID: ${role.roleId}) and shop $shopName (ID: ${shop.id}) to user ID: $userId")

            // Auto-assign permissions based on role
            val autoPermissionService = AutoPermissionService(db)
            val permissionSuccess = autoPermissionService.assignRoleToUserWithAutoPermissions(
                userId = userId,
                roleId = posRoleId,
                companyId = companyId
            )

            if (!permissionSuccess) {
                Timber.w("Failed to assign auto permissions for user $userId")
            }

            // Push the new user to the server so they can log in on their own
            // device. Best-effort: if it fails (offline, no network) the user
            // stays as a local-only account and syncs later via the manual
            // sync-upload flow.
            return@withContext uploadCreatedUser(
                db = db,
                localUserId = userId,
                newUser = newUser,
                userCompanyShop = userCompanyShop,
                username = username,
                password = password,
                roleId = posRoleId,
                shopId = shop.id.toLong()
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to create user '$username' with role '$roleName' and shop '$shopName': ${e.message}")
            CreateUserResult(null, false, "Error: ${e.message}")
        }
    }

    /**
     * Uploads a freshly-created user to the server so they can log in on their
     * own device. On success the local primary key is replaced with the ID the
     * server assigned (so a later full sync can't duplicate the row); on any
     * failure the user is kept locally and a warning is returned instead.
     */
    private suspend fun uploadCreatedUser(
        db: AppDatabase,
        localUserId: Long,
        newUser: com.bs.erp.pos.data.entity.User,
        userCompanyShop: UserCompanyShopEntity,
        username: String,
        password: String,
        roleId: Long,
        shopId: Long
    ): CreateUserResult {
        val loginData = user.get()
        val aemp = loginData?.aempUsnm ?: ""
        val contId = loginData?.contId ?: 0
        if (aemp.isBlank() || contId <= 0) {
            return CreateUserResult(
                localUserId, false,
                "User created on this device. Log in online so it syncs and they can sign in on their own phone."
            )
        }

        try {
            val response = ApiInterface.create(0).createUser(
                contId, aemp, username, password,
                "", "",
                roleId,
                shopId,
                "", 210
            ).execute()

            val body = response.body()
                ?: try {
                    val raw = response.errorBody()?.string() ?: ""
                    if (raw.isNotBlank()) Gson()
                        .fromJson(raw, CreateUserResponse::class.java)
                    else null
                } catch (ignored: Exception) {
                    null
                }

            if (body != null && body.success) {
                val realUserId = body.data?.userId ?: 0L
                var finalUserId = localUserId
                // Swap the local row to the server-assigned ID so future full
                // syncs match it instead of inserting a duplicate.
                if (realUserId > 0 && realUserId != localUserId) {
                    val userDao = db.userDao()
                    userDao.insertUser(newUser.copy(userId = realUserId, synced = 1, pendingPassword = null))
                    finalUserId = realUserId
                    db.userCompanyShopDao().insertUserCompanyShop(
                        userCompanyShop.copy(userId = finalUserId)
                    )
                    userDao.insertUserRole(UserRole(finalUserId, roleId))
                    userDao.insertUserShop(UserShop(userId = finalUserId, shopId = shopId))
                    if (userDao.getUserById(localUserId) != null) {
                        userDao.deleteUserRole(localUserId)
                        userDao.deleteUserShop(localUserId)
                        db.userCompanyShopDao().deleteUserCompanyShops(localUserId)
                        userDao.deleteUser(localUserId)
                    }
                } else {
                    // Server kept our id — just mark it synced.
                    db.userDao().markUserSynced(localUserId)
                }
                return CreateUserResult(finalUserId, true, body.message)
            }

            val msg = body?.message
                ?: "Server rejected the upload (HTTP ${response.code()}). Saved on this device — use Sync Upload to retry."
            return CreateUserResult(localUserId, false, msg)
        } catch (e: Exception) {
            Timber.w(e, "createUser upload failed; user kept locally")
            return CreateUserResult(
                localUserId, false,
                "User created on this device. Use Sync Upload when online to push it to the server."
            )
        }
    }

    suspend fun getAllUsers(): List<UserEntity> = withContext(Dispatchers.IO) {
        try {
            val users = AppDatabase.getDatabase(context).userDao().getAllUsersWithDetails().first()
            val userEntities = users.map {
                // ✅ Map new role name back to old name for UI
                val newRoleName = it.role?.roleName ?: "Unknown"
                val oldRoleName = mapNewRoleNameToOld(newRoleName)

                UserEntity(
                    id = it.userId,
                    username = it.username,
                    password = null,
                    roleName = oldRoleName,        // Show old role name in UI
                    shopName = it.shop?.name ?: "Unknown",
                    shopId = it.shop?.id?.toLong()
                )
            }
            Timber.d("Retrieved ${userEntities.size} users from database")
            userEntities
        } catch (e: Exception) {
            Timber.e(e, "Failed to retrieve users: ${e.message}")
            emptyList()
        }
    }

    suspend fun updateUser(userEntity: UserEntity) = withContext(Dispatchers.IO) {
        try {
            val db = AppDatabase.getDatabase(context)
            val userDao = db.userDao()
            val roleDao = db.roleDao()
            val shopDao = db.shopDao()
            val userCompanyShopDao = db.userCompanyShopDao()

            // ✅ Map old role name to new role name
            val mappedRoleName = mapOldRoleNameToNew(userEntity.roleName)

            val role = roleDao.getRoleByName(mappedRoleName)
            if (role == null) {
                Timber.e("Role $mappedRoleName (mapped from ${userEntity.roleName}) not found in database")
                throw IllegalStateException("Role not found")
            }

            val shop = shopDao.getShopByName(userEntity.shopName)
            if (shop == null) {
                Timber.e("Shop ${userEntity.shopName} not found in database")
                throw IllegalStateException("Shop not found")
            }

            // Update User entity
            val user = userDao.getUserById(userEntity.id)
                ?: throw IllegalStateException("User not found")
            val updatedUser = user.copy(
                username = userEntity.username,
                passwordHash = userEntity.password?.let { BCrypt.hashpw(it, BCrypt.gensalt()) }
                    ?: user.passwordHash,
                posRoleId = role.roleId
            )
            userDao.updateUser(updatedUser)

            Timber.d("Updated user with ID: ${userEntity.id}, username: ${userEntity.username}")

            // Update UserCompanyShopEntity if exists
            val existingLink = userCompanyShopDao.getUserCompanyShopByUserId(userEntity.id)
            if (existingLink != null) {
                val companyId = shop.companyId ?: 0L
                val shopId = shop.id
                val posRoleId = role.roleId
                val isCompanyAdmin = role.roleName in listOf("Super Admin", "Company Admin")

                val updatedLink = existingLink.copy(
                    companyId = companyId,
                    shopId = shopId,
                    roleId = posRoleId,
                    canViewReports = true,
                    accessLevel = when (role.roleName) {
                        "Super Admin" -> "GLOBAL"
                        "Company Admin" -> "COMPANY"
                        else -> "SHOP"
                    }
                )
                userCompanyShopDao.updateUserCompanyShop(updatedLink)
            }

            // Update relationships
            userDao.deleteUserRole(userEntity.id)
            userDao.deleteUserShop(userEntity.id)
            userDao.insertUserRole(UserRole(userEntity.id, role.roleId))
            userDao.insertUserShop(UserShop(userId = userEntity.id, shopId = shop.id.toLong()))

            Timber.d("Updated role ${userEntity.roleName} (ID: ${role.roleId}) and shop ${userEntity.shopName} (ID: ${shop.id}) for user ID: ${userEntity.id}")

            // Update auto permissions for new role
            val autoPermissionService = AutoPermissionService(db)
            val companyId = shop.companyId ?: 0L
            val permissionSuccess = autoPermissionService.updateUserRole(
                userId = userEntity.id,
                newRoleId = role.roleId,
                companyId = companyId
            )

            if (!permissionSuccess) {
                Timber.w("Failed to update auto permissions for user ${userEntity.id}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to update user ID: ${userEntity.id}: ${e.message}")
            throw e
        }
    }

    // Propagates a local delete to the server. When deleteOnServerNow does not confirm the
    // delete, the user is queued as a pending delete (queuePendingDelete) so it can be retried;
    // a confirmed server delete clears any pending entry.
    suspend fun deleteUser(userId: Long, deleteRequest: DeleteUserRequestData): Boolean = withContext(Dispatchers.IO) {
        try {
            val db = AppDatabase.getDatabase(context)
            val userDao = db.userDao()
            val userCompanyShopDao = db.userCompanyShopDao()

            val username = userDao.getUserById(userId)?.username ?: ""
            // Call the delete API immediately (delete button press) — this already
            // removes the user from the server on success.
            val serverDeleted = UserUploader.deleteOnServerNow(context, userId, username)

            // Local cleanup happens REGARDLESS of server success.
            val autoPermissionService = AutoPermissionService(db)
            autoPermissionService.removeAllUserPermissions(userId)
            userCompanyShopDao.deleteUserCompanyShops(userId)
            userDao.deleteUserShop(userId)
            userDao.deleteUserRole(userId)
            userDao.deleteUser(userId)

            // Server couldn't confirm → queue the delete for a later retry; otherwise clear
            // any previously queued one.
            if (!serverDeleted) {
                UserUploader.queuePendingDelete(context, userId, username)
                Timber.w("User $userId ($username) removed locally; queued server delete")
            } else {
                UserUploader.clearPendingDelete(context, userId, username)
                Timber.d("Deleted user $userId ($username) locally and on server")
            }
            serverDeleted
        } catch (e: Exception) {
            Timber.e(e, "Failed to delete user ID: $userId: ${e.message}")
            throw e
        }
    }
}
