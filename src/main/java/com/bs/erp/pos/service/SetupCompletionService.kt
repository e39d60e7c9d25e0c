/*
 * Decides whether the app's initial setup is finished by running eight checks against the database
 * DAOs and shared preferences, then reporting status, progress, hints and production readiness.
 * getSetupSteps runs the checks, getSetupStatus reduces them, and getSetupRecommendations and
 * isSystemReadyForProduction each call getSetupStatus again, so every call re-queries storage and
 * nothing is cached. Each check catches its own exceptions, logs them through Timber and reports
 * the step as not completed instead of throwing.
 */
package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import kotlinx.coroutines.flow.first
import timber.log.Timber

/**
 * Setup Completion Service - Validates and manages initial system setup
 */
class SetupCompletionService(
    private val database: AppDatabase,
    private val context: Context
) {

    /**
     * completedSteps lists finished steps whether required or not, while missingSteps lists only
     * unfinished required steps, so the two lists need not cover every step.
     */
    data class SetupStatus(
        val isComplete: Boolean,
        val completedSteps: List<String>,
        val missingSteps: List<String>,
        val progressPercentage: Int
    )

    /**
     * isRequired decides whether an unfinished step lands in missingSteps and so blocks
     * isComplete.
     */
    data class SetupStep(
        val name: String,
        val description: String,
        val isCompleted: Boolean,
        val isRequired: Boolean
    )

    /**
     * Check overall setup status
     */
    suspend fun getSetupStatus(): SetupStatus {
        val steps = getSetupSteps()
        /**
         * Optional steps count here too, so they raise progressPercentage even though they never
         * block completion.
         */
        val completedSteps = steps.filter { it.isCompleted }.map { it.name }
        val missingSteps = steps.filter { !it.isCompleted && it.isRequired }.map { it.name }
        /**
         * Integer division truncates: with 7 of 8 steps done, 700 / 8 gives 87. The empty check
         * only guards against division by zero, since getSetupSteps always returns eight entries.
         */
        val progressPercentage = if (steps.isNotEmpty()) {
            (completedSteps.size * 100) / steps.size
        } else 0

        /**
         * If only the optional System Configuration step is unfinished, isComplete is true while
         * progressPercentage is 87.
         */
        return SetupStatus(
            isComplete = missingSteps.isEmpty(),
            completedSteps = completedSteps,
            missingSteps = missingSteps,
            progressPercentage = progressPercentage
        )
    }

    /**
     * Get detailed setup steps status
     */
    suspend fun getSetupSteps(): List<SetupStep> {
        // The checks are awaited one after another while the list is built, and this order is the
        // order of names in the status lists. getSetupRecommendations matches these names as
        // literal strings, so a renamed step must be changed there as well.
        return listOf(
            // Database Migration
            SetupStep(
                name = "Database Migration",
                description = "Migrate existing data to new schema",
                isCompleted = isDatabaseMigrationComplete(),
                isRequired = true
            ),

            // Company Setup
            SetupStep(
                name = "Company Setup",
                description = "Create at least one company",
                isCompleted = isCompanySetupComplete(),
                isRequired = true
            ),

            // Shop Setup
            SetupStep(
                name = "Shop Setup",
                description = "Create at least one shop",
                isCompleted = isShopSetupComplete(),
                isRequired = true
            ),

            // User Setup
            SetupStep(
                name = "User Setup",
                description = "Create admin user and assign roles",
                isCompleted = isUserSetupComplete(),
                isRequired = true
            ),

            // Role Setup
            SetupStep(
                name = "Role Setup",
                description = "Create system roles and permissions",
                isCompleted = isRoleSetupComplete(),
                isRequired = true
            ),

            // Permission Setup
            SetupStep(
                name = "Permission Setup",
                description = "Configure user permissions",
                isCompleted = isPermissionSetupComplete(),
                isRequired = true
            ),

            // System Configuration
            SetupStep(
                name = "System Configuration",
                description = "Configure system preferences",
                isCompleted = isSystemConfigComplete(),
                isRequired = false
            ),

            // Data Validation
            SetupStep(
                name = "Data Validation",
                description = "Validate data integrity",
                isCompleted = isDataValidationComplete(),
                isRequired = true
            )
        )
    }

    /**
     * Check if database migration is complete
     */
    private suspend fun isDatabaseMigrationComplete(): Boolean {
        return try {
            val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // A missing key reads as false, so migration counts as incomplete until the flag has
            // been written as true.
            prefs.getBoolean("data_migration_completed", false)
        } catch (e: Exception) {
            Timber.e(e, "Error checking database migration status")
            false
        }
    }

    /**
     * Check if company setup is complete
     */
    private suspend fun isCompanySetupComplete(): Boolean {
        return try {
            // Counts only companies the DAO treats as active, so inactive companies alone leave
            // this step incomplete.
            database.companyDao().getActiveCompanyCount() > 0
        } catch (e: Exception) {
            Timber.e(e, "Error checking company setup status")
            false
        }
    }

    /**
     * Check if shop setup is complete
     */
    private suspend fun isShopSetupComplete(): Boolean {
        return try {
            database.shopDao().getActiveShopCount() > 0
        } catch (e: Exception) {
            Timber.e(e, "Error checking shop setup status")
            false
        }
    }

    /**
     * Check if user setup is complete
     */
    private suspend fun isUserSetupComplete(): Boolean {
        return try {
            val userCount = database.userDao().getUserCount()
            // hasAdminUser has its own try and returns false on failure, so its errors never reach
            // the catch below.
            val hasAdminUser = hasAdminUser()
            userCount > 0 && hasAdminUser
        } catch (e: Exception) {
            Timber.e(e, "Error checking user setup status")
            false
        }
    }

    /**
     * Check if role setup is complete
     */
    private suspend fun isRoleSetupComplete(): Boolean {
        return try {
            val roleCount = database.roleDao().getRoleCount()
            // hasSystemRoles already fails when roles are absent, so the count test adds nothing
            // beyond it.
            val hasSystemRoles = hasSystemRoles()
            roleCount > 0 && hasSystemRoles
        } catch (e: Exception) {
            Timber.e(e, "Error checking role setup status")
            false
        }
    }

    /**
     * Check if permission setup is complete
     */
    private suspend fun isPermissionSetupComplete(): Boolean {
        return try {
            val permissionCount = database.permissionDao().getActivePermissionCount()
            // Needs both active permissions and at least one role with permissions attached.
            val hasRolePermissions = hasRolePermissions()
            permissionCount > 0 && hasRolePermissions
        } catch (e: Exception) {
            Timber.e(e, "Error checking permission setup status")
            false
        }
    }

    /**
     * Check if system configuration is complete
     */
    private suspend fun isSystemConfigComplete(): Boolean {
        return try {
            val prefs = context.getSharedPreferences("system_config", Context.MODE_PRIVATE)
            // Only null is rejected, so a stored empty string still counts as configured. All
            // three keys must be present.
            prefs.getString("default_currency", null) != null &&
            prefs.getString("date_format", null) != null &&
            prefs.getString("timezone", null) != null
        } catch (e: Exception) {
            Timber.e(e, "Error checking system config status")
            false
        }
    }

    /**
     * Check if data validation is complete
     */
    private suspend fun isDataValidationComplete(): Boolean {
        return try {
            // Repeats counts the other checks already query, so this step passes whenever company,
            // shop, user and role counts are positive, without checking admin users or role names.
            val companyCount = database.companyDao().getActiveCompanyCount()
            val shopCount = database.shopDao().getActiveShopCount()
            val userCount = database.userDao().getUserCount()
            val roleCount = database.roleDao().getRoleCount()
            
            // Basic data integrity checks
            companyCount > 0 && shopCount > 0 && userCount > 0 && roleCount > 0
        } catch (e: Exception) {
            Timber.e(e, "Error checking data validation status")
            false
        }
    }

    /**
     * Check if admin user exists
     */
    private suspend fun hasAdminUser(): Boolean {
        return try {
            // first() takes the flow's current emission and stops collecting. A user without a
            // role maps to Int.MAX_VALUE and is excluded; any role level of 2 or lower counts as
            // admin.
            val adminUsers = database.userDao().getAllUsersWithDetails().first()
                .filter { user -> (user.role?.level ?: Int.MAX_VALUE) <= 2 }
            adminUsers.isNotEmpty()
        } catch (e: Exception) {
            Timber.e(e, "Error checking for admin users")
            false
        }
    }

    /**
     * Check if system roles exist
     */
    private suspend fun hasSystemRoles(): Boolean {
        return try {
            val systemRoles = database.roleDao().getAllRoles()
            val requiredRoles = listOf("Super Admin", "Company Admin", "Shop Manager", "Staff")
            // Each of the four names must match a roleName exactly, with case. Extra roles are
            // ignored.
            requiredRoles.all { roleName -> systemRoles.any { it.roleName == roleName } }
        } catch (e: Exception) {
            Timber.e(e, "Error checking for system roles")
            false
        }
    }

    /**
     * Check if role permissions are configured
     */
    private suspend fun hasRolePermissions(): Boolean {
        return try {
            val roles = database.roleDao().getAllRoles()
            // This return leaves the whole function, so an empty role list gives false without
            // querying permissions.
            if (roles.isEmpty()) return false
            
            // Check if at least one role has permissions
            roles.any { role ->
                val permissions = database.rolePermissionDao().getRolePermissions(role.roleId)
                permissions.isNotEmpty()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error checking for role permissions")
            false
        }
    }

    /**
     * Get recommendations for incomplete setup
     */
    suspend fun getSetupRecommendations(): List<String> {
        val status = getSetupStatus()
        val recommendations = mutableListOf<String>()
        
        // Only four required steps produce a specific message. A missing migration, permission or
        // data validation step adds only the generic progress message below.
        if ("Company Setup" in status.missingSteps) {
            recommendations.add("Create your company profile with basic information")
        }
        
        if ("Shop Setup" in status.missingSteps) {
            recommendations.add("Add at least one shop/location to your company")
        }
        
        if ("User Setup" in status.missingSteps) {
            recommendations.add("Create an admin user account for system management")
        }
        
        if ("Role Setup" in status.missingSteps) {
            recommendations.add("Set up user roles and permissions for access control")
        }
        
        // Tested against completedSteps because this optional step can never appear in
        // missingSteps.
        if ("System Configuration" !in status.completedSteps) {
            recommendations.add("Configure system preferences like currency and timezone")
        }
        
        // For example, 3 of 8 steps gives 37, which adds the basic message. 4 of 8 gives 50, which
        // adds the finishing message. At 100 neither is added.
        if (status.progressPercentage < 50) {
            recommendations.add("Complete the basic setup steps to get started")
        } else if (status.progressPercentage < 100) {
            recommendations.add("Finish the remaining setup steps for full functionality")
        }
        
        return recommendations
    }

    /**
     * Check if system is ready for production use
     */
    suspend fun isSystemReadyForProduction(): Boolean {
        val status = getSetupStatus()
        // Reaching 100 requires all eight steps, including the optional configuration, so this is
        // stricter than isComplete alone.
        return status.isComplete && status.progressPercentage == 100
    }
}
