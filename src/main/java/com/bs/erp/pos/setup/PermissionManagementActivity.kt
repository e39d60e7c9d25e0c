/*
 * Shows the active permissions stored in the app database as a list, and lets the user create a
 * default set of roles and permissions. onCreate creates the database and service, wires the
 * views, then loads the list once. The refresh button reloads the list, and the setup button runs
 * the service and reloads the list only on success. Both jobs run as coroutines in the activity's
 * lifecycle scope and write to the views directly. The status text is red when the list is empty
 * or loading fails, and green otherwise.
 */
package com.bs.erp.pos.setup

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.service.RoleSetupService
import com.bs.erp.pos.setup.adapter.PermissionAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class PermissionManagementActivity : AppCompatActivity() {
    
    private lateinit var database: AppDatabase
    private lateinit var roleSetupService: RoleSetupService
    private lateinit var permissionsRecyclerView: RecyclerView
    private lateinit var statusText: TextView
    private lateinit var refreshButton: Button
    private lateinit var setupButton: Button
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_management)
        
        // The database must be assigned before the service, which receives it, and before any load
        // reads it.
        database = AppDatabase.getDatabase(this)
        roleSetupService = RoleSetupService(database)
        
        // setupUI runs before loadPermissions because the load's coroutine writes to views that
        // only setupUI assigns.
        setupUI()
        loadPermissions()
    }
    
    private fun setupUI() {
        // Back button
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            onBackPressed()
        }
        
        statusText = findViewById(R.id.status_text)
        refreshButton = findViewById(R.id.btn_refresh)
        setupButton = findViewById(R.id.btn_setup)
        permissionsRecyclerView = findViewById(R.id.rv_permissions)
        permissionsRecyclerView.layoutManager = LinearLayoutManager(this)
        
        refreshButton.setOnClickListener {
            loadPermissions()
        }
        
        setupButton.setOnClickListener {
            setupDefaultPermissions()
        }
    }
    
    private fun loadPermissions() {
        lifecycleScope.launch {
            try {
                // first() takes only the current emission and stops collecting, so the list does
                // not follow later table changes; only a refresh or a successful setup reloads it.
                val permissions = database.permissionDao().getAllActivePermissions().first()
                
                if (permissions.isEmpty()) {
                    statusText.text = "No permissions found. Click 'Setup Default Permissions' to create them."
                    statusText.setTextColor(android.graphics.Color.RED)
                    // Clearing the adapter removes rows left from an earlier load, for example
                    // when a refresh finds zero permissions.
                    permissionsRecyclerView.adapter = null
                } else {
                    statusText.text = "Found ${permissions.size} permissions"
                    statusText.setTextColor(android.graphics.Color.GREEN)
                    
                    val adapter = PermissionAdapter(permissions)
                    permissionsRecyclerView.adapter = adapter
                }
                
            } catch (e: Exception) {
                // Errors from the query are caught here, so the screen shows the message in red
                // instead of stopping.
                Timber.e(e, "Error loading permissions: ${e.message}")
                statusText.text = "Error loading permissions: ${e.message}"
                statusText.setTextColor(android.graphics.Color.RED)
                
                Toast.makeText(
                    this@PermissionManagementActivity, 
                    "Error loading permissions", 
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    
    private fun setupDefaultPermissions() {
        lifecycleScope.launch {
            try {
                // Disabling the button during the run keeps repeated taps from starting
                // overlapping setups.
                setupButton.isEnabled = false
                setupButton.text = "Setting up..."
                
                // Failure comes back either as false or as an exception; both show a toast, but
                // neither reloads the list.
                val success = roleSetupService.setupDefaultRolesAndPermissions()
                
                if (success) {
                    Toast.makeText(
                        this@PermissionManagementActivity, 
                        "Default permissions created successfully!", 
                        Toast.LENGTH_LONG
                    ).show()
                    
                    // Refresh the list
                    loadPermissions()
                } else {
                    Toast.makeText(
                        this@PermissionManagementActivity, 
                        "Failed to create default permissions", 
                        Toast.LENGTH_LONG
                    ).show()
                }
                
            } catch (e: Exception) {
                Timber.e(e, "Error setting up permissions: ${e.message}")
                Toast.makeText(
                    this@PermissionManagementActivity, 
                    "Error setting up permissions: ${e.message}", 
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // This runs after success, a false result or an exception alike, so the button is
                // never left disabled by this coroutine.
                setupButton.isEnabled = true
                setupButton.text = "Setup Default Permissions"
            }
        }
    }
}
