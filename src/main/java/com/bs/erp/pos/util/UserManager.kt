/*
 * Keeps the signed-in user's identity in two SharedPreferences files and answers shop-access
 * questions from the local database. The auth file holds the local user id and POS role id, and
 * MyAppPrefs holds the display name, server id and super-admin flag. setCurrentUser writes both
 * files and clearCurrentUser wipes both. Shop queries read the stored local id first and treat -1
 * as no user. A super admin then sees every shop, and everyone else is checked against the user's
 * shop links.
 */
package com.bs.erp.pos.util

import android.content.Context

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.login.response.LoginResponse
import com.bs.erp.pos.data.entity.ShopEntity

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class UserManager(private val context: Context) {

    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_CURRENT_USER_ID = "current_user_id"
        private const val KEY_CURRENT_USER_POS_ROLE_ID = "current_user_posRoleId"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_ID_SERVER = "user_id_server"
        private const val KEY_IS_SUPER_ADMIN = "is_super_admin"
    }

    private val userPrefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)

    private val database = AppDatabase.getDatabase(context)

    /**
     * Returns -1 when no user has been stored or after clearCurrentUser.
     */
    fun getCurrentUserId(): Long = prefs.getLong(KEY_CURRENT_USER_ID, -1)

    fun getCurrentUserPosRoleId(): Long = prefs.getLong(KEY_CURRENT_USER_POS_ROLE_ID, -1)
    /**
     * Get user_id from server (integer)
     */
    fun getCurrentUserServerId(): Int = userPrefs.getInt(KEY_USER_ID_SERVER, -1)

    fun getCurrentUserName(): String = userPrefs.getString(KEY_USER_NAME, "Unknown User") ?: "Unknown User"

    fun isSuperAdmin(): Boolean = userPrefs.getBoolean(KEY_IS_SUPER_ADMIN, false)

    fun setCurrentUser(userId: Long, posRoleId: Long, userName: String, serverId: Int, isSuperAdmin: Boolean = false) {
        prefs.edit().apply {
            putLong(KEY_CURRENT_USER_ID, userId)
            putLong(KEY_CURRENT_USER_POS_ROLE_ID, posRoleId)
            apply()
        }

        // Store user info in MyAppPrefs
        userPrefs.edit().apply {
            putString(KEY_USER_NAME, userName)
            putInt(KEY_USER_ID_SERVER, serverId)
            putBoolean(KEY_IS_SUPER_ADMIN, isSuperAdmin)
            apply()
        }
    }

    fun setCurrentUserFromLoginResponse(loginResponse: LoginResponse) {
        // The display name falls back to the username when the employee name is empty.
        val userName = if (loginResponse.aempName.isNotEmpty()) loginResponse.aempName else loginResponse.aempUsnm
        val serverId = loginResponse.id
        val isSuperAdminRole = isSuperAdminRole(loginResponse.posRoleId)

        // Local DB user id, or null when the lookup fails
        val localUserId: Long? = runBlocking {
            runCatching {
                database.userDao().getUserByUsername(loginResponse.aempUsnm)?.userId
            }.getOrNull()
        }

        // A null lookup stores -1, so later shop queries return nothing even when the role marks a
        // super admin.
        setCurrentUser(localUserId ?: -1, loginResponse.posRoleId.toLong(), userName, serverId, isSuperAdminRole)
    }

    suspend fun getAccessibleShops(): List<ShopEntity> {
        val userId = getCurrentUserId()
        if (userId == -1L) return emptyList()

        if (isSuperAdmin()) {
            // first takes only the shop list the flow emits now, not later updates.
            return database.shopDao().getAllShops().first()
        }

        // A user with no role record gets no shops, even when shop links exist.
        val userWithRoles = database.userDao().getUserWithRolesAndPermissions(userId) ?: return emptyList()
        val userShops = database.userDao().getUserShops(userId)
        val shopIds = userShops.map { it.shopId }

        return if (shopIds.isEmpty()) emptyList() else {
            // Ids are narrowed to Int for the lookup, and links whose shop is not found are
            // dropped.
            shopIds.mapNotNull { shopId -> database.shopDao().getShopById(shopId.toInt()) }
        }
    }

    suspend fun hasAccessToShop(shopId: Int): Boolean {
        val userId = getCurrentUserId()
        if (userId == -1L) return false

        if (isSuperAdmin()) return true

        val userShops = database.userDao().getUserShops(userId)
        return userShops.any { it.shopId == shopId.toLong() }
    }

    /**
     * id is the server id from MyAppPrefs, not the local database id.
     */
    fun getSalesmanInfo(): SalesmanInfo {
        return SalesmanInfo(
            id = getCurrentUserServerId(),
            name = getCurrentUserName(),
            posRoleId = getCurrentUserPosRoleId(),
            isSuperAdmin = isSuperAdmin()
        )
    }

    fun clearCurrentUser() {
        // clear removes every key in both files, not just the ones this class writes.
        prefs.edit().clear().apply()
        userPrefs.edit().clear().apply()
    }

    /**
     * Role ids 0 and 1 both count as super admin; any other id, such as 2, does not.
     */
    private fun isSuperAdminRole(posRoleId: Int): Boolean = posRoleId == 1 || posRoleId == 0

    data class SalesmanInfo(
        val id: Int,
        val name: String,
        val posRoleId: Long,
        val isSuperAdmin: Boolean
    )
}
