/*
 * The work runs on the IO dispatcher because the request is a blocking call. The pending-upload
 * ids are read first, and then every table write happens inside one Room transaction, so a failure
 * part way leaves no partial snapshot. The current user is stored in preferences only after that
 * transaction. Only companies, shops and users are checked against pending uploads.
 */
package com.bs.erp.access

import android.content.Context
import androidx.room.withTransaction
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.CustomerEntity
import com.bs.erp.pos.data.entity.Permission
import com.bs.erp.pos.data.entity.Role
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import com.bs.erp.pos.data.entity.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException

/**
 * Pulls the account's master data (api/v5/getOfflineData) into the local tables, so the POS works
 * offline: companies, shops, roles, permissions, role permissions, users, their company/shop
 * assignments and customers. Rows still waiting for upload are left as they are.
 */
object MasterDataSync {

    /**
     * Returns true when the server sent the data and it was written; false (after logging) when the
     * request failed or the body said no.
     */
    suspend fun sync(context: Context, countryId: Int, email: String): Boolean = withContext(Dispatchers.IO) {
        // Only IOException is caught here; any other exception from the call reaches the caller.
        val response = try {
            ApiInterface.create().fetchOfflineData(countryId, email, 210).execute()
        } catch (e: IOException) {
            Timber.e(e, "MasterDataSync failed")
            return@withContext false
        }
        val body = response.body()
        val data = body?.data
        // Three cases fail: an HTTP error status, a success flag that is false or absent, or
        // missing data. The log falls back to the HTTP code, for example "MasterDataSync failed:
        // 500" when there is no body.
        if (!response.isSuccessful || body?.success != true || data == null) {
            Timber.e("MasterDataSync failed: ${body?.message ?: response.code()}")
            return@withContext false
        }

        val db = AppDatabase.getDatabase(context)
        // Same rule as the catalog download: a local edit not yet uploaded is never overwritten.
        val dirtyCompanyIds = db.companyDao().getUnsyncedIdsSync().toHashSet()
        // Shops and users are matched by id from their pending rows. Hash sets keep each !in check
        // in the filters below at constant time.
        val dirtyShopIds = db.shopDao().getItemsToSync().map { it.id }.toHashSet()
        val dirtyUserIds = db.userDao().getUsersToSync().map { it.userId }.toHashSet()

        db.withTransaction {
            // All local companies are loaded once and keyed by id, so no query is needed per
            // snapshot company.
            val companies = db.companyDao().getAllCompanies().associateBy { it.companyId }
            // An id of 0 or less is skipped; 0 is what OfflineCompany holds when the key is
            // absent.
            data.companies.filter { it.companyId > 0 && it.companyId !in dirtyCompanyIds }.forEach { c ->
                // The snapshot carries only these fields, so an existing row keeps the rest.
                val row = companies[c.companyId]?.copy(
                    companyName = c.companyName, companyCode = c.companyCode, logoUrl = c.logoUrl, isActive = c.isActive
                ) ?: CompanyEntity(
                    companyId = c.companyId, companyName = c.companyName, companyCode = c.companyCode,
                    logoUrl = c.logoUrl, isActive = c.isActive
                )
                // isSynced is set to 1 even on a copied existing row.
                db.companyDao().insertCompany(row.copy(isSynced = 1))
            }

            // Unlike companies, a shop is rebuilt wholly from the snapshot instead of being copied
            // from its local row.
            data.shops.filter { it.id > 0 && it.id !in dirtyShopIds }.forEach { s ->
                db.shopDao().insert(
                    ShopEntity(
                        id = s.id, name = s.name, address = s.address, ownerName = s.ownerName, mobile = s.mobile,
                        ownerId = s.ownerId, imageUrl = s.imageUrl, type = s.type, category = s.category,
                        companyId = s.companyId, synced = 1, onlinePoEnabled = s.onlinePoEnabled,
                        loyaltyEnabled = s.loyaltyEnabled, loyaltyEarnAmount = s.loyaltyEarnAmount,
                        loyaltyEarnPoints = s.loyaltyEarnPoints, loyaltyPointValue = s.loyaltyPointValue,
                        loyaltyRedeemSmall = s.loyaltyRedeemSmall, loyaltyRedeemLarge = s.loyaltyRedeemLarge
                    )
                )
            }

            // Roles, permissions and role permissions are written without looking at pending local
            // changes. Roles and permissions drop ids of 0 or less, while role-permission rows are
            // written unfiltered.
            data.roles.filter { it.roleId > 0 }.forEach { r ->
                db.roleDao().insertRole(
                    Role(
                        roleId = r.roleId, roleName = r.roleName, parentRoleId = r.parentRoleId, scope = r.scope,
                        companyId = r.companyId, level = r.level, isSystemRole = r.isSystemRole,
                        description = r.description, isActive = r.isActive
                    )
                )
            }

            // Permissions go to the DAO as one list rather than row by row.
            db.permissionDao().insertPermissions(data.permissions.filter { it.permissionId > 0 }.map { p ->
                Permission(
                    permissionId = p.permissionId, permissionName = p.permissionName, module = p.module,
                    action = p.action, resource = p.resource, scope = p.scope, description = p.description,
                    parentPermissionId = p.parentPermissionId, isSystemPermission = p.isSystemPermission,
                    isActive = p.isActive
                )
            })

            db.rolePermissionDao().insertRolePermissions(data.rolePermissions.map { rp ->
                RolePermission(roleId = rp.roleId, permissionId = rp.permissionId, companyId = rp.companyId, isGranted = rp.isGranted)
            })

            data.users.filter { it.userId > 0 && it.userId !in dirtyUserIds }.forEach { u ->
                // The server never sends password hashes, so a known user keeps the local one.
                val local = db.userDao().getUserById(u.userId)
                db.userDao().insertUser(
                    User(
                        userId = u.userId, username = u.username, passwordHash = local?.passwordHash.orEmpty(),
                        name = u.name, mobile = u.mobile, posRoleId = u.posRoleId, synced = 1
                    )
                )
                // A link is added only for a positive posRoleId, and links the user already has
                // are not removed here.
                if (u.posRoleId > 0) db.userDao().insertUserRole(UserRole(u.userId, u.posRoleId))
            }

            // An assignment that lacks a company or shop id is skipped without writing.
            data.assignments.forEach { a ->
                val companyId = a.companyId ?: return@forEach
                val shopId = a.shopId ?: return@forEach
                // Assignments have no server id: the user/company/shop triple finds the local row.
                val existing = db.userCompanyShopDao().getUserCompanyShop(a.userId, companyId, shopId)
                // Copying the found row keeps any field the snapshot does not set; the roleId
                // passed to the constructor is overwritten by the copy anyway.
                db.userCompanyShopDao().insertUserCompanyShop(
                    (existing ?: UserCompanyShopEntity(userId = a.userId, companyId = companyId, shopId = shopId, roleId = a.roleId)).copy(
                        roleId = a.roleId, isActive = a.isActive, isDefault = a.isDefault, accessLevel = a.accessLevel,
                        canViewAllShops = a.canViewAllShops, canManageUsers = a.canManageUsers,
                        canViewReports = a.canViewReports, synced = 1
                    )
                )
            }

            // Local customers are loaded once so each snapshot customer can be merged with its
            // stored row.
            val customers = db.customerDao().getAllCustomers().associateBy { it.id }
            data.customers.filter { it.id > 0 }.forEach { c ->
                // Loyalty points and barcode are kept locally only, so an existing row keeps them.
                val local = customers[c.id]
                db.customerDao().insert(
                    CustomerEntity(
                        id = c.id, phone = c.phone ?: local?.phone.orEmpty(), email = c.email, name = c.name,
                        barcode = local?.barcode, companyId = c.companyId ?: local?.companyId ?: 0L,
                        loyaltyPoints = local?.loyaltyPoints ?: 0.0
                    )
                )
            }
        }

        // This runs only after the transaction has committed. posRoleId is read from the
        // unfiltered users list, so it is stored even when that user's row was skipped as pending.
        // If the user is absent from the list, only the id is written.
        if (data.currentUserId > 0) {
            val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
                .putLong("current_user_id", data.currentUserId)
            data.users.firstOrNull { it.userId == data.currentUserId }?.let { prefs.putLong("current_user_posRoleId", it.posRoleId) }
            // apply writes asynchronously, so the function can return true before the preferences
            // reach disk.
            prefs.apply()
        }
        Timber.d("MasterDataSync: ${data.companies.size} companies, ${data.shops.size} shops, ${data.users.size} users, ${data.customers.size} customers")
        true
    }
}
