package com.bs.erp.pos.example

import android.content.Context

import com.bs.erp.pos.util.PermissionChecker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Example class demonstrating how to use PermissionChecker in different scenarios
 */
class PermissionUsageExample(private val context: Context) {
    
    /**
     * This instance comes from PermissionChecker.getInstance, not from the Hilt modules.
     */
    private val permissionChecker = PermissionChecker.getInstance(context)
    
    // Example 1: Simple permission checks
    fun checkUserAccess() {
        // Each call creates a new scope on the IO dispatcher and returns at once. The scope is not
        // kept, so the caller can neither cancel nor await the work, and results appear only in
        // the log.
        CoroutineScope(Dispatchers.IO).launch {
            // Check if user can manage users
            val canManageUsers = permissionChecker.canManageUsers()
            Timber.d("Can manage users: $canManageUsers")
            
            // Check if user can view reports
            val canViewReports = permissionChecker.canViewReports()
            Timber.d("Can view reports: $canViewReports")
            
            // Check if user can edit inventory
            val canEditInventory = permissionChecker.canEditInventory()
            Timber.d("Can edit inventory: $canEditInventory")
            
            // Check specific permission
            val canCreateSales = permissionChecker.hasPermission("create_sales")
            Timber.d("Can create sales: $canCreateSales")
        }
    }
    
    // Example 2: Checking multiple permissions for UI display
    fun setupUI() {
        CoroutineScope(Dispatchers.IO).launch {
            // These strings must match the branches of the when below. A key with no branch there
            // is skipped silently, because the when has no else.
            val permissions = listOf("manage_users", "view_reports", "edit_inventory", "create_sales", "delete_records")
            
            val permissionResults = permissionChecker.checkMultiplePermissions(permissions)
            
            // Log the result for each permission
            permissionResults.forEach { (permission, hasAccess) ->
                when (permission) {
                    "manage_users" -> {
                        Timber.d("Show user management: $hasAccess")
                    }
                    "view_reports" -> {
                        Timber.d("Show reports: $hasAccess")
                    }
                    "edit_inventory" -> {
                        Timber.d("Show inventory edit: $hasAccess")
                    }
                    "create_sales" -> {
                        Timber.d("Show sales creation: $hasAccess")
                    }
                    "delete_records" -> {
                        Timber.d("Show delete buttons: $hasAccess")
                    }
                }
            }
        }
    }
    
    // Example 3: Asynchronous one-time permission check
    fun checkPermissionAsync() {
        // The outcome is delivered only through the callback; this method itself returns nothing.
        permissionChecker.checkPermissionAsync("manage_users") { hasPermission ->
            if (hasPermission) {
                Timber.d("User has admin access")
            } else {
                Timber.d("User does not have admin access")
            }
        }
    }
    
    // Example 4: Get complete list of user permissions
    fun getAllUserPermissions() {
        CoroutineScope(Dispatchers.IO).launch {
            // An empty result logs a size of 0 and an empty list.
            val permissions = permissionChecker.getCurrentUserPermissions()
            Timber.d("User has ${permissions.size} permissions: $permissions")
        }
    }
}
