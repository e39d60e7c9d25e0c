/*
 * Seeds and extends the multi-tenant data in the app database: a first-run setup creates a
 * company, a shop, an admin user, and the row linking them under the Super Admin role, then grants
 * default permissions to roles by role name. Further methods add another company with its own
 * Company Admin, attach an existing user to a company and shop under a named role, and report
 * record counts. Every public method runs on Dispatchers.IO and catches any exception, logs it
 * with Timber, and returns false, null or an empty map instead of throwing. Each insert is a
 * separate DAO call, so rows written before a failing step are not removed by this code.
 */
package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.data.entity.RolePermission
import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.data.entity.User
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.mindrot.jbcrypt.BCrypt
import timber.log.Timber

class MultiTenantSetupService(private val context: Context) {
    /**
     * Every DAO used below comes from this one database instance.
     */
    private val db = AppDatabase.getDatabase(context)
    private val authService = MultiTenantAuthService(context)

    /**
     * Initialize the multi-tenant system with default data; the default admin gets the
     * [adminPassword] that the caller asks of the person setting up.
     */
    suspend fun initializeMultiTenantSystem(adminPassword: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Check if already initialized by looking for any active companies
            val companyCount = db.companyDao().getActiveCompanyCount()
            // Only active companies count, so a database whose companies are all inactive is
            // seeded again with another Default Company. An early return here also skips the role
            // and permission steps.
            if (companyCount > 0) {
                Timber.d("Multi-tenant system already initialized")
                return@withContext true
            }

            // 1. Get system roles, before anything is written: setup stops with false if either
            // is missing, even though only Super Admin is linked to the admin below, and a later
            // call, with the roles seeded, still finds no company and sets up.
            val superAdminRole = db.roleDao().getRoleByName("Super Admin")
            val shopManagerRole = db.roleDao().getRoleByName("Shop Manager")
            if (superAdminRole == null || shopManagerRole == null) {
                Timber.e("System roles not found")
                return@withContext false
            }

            // 2. Create default company
            val defaultCompany = CompanyEntity(
                companyName = "Default Company",
                companyCode = "DEFAULT",
                description = "Default company for initial setup",
                currency = "USD",
                timezone = "UTC",
                isActive = true,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
            // The returned id links both the shop and the user-company-shop row to this company.
            val companyId = db.companyDao().insertCompany(defaultCompany)
            
            // 3. Create default shop for the company
            val defaultShop = ShopEntity(
                name = "Main Store",
                address = "Main Store Address",
                ownerName = "Store Owner",
                mobile = "0000000000",
                type = "RETAIL",
                companyId = companyId
            )
            // The shop id comes back as a Long but UserCompanyShopEntity takes an Int, hence the
            // toInt() below; ids above Int.MAX_VALUE would wrap.
            val shopId = db.shopDao().insertShop(defaultShop)

            // 4. Create default admin user
            val hashedPassword = BCrypt.hashpw(adminPassword, BCrypt.gensalt())
            // The hash from the line above is a BCrypt string that embeds its own random salt and
            // cost (gensalt's default of 10 rounds). The same password therefore hashes
            // differently on each call, and a login must check it with BCrypt.checkpw rather than
            // by comparing hashes.
            val adminUser = User(
                username = "admin",
                passwordHash = hashedPassword,
                posRoleId = superAdminRole.roleId
            )
            val userId = db.userDao().insertUser(adminUser)

            // 5. Create user-company-shop relationship
            val userCompanyShop = UserCompanyShopEntity(
                userId = userId,
                companyId = companyId,
                shopId = shopId.toInt(),
                roleId = superAdminRole.roleId,
                isActive = true,
                accessLevel = "GLOBAL",
                canViewAllShops = true,
                assignedAt = System.currentTimeMillis()
            )
            // The admin gets Super Admin in two places: posRoleId on the user and roleId on this
            // link row. GLOBAL access with canViewAllShops covers every shop.
            db.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)

            // 6. Assign default permissions to roles
            assignDefaultPermissions()

            // assignDefaultPermissions catches its own exceptions, so setup reports true even if
            // some or all permission grants failed.
            Timber.d("Multi-tenant system initialized successfully")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error initializing multi-tenant system: ${e.message}")
            false
        }
    }

    /**
     * Create a new company with admin user
     */
    suspend fun createCompanyWithAdmin(
        companyName: String,
        companyCode: String,
        adminUsername: String,
        adminPassword: String,
        shopName: String = "Main Store"
    ): Long? = withContext(Dispatchers.IO) {
        try {
            // 1. Create company
            val company = CompanyEntity(
                companyName = companyName,
                companyCode = companyCode,
                description = "Company created via setup",
                isActive = true,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
            // Currency and timezone are not passed here, so they take CompanyEntity's defaults.
            // Nothing checks whether companyCode is already in use before the insert.
            val companyId = db.companyDao().insertCompany(company)

            // 2. Create main shop
            val shop = ShopEntity(
                name = shopName,
                address = "Main Store Address",
                ownerName = "Store Owner",
                mobile = "0000000000",
                type = "RETAIL",
                companyId = companyId
            )
            val shopId = db.shopDao().insertShop(shop)

            // 3. Create admin user
            val hashedPassword = BCrypt.hashpw(adminPassword, BCrypt.gensalt())
            val adminUser = User(
                username = adminUsername,
                passwordHash = hashedPassword,
                posRoleId = 0 // Will be set below
            )
            val userId = db.userDao().insertUser(adminUser)

            // 4. Get Company Admin role
            val companyAdminRole = db.roleDao().getRoleByName("Company Admin")
            // The role is looked up only after the company, shop and user are inserted. A missing
            // role returns null with those three rows left in place and the user's posRoleId still
            // 0.
            if (companyAdminRole == null) {
                Timber.e("Company Admin role not found")
                return@withContext null
            }

            // 5. Create user-company-shop relationship
            val userCompanyShop = UserCompanyShopEntity(
                userId = userId,
                companyId = companyId,
                shopId = shopId.toInt(),
                roleId = companyAdminRole.roleId,
                isActive = true,
                accessLevel = "COMPANY",
                canViewAllShops = true,
                assignedAt = System.currentTimeMillis()
            )
            // COMPANY access with canViewAllShops lets this admin see every shop of the company,
            // unlike the GLOBAL access given by first-run setup.
            db.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)

            // 6. Update user with role
            val updatedUser = adminUser.copy(posRoleId = companyAdminRole.roleId)
            // The copy changes only posRoleId from the placeholder 0 to the Company Admin role id.
            db.userDao().updateUser(updatedUser)
            
            Timber.d("Company created successfully: $companyName")
            // On success the caller gets the new company id; null means any failure, including a
            // missing role.
            companyId
        } catch (e: Exception) {
            Timber.e(e, "Error creating company: ${e.message}")
            null
        }
    }

    /**
     * Add user to existing company/shop
     */
    suspend fun addUserToCompanyShop(
        userId: Long,
        companyId: Long,
        shopId: Int,
        roleName: String,
        accessLevel: String = "SHOP"
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            val role = db.roleDao().getRoleByName(roleName)
            // An unknown role name returns false before anything is written.
            if (role == null) {
                Timber.e("Role not found: $roleName")
                return@withContext false
            }

            // isActive and canViewAllShops are not passed, so the entity's defaults apply. Nothing
            // here checks that the user, company or shop exist, or that the shop belongs to the
            // company.
            val userCompanyShop = UserCompanyShopEntity(
                userId = userId,
                companyId = companyId,
                shopId = shopId,
                roleId = role.roleId,
                accessLevel = accessLevel,
                assignedAt = System.currentTimeMillis()
            )

            db.userCompanyShopDao().insertUserCompanyShop(userCompanyShop)
            Timber.d("User added to company/shop successfully")
            true
        } catch (e: Exception) {
            Timber.e(e, "Error adding user to company/shop: ${e.message}")
            false
        }
    }

    /**
     * Assign default permissions to roles
     */
    private suspend fun assignDefaultPermissions() {
        try {
            val roles = db.roleDao().getAllRoles()
            // The active permissions come as a Flow, and first() suspends until it emits once,
            // then uses that one snapshot.
            val permissions = db.permissionDao().getAllActivePermissions().first()

            // Grants follow exact role names, and assignedBy 0L marks each as system-made. Roles
            // with any other name, including "Shop Manager", get none here. For example, a
            // permission with scope GLOBAL goes to Super Admin, Company Admin and Site Manager;
            // one with scope COMPANY goes to Super Admin and Company Admin; one with scope SITE
            // goes to Super Admin and Site Manager.
            roles.forEach { role ->
                when (role.roleName) {
                    "Super Admin" -> {
                        // Super Admin gets all permissions
                        permissions.forEach { permission ->
                            db.rolePermissionDao().insertRolePermission(
                                RolePermission(
                                    roleId = role.roleId,
                                    permissionId = permission.permissionId,
                                    assignedBy = 0L,
                                    isGranted = true,
                                    assignedAt = System.currentTimeMillis()
                                )
                            )
                        }
                    }
                    "Staff" -> {
                        // Staff gets limited permissions
                        val staffPermissions = listOf(
                            "POS_CREATE_ORDER", "POS_READ_ORDER", "POS_UPDATE_ORDER",
                            "INVENTORY_VIEW_STOCK", "ACCOUNTING_VIEW_REPORTS"
                        )
                        // Staff grants match on permission name, not scope. A listed name with no
                        // matching active permission is skipped silently.
                        permissions.filter { it.permissionName in staffPermissions }
                            .forEach { permission ->
                                db.rolePermissionDao().insertRolePermission(
                                    RolePermission(
                                        roleId = role.roleId,
                                        permissionId = permission.permissionId,
                                        assignedBy = 0L,
                                        isGranted = true,
                                        assignedAt = System.currentTimeMillis()
                                    )
                                )
                            }
                    }
                    "Company Admin" -> {
                        // Company Admin gets company-level permissions
                        permissions.filter { it.scope in listOf("GLOBAL", "COMPANY") }
                            .forEach { permission ->
                                db.rolePermissionDao().insertRolePermission(
                                    RolePermission(
                                        roleId = role.roleId,
                                        permissionId = permission.permissionId,
                                        assignedBy = 0L,
                                        isGranted = true,
                                        assignedAt = System.currentTimeMillis()
                                    )
                                )
                            }
                    }
                    "Site Manager" -> {
                        // Site Manager gets site-level permissions
                        permissions.filter { it.scope in listOf("GLOBAL", "SITE") }
                            .forEach { permission ->
                                db.rolePermissionDao().insertRolePermission(
                                    RolePermission(
                                        roleId = role.roleId,
                                        permissionId = permission.permissionId,
                                        assignedBy = 0L,
                                        isGranted = true,
                                        assignedAt = System.currentTimeMillis()
                                    )
                                )
                            }
                    }
                }
            }
            Timber.d("Default permissions assigned successfully")
        } catch (e: Exception) {
            // The error is only logged, so grants inserted before the failure stay and the caller
            // does not learn of it.
            Timber.e(e, "Error assigning default permissions: ${e.message}")
        }
    }

    /**
     * Get system statistics
     */
    suspend fun getSystemStats(): Map<String, Int> = withContext(Dispatchers.IO) {
        try {
            // Each count is a separate query. The keys are fixed strings that callers look up by
            // name.
            mapOf(
                "companies" to db.companyDao().getActiveCompanyCount(),
                "shops" to db.shopDao().getActiveShopCount(),
                "users" to db.userDao().getUserCount(),
                "roles" to db.roleDao().getRoleCount(),
                "permissions" to db.permissionDao().getActivePermissionCount()
            )
        } catch (e: Exception) {
            Timber.e(e, "Error getting system stats: ${e.message}")
            // On failure the map is empty rather than zero-filled, so callers must handle missing
            // keys.
            emptyMap()
        }
    }
}
