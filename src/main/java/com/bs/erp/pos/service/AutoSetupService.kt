/*
 * Runs the app's startup setup in two steps, data migration and then default role and permission
 * setup, against one shared AppDatabase. Each step first asks its service whether work is needed,
 * returns true when nothing is needed, and turns any exception into false. runAutoSetup always
 * tries role setup even after migration fails, and reports success only when both steps succeed.
 * Setup status is read through SetupCompletionService, separately from the two setup steps.
 */
package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import timber.log.Timber

/**
 * Service for automatically running setup tasks
 */
class AutoSetupService(private val context: Context) {
    
    /**
     * Created once per instance and passed to the migration, role and completion services.
     */
    private val database = AppDatabase.getDatabase(context)
    private val dataMigrationService = DataMigrationService(database,context)
    private val roleSetupService = RoleSetupService(database)
    private val setupCompletionService = SetupCompletionService(database,context)
    
    /**
     * Run all necessary setup tasks
     */
    suspend fun runAutoSetup(): Boolean {
        // This outer catch only covers failures outside the two step helpers, which already catch
        // their own exceptions.
        return try {
            Timber.d("Starting auto setup process")
            
            // Step 1: Data Migration
            val migrationSuccess = runDataMigration()
            if (!migrationSuccess) {
                Timber.e("Data migration failed")
            }
            
            // Step 2: Role Setup
            val roleSetupSuccess = runRoleSetup()
            if (!roleSetupSuccess) {
                Timber.e("Role setup failed")
            }
            
            // For example, migration true and role setup false gives false, though role setup was
            // still attempted.
            val overallSuccess = migrationSuccess && roleSetupSuccess
            
            if (overallSuccess) {
                Timber.d("Auto setup completed successfully")
            } else {
                Timber.e("Auto setup completed with some failures")
            }
            
            overallSuccess
            
        } catch (e: Exception) {
            Timber.e(e, "Error during auto setup: ${e.message}")
            false
        }
    }
    
    /**
     * Run data migration if needed
     */
    private suspend fun runDataMigration(): Boolean {
        return try {
            if (dataMigrationService.isMigrationNeeded()) {
                Timber.d("Data migration needed, running migration")
                // The migration service's own Boolean result becomes this step's result.
                dataMigrationService.migrateToMultiTenant()
            } else {
                Timber.d("No data migration needed")
                true
            }
        } catch (e: Exception) {
            Timber.e(e, "Error during data migration: ${e.message}")
            false
        }
    }
    
    /**
     * Run role setup if needed
     */
    private suspend fun runRoleSetup(): Boolean {
        return try {
            // Setup runs only when isRoleSetupComplete reports false, and
            // setupDefaultRolesAndPermissions supplies the result.
            if (!roleSetupService.isRoleSetupComplete()) {
                Timber.d("Role setup needed, running role setup")
                roleSetupService.setupDefaultRolesAndPermissions()
            } else {
                Timber.d("Role setup already complete")
                true
            }
        } catch (e: Exception) {
            Timber.e(e, "Error during role setup: ${e.message}")
            false
        }
    }
    
    /**
     * Check if initial setup is complete
     */
    suspend fun isSetupComplete(): Boolean {
        // Any error reading status is logged and reported as not complete.
        return try {
            val setupStatus = setupCompletionService.getSetupStatus()
            setupStatus.isComplete
        } catch (e: Exception) {
            Timber.e(e, "Error checking setup status: ${e.message}")
            false
        }
    }
    
    /**
     * Get setup status
     */
    suspend fun getSetupStatus(): SetupCompletionService.SetupStatus {
        // Unlike isSetupComplete, exceptions here reach the caller.
        return setupCompletionService.getSetupStatus()
    }
}
