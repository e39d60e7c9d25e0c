package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.UserCompanyShopEntity
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Service for migrating existing data to the new multi-tenant structure
 */
class DataMigrationService(
    private val database: AppDatabase,
    private val context: Context
) {
    
    /**
     * Migrate existing shops and users to the multi-tenant structure
     */
    suspend fun migrateToMultiTenant(): Boolean {
        return try {
            Timber.d("Starting data migration to multi-tenant structure")
            
            // Step 1: Check if we have any companies (only associate shops if companies exist)
            val existingCompanies = database.companyDao().getAllActiveCompanies().first()
            // With no active company, the migration is still marked completed and reports success,
            // while every shop stays unlinked.
            if (existingCompanies.isEmpty()) {
                Timber.d("No companies present — skip auto seeding (user must create company/shop)")
                markMigrationAsCompleted()
                return true
            }
            
            // Step 2: Get the first company ID
            val companyId = existingCompanies.first().companyId
            
            // Step 3: Associate all shops with this company
            associateShopsWithCompany(companyId)
            
            // Step 4: Update user-shop-role associations
            updateUserAssociations(companyId)
            
            // Step 5: Mark migration as completed
            markMigrationAsCompleted()
            
            Timber.d("Data migration completed successfully")
            true
            
        } catch (e: Exception) {
            Timber.e(e, "Error during data migration: ${e.message}")
            false
        }
    }

    private suspend fun associateShopsWithCompany(companyId: Long) {
        try {
            val shops = database.shopDao().getAllShops().first()
            // Only shops with a null companyId are changed, and shops already linked keep their
            // company.
            val shopsWithoutCompany = shops.filter { it.companyId == null }
            
            Timber.d("Found ${shopsWithoutCompany.size} shops to associate with company $companyId")
            
            shopsWithoutCompany.forEach { shop ->
                database.shopDao().update(shop.copy(companyId = companyId))
                Timber.d("Associated shop '${shop.name}' with company $companyId")
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Error associating shops with company: ${e.message}")
            // Rethrown so that migrateToMultiTenant returns false and skips
            // markMigrationAsCompleted.
            throw e
        }
    }
    
    private suspend fun updateUserAssociations(companyId: Long) {
        try {
            // Get all users with details
            val usersWithDetails = database.userDao().getAllUsersWithDetails().first()
            
            // Get all shops
            val shops = database.shopDao().getAllShops().first()
            
            // With no shops, no users get associations, but the caller still marks the migration
            // completed.
            if (shops.isEmpty()) {
                Timber.w("No shops found for user associations")
                return
            }
            
            // Use the company's first shop as default for existing users
            val defaultShopId = shops.firstOrNull { it.companyId == companyId }?.id
            if (defaultShopId == null) {
                Timber.w("No shops found for company $companyId for user associations")
                return
            }
            
            usersWithDetails.forEach { userWithDetails ->
                // Check if user already has multi-tenant associations
                val existingAssociations = database.userCompanyShopDao()
                    .getUserCompanyShops(userWithDetails.userId).first()
                
                // Users who already have any association are skipped, so running the migration
                // again adds no duplicate rows.
                if (existingAssociations.isEmpty()) {
                    // Create default association for this user
                    val defaultAssociation = UserCompanyShopEntity(
                        userId = userWithDetails.userId,
                        companyId = companyId,
                        shopId = defaultShopId,
                        roleId = userWithDetails.posRoleId,
                        isActive = true,
                        accessLevel = "SHOP",
                        canViewReports = userWithDetails.posRoleId <= 1
                    )
                    
                    database.userCompanyShopDao().insertUserCompanyShop(defaultAssociation)
                    Timber.d("Created multi-tenant association for user ${userWithDetails.username}")
                }
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Error updating user associations: ${e.message}")
            throw e
        }
    }
    
    /**
     * Check if migration is needed
     */
    suspend fun isMigrationNeeded(): Boolean {
        return try {
            val companies = database.companyDao().getAllActiveCompanies().first()
            if (companies.isEmpty()) {
                // Nếu chưa có company nào (luồng mới) thì không hiện migration prompt
                return false
            }

            val shops = database.shopDao().getAllShops().first()
            val hasShopsWithoutCompanyLinked = shops.any { it.companyId == null }
            // One unlinked shop is enough to require migration, and the user check is skipped.
            if (hasShopsWithoutCompanyLinked) {
                return true
            }

            // Also ensure users have at least one multi-tenant association if shops exist
            if (shops.isEmpty()) return false
            val users = database.userDao().getAllUsersWithDetails().first()
            // This runs one association query per user and stops at the first user who has none.
            users.any { user ->
                val assoc = database.userCompanyShopDao().getUserCompanyShops(user.userId).first()
                assoc.isEmpty()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking migration status: ${e.message}")
            // On error this reports that no migration is needed, so migrateIfNeeded returns true
            // without migrating.
            false
        }
    }
    
    /**
     * Run migration if needed
     */
    suspend fun migrateIfNeeded(): Boolean {
        return try {
            if (isMigrationNeeded()) {
                Timber.d("Migration needed, starting migration process")
                migrateToMultiTenant()
            } else {
                Timber.d("No migration needed")
                true
            }
        } catch (e: Exception) {
            Timber.e(e, "Error during conditional migration: ${e.message}")
            false
        }
    }
    
    /**
     * Mark migration as completed in shared preferences
     */
    private fun markMigrationAsCompleted() {
        try {
            // The flag is only written here, because isMigrationNeeded decides from database
            // state. Failures are only logged, so they never change the migration result.
            val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            prefs.edit()
                .putBoolean("data_migration_completed", true)
                .apply()
            Timber.d("Migration marked as completed")
        } catch (e: Exception) {
            Timber.e(e, "Error marking migration as completed: ${e.message}")
        }
    }
}
