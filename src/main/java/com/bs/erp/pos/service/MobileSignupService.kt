/*
 * Runs first-time onboarding on the IO dispatcher: when the user table is empty it ensures default
 * roles exist, finds or creates a company and a shop, creates an Admin user bound to that shop,
 * stores the session in shared preferences, and takes a database backup. performInitialSetup
 * drives these steps in that order, and each depends on what the one before produced: the shop
 * needs the company id, and the session needs the user id and the stored shop row. A failed step
 * or thrown exception ends the flow with null, and the created user id is the only success value.
 */
package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.repository.UserManagement
import com.bs.erp.pos.util.UserManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

// Seeds a single mobile admin account for sign-in.
class MobileSignupService(
    private val context: Context,
    private val database: AppDatabase,
) {

    /**
     * Built once per service instance; role setup and backup use the same database handle as the
     * DAO calls below.
     */
    private val roleSetupService = RoleSetupService(database)
    private val userManagement = UserManagement(context)
    private val backupService = DataBackupService(context, database)

    suspend fun performInitialSetup(
        username: String,
        password: String,
        companyName: String,
        shopName: String,
        shopAddress: String? = null,
    ): Long? = withContext(Dispatchers.IO) {
        try {
            val existingUsers = database.userDao().getUserCount()
            // Makes setup one-time: once any user row exists, later calls return null without
            // touching companies, shops or preferences.
            if (existingUsers > 0) {
                Timber.w("Initial setup skipped: users already exist")
                return@withContext null
            }

            // Roles are seeded only when missing, so the "Admin" role requested below exists
            // before the user is created.
            if (!roleSetupService.isRoleSetupComplete()) {
                val roleSetupResult = roleSetupService.setupDefaultRolesAndPermissions()
                if (!roleSetupResult) {
                    Timber.e("Role setup failed during mobile signup")
                    return@withContext null
                }
            }

            val companyId = createCompany(companyName)
            if (companyId <= 0) {
                Timber.e("Company creation failed during mobile signup")
                return@withContext null
            }

            val shop = createShop(
                shopName = shopName,
                shopAddress = shopAddress,
                companyId = companyId,
            )
            if (shop == null) {
                Timber.e("Shop creation failed during mobile signup")
                return@withContext null
            }

            // The user is linked to the shop by name, which is why createShop hands back the
            // stored row rather than the input name.
            val createUserResult = userManagement.createUserWithRoleAndShop(
                username = username,
                password = password,
                roleName = "Admin",
                shopName = shop.name,
            )
            val createdUserId = createUserResult.userId
            if (createdUserId == null || createdUserId <= 0) {
                Timber.e("Admin user creation failed during mobile signup")
                return@withContext null
            }

            persistSession(
                userId = createdUserId,
                username = username,
                shop = shop,
            )

            // The Boolean result is not checked, so the user id is returned even when the backup
            // fails.
            createInitialBackup()

            Timber.d(
                "Mobile signup complete -> userId=$createdUserId companyId=$companyId shopId=${shop.id}",
            )
            createdUserId
        } catch (e: Exception) {
            Timber.e(e, "Mobile signup failed: ${e.message}")
            null
        }
    }

    /**
     * Creates an initial database backup after onboarding.
     */
    suspend fun createInitialBackup(): Boolean = withContext(Dispatchers.IO) {
        try {
            val backupFile = backupService.createBackup()

            if (backupFile != null) {
                Timber.d("Initial mobile database backup saved: ${backupFile.absolutePath}")
                true
            } else {
                Timber.w("Initial mobile database backup failed")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "Error creating initial backup: ${e.message}")
            false
        }
    }

    /**
     * Reuses the first active company when one exists, ignoring companyName in that case;
     * otherwise returns insertCompany's id, which the caller rejects when not positive.
     */
    private suspend fun createCompany(companyName: String): Long {
        val existingCompany = database.companyDao().getFirstActiveCompany()
        if (existingCompany != null) {
            return existingCompany.companyId
        }

        // Up to six uppercase letters or digits from the name plus the last four digits of the
        // current time, e.g. "Acme Foods!" at a time ending 5821 gives "ACMEFO5821"; a name with
        // none of those characters gives "CO5821".
        val companyCode = companyName
            .uppercase(Locale.getDefault())
            .replace("[^A-Z0-9]".toRegex(), "")
            .take(6)
            .ifBlank { "CO" } + System.currentTimeMillis().toString().takeLast(4)

        val company = CompanyEntity(
            companyName = companyName.trim(),
            companyCode = companyCode,
            description = "Created during mobile signup",
        )
        return database.companyDao().insertCompany(company)
    }

    private suspend fun createShop(
        shopName: String,
        shopAddress: String?,
        companyId: Long,
    ): ShopEntity? {
        val normalizedShopName = shopName.trim()
        // An existing shop with the same trimmed name is returned as is.
        database.shopDao().getShopByName(normalizedShopName)?.let { return it }

        val shop = ShopEntity(
            name = normalizedShopName,
            address = shopAddress?.trim().takeUnless { it.isNullOrBlank() } ?: "Main Location",
            ownerName = "Owner",
            mobile = "",
            type = "Retail",
            category = "General Store",
            companyId = companyId,
        )

        database.shopDao().insertShop(shop)
        // Re-reading by name yields the row with its generated id, which persistSession stores; a
        // null result makes the caller abort.
        return database.shopDao().getShopByName(shop.name)
    }

    private suspend fun persistSession(
        userId: Long,
        username: String,
        shop: ShopEntity,
    ) {
        // If the user row cannot be read, no session is saved and setup still continues.
        val createdUser = database.userDao().getUserById(userId) ?: return
        val sharedPreferences = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
        val userManager = UserManager(context)

        userManager.setCurrentUser(
            userId = userId,
            posRoleId = createdUser.posRoleId,
            userName = username,
            serverId = userId.toInt(),
        )
        // apply() writes asynchronously; a shop without a companyId stores 0.
        sharedPreferences.edit()
            .putLong("current_company_id", shop.companyId ?: 0L)
            .apply()

        context.getSharedPreferences("shop_selection", Context.MODE_PRIVATE)
            .edit()
            .putLong("current_shop_id", shop.id.toLong())
            .putString("current_shop_name", shop.name)
            .apply()
    }
}
