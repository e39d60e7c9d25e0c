/*
 * Builds the whole screen in code, then on creation runs AutoSetupService once before asking
 * SetupCompletionService for the status, the step list and the recommendations. The refresh button
 * and onResume repeat only the status load, without auto setup. updateUI writes the three results
 * into views that the create*Card methods assign, so setupUI must run before any load completes.
 * Step clicks and the continue button open ManagementActivity with a "tab" extra,
 * PermissionManagementActivity or SetupActivity, depending on which steps are still missing.
 */
package com.bs.erp.pos.setup

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.service.AutoSetupService
import com.bs.erp.pos.service.SetupCompletionService
import com.bs.erp.pos.setup.adapter.SetupStepAdapter
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Setup Dashboard Activity
 * Shows system setup status and provides navigation to setup screens
 * 
 * Features:
 * - Setup progress overview
 * - Step-by-step navigation
 * - Recommendations display
 */
class SetupDashboardActivity : AppCompatActivity() {
    
    /**
     * Opened in onCreate and handed to SetupCompletionService; it is not used directly anywhere
     * else in this activity.
     */
    private lateinit var database: AppDatabase
    private lateinit var setupCompletionService: SetupCompletionService
    private lateinit var autoSetupService: AutoSetupService
    
    // UI Components
    private lateinit var scrollView: ScrollView
    /**
     * These views are assigned inside the create*Card methods, not here, so touching them before
     * setupUI has run throws UninitializedPropertyAccessException.
     */
    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var stepsRecyclerView: RecyclerView
    private lateinit var recommendationsText: TextView
    private lateinit var refreshButton: Button
    private lateinit var statusText: TextView
    private lateinit var continueButton: Button
    
    /**
     * Replaced with a new instance on every updateUI call rather than refreshed in place.
     */
    private lateinit var setupStepAdapter: SetupStepAdapter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Initialize services
        database = AppDatabase.getDatabase(this)
        // Both services must exist before runAutoSetupAndLoadStatus, because its coroutine uses
        // them.
        setupCompletionService = SetupCompletionService(database, this)
        autoSetupService = AutoSetupService(this)
        
        // Setup UI
        setupUI()
        
        // Run auto setup and load status
        runAutoSetupAndLoadStatus()
    }
    
    /**
     * No XML layout is used, so every view reference comes from the tree built here.
     */
    private fun setupUI() {
        val mainLayout = createMainLayout()
        setContentView(mainLayout)
    }
    
    /**
     * Children are added top to bottom in this order: title, progress card, recommendations card,
     * steps card, then buttons.
     */
    private fun createMainLayout(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes raw pixels, so the visible spacing varies with screen density.
            setPadding(32, 32, 32, 32)
            
            // Title
            addView(TextView(this@SetupDashboardActivity).apply {
                text = "ERP System Setup Dashboard"
                textSize = 24f
                setTextColor(android.graphics.Color.BLACK)
                setPadding(0, 0, 0, 16)
            })
            
            // Setup Progress Card
            val progressCard = createSetupProgressCard()
            addView(progressCard)
            
            // Recommendations Card
            val recommendationsCard = createRecommendationsCard()
            addView(recommendationsCard)
            
            // Setup Steps Card
            val stepsCard = createSetupStepsCard()
            addView(stepsCard)
            
            // Action Buttons
            val actionButtons = createActionButtons()
            addView(actionButtons)
        }
    }
    
    /**
     * Shows placeholder values ("0%", "Checking setup status...") until the first updateUI
     * replaces them.
     */
    private fun createSetupProgressCard(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 24)
            
            // Progress Title
            progressText = TextView(this@SetupDashboardActivity).apply {
                text = "Setup Progress: 0%"
                textSize = 18f
                setTextColor(android.graphics.Color.BLACK)
                setPadding(0, 0, 0, 8)
            }
            addView(progressText)
            
            // Progress Bar
            progressBar = ProgressBar(this@SetupDashboardActivity, null, android.R.attr.progressBarStyleHorizontal).apply {
                max = 100
                progress = 0
            }
            addView(progressBar)
            
            // Status Text
            statusText = TextView(this@SetupDashboardActivity).apply {
                text = "Checking setup status..."
                textSize = 16f
                setTextColor(android.graphics.Color.GRAY)
                setPadding(0, 8, 0, 0)
            }
            addView(statusText)
        }
    }
    
    private fun createRecommendationsCard(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 24)
            
            // Title
            addView(TextView(this@SetupDashboardActivity).apply {
                text = "Recommendations"
                textSize = 18f
                setTextColor(android.graphics.Color.BLACK)
                setPadding(0, 0, 0, 8)
            })
            
            // Recommendations Text
            recommendationsText = TextView(this@SetupDashboardActivity).apply {
                text = "Loading recommendations..."
                textSize = 14f
                setTextColor(android.graphics.Color.GRAY)
            }
            addView(recommendationsText)
        }
    }
    
    /**
     * The adapter is attached later in updateUI, so the list stays empty until the first load
     * succeeds.
     */
    private fun createSetupStepsCard(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 24)
            
            // Title
            addView(TextView(this@SetupDashboardActivity).apply {
                text = "Setup Steps"
                textSize = 18f
                setTextColor(android.graphics.Color.BLACK)
                setPadding(0, 0, 0, 8)
            })
            
            // RecyclerView for setup steps
            stepsRecyclerView = RecyclerView(this@SetupDashboardActivity).apply {
                layoutManager = LinearLayoutManager(this@SetupDashboardActivity)
                setPadding(0, 8, 0, 0)
            }
            addView(stepsRecyclerView)
        }
    }
    
    private fun createActionButtons(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 16, 0, 0)
            
            // Refresh Button
            refreshButton = Button(this@SetupDashboardActivity).apply {
                text = "Refresh Status"
                // Refresh re-reads status only and does not rerun auto setup.
                setOnClickListener { loadSetupStatus() }
            }
            addView(refreshButton)
            
            // Continue Button
            continueButton = Button(this@SetupDashboardActivity).apply {
                text = "Continue Setup"
                setOnClickListener { continueSetup() }
            }
            addView(continueButton)
        }
    }
    
    /**
     * lifecycleScope cancels this work when the activity is destroyed and resumes on the main
     * thread, which lets updateUI set views directly. On first start onResume also fires after
     * onCreate, so a plain status load runs alongside this one, and whichever calls updateUI last
     * decides what is shown.
     */
    private fun runAutoSetupAndLoadStatus() {
        lifecycleScope.launch {
            try {
                // Run auto setup first
                val autoSetupResult = autoSetupService.runAutoSetup()
                Timber.d("Auto setup result: $autoSetupResult")
                
                // Load setup status
                val setupStatus = setupCompletionService.getSetupStatus()
                val setupSteps = setupCompletionService.getSetupSteps()
                val recommendations = setupCompletionService.getSetupRecommendations()
                
                // Update UI
                updateUI(setupStatus, setupSteps, recommendations)
                
            } catch (e: Exception) {
                // Any failure, whether from auto setup or from loading, ends here; the views keep
                // their previous text and only a toast reports it.
                Timber.e(e, "Error during auto setup and status loading: ${e.message}")
                Toast.makeText(this@SetupDashboardActivity, "Error loading setup status", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun loadSetupStatus() {
        lifecycleScope.launch {
            try {
                // Same three reads as in runAutoSetupAndLoadStatus, but without the auto setup
                // step.
                val setupStatus = setupCompletionService.getSetupStatus()
                val setupSteps = setupCompletionService.getSetupSteps()
                val recommendations = setupCompletionService.getSetupRecommendations()
                
                updateUI(setupStatus, setupSteps, recommendations)
            } catch (e: Exception) {
                Timber.e(e, "Error loading setup status: ${e.message}")
                Toast.makeText(this@SetupDashboardActivity, "Error loading setup status", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * The only place the view values change after creation; it is called with fresh data from both
     * load paths.
     */
    private fun updateUI(
        setupStatus: SetupCompletionService.SetupStatus,
        setupSteps: List<SetupCompletionService.SetupStep>,
        recommendations: List<String>
    ) {
        // Update progress
        progressBar.progress = setupStatus.progressPercentage
        // ProgressBar clamps its value to 0..max, but this text shows the raw number, so an
        // out-of-range percentage would appear here unclamped.
        progressText.text = "Setup Progress: ${setupStatus.progressPercentage}%"
        
        // Update status text
        if (setupStatus.isComplete) {
            statusText.text = "✅ Setup Complete! System is ready to use."
            statusText.setTextColor(android.graphics.Color.GREEN)
            continueButton.text = "Go to Main Menu"
        } else {
            // The count is the size of missingSteps, so two missing steps read "2 steps
            // remaining."
            statusText.text = "⚠️ Setup Incomplete. ${setupStatus.missingSteps.size} steps remaining."
            statusText.setTextColor(android.graphics.Color.RED)
            continueButton.text = "Continue Setup"
        }
        
        // Update recommendations
        if (recommendations.isNotEmpty()) {
            // The prefix bullets the first item and the separator bullets each later one, so ["A",
            // "B"] becomes "• A\n• B".
            recommendationsText.text = recommendations.joinToString("\n• ", "• ")
        } else {
            recommendationsText.text = "No recommendations at this time."
        }
        
        // Update setup steps adapter
        setupStepAdapter = SetupStepAdapter(setupSteps) { step ->
            onStepClicked(step)
        }
        // Assigning a fresh adapter redraws the whole list through the LinearLayoutManager set at
        // creation.
        stepsRecyclerView.adapter = setupStepAdapter
    }
    
    /**
     * Matches the exact step.name strings, and the tab extras 0 to 3 pick the ManagementActivity
     * tab. There is no "Permission Setup" branch here, so clicking that step falls to the generic
     * toast.
     */
    private fun onStepClicked(step: SetupCompletionService.SetupStep) {
        when (step.name) {
            "Company Setup" -> {
                startActivity(Intent(this, ManagementActivity::class.java).apply {
                    putExtra("tab", 0) // Company tab
                })
            }
            "Shop Setup" -> {
                startActivity(Intent(this, ManagementActivity::class.java).apply {
                    putExtra("tab", 1) // Shop tab
                })
            }
            "User Setup" -> {
                startActivity(Intent(this, ManagementActivity::class.java).apply {
                    putExtra("tab", 2) // User tab
                })
            }
            "Role Setup" -> {
                startActivity(Intent(this, ManagementActivity::class.java).apply {
                    putExtra("tab", 3) // Role tab
                })
            }
            "System Configuration" -> {
                Toast.makeText(this, "System configuration not yet implemented", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // For example, a step named "Backup" shows "Step: Backup".
                Toast.makeText(this, "Step: ${step.name}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Fetches the status again instead of using what updateUI last displayed.
     */
    private fun continueSetup() {
        lifecycleScope.launch {
            try {
                val setupStatus = setupCompletionService.getSetupStatus()
                
                // Branch order sets priority: Company before Shop before User before Role before
                // Permission Setup. Any other missing step is named in a toast.
                when {
                    // Checked first, so a complete status ignores any names still listed in
                    // missingSteps.
                    setupStatus.isComplete -> {
                        // Go to main menu
                        startActivity(Intent(this@SetupDashboardActivity, SetupActivity::class.java))
                        // finish removes this dashboard, so pressing back from SetupActivity does
                        // not return here.
                        finish()
                    }
                    // Only the first missing step in branch order is opened. For example, missing
                    // ["Shop Setup", "Role Setup"] opens tab 1.
                    setupStatus.missingSteps.contains("Company Setup") -> {
                        // Go to company setup
                        startActivity(Intent(this@SetupDashboardActivity, ManagementActivity::class.java).apply {
                            putExtra("tab", 0) // Company tab
                        })
                    }
                    setupStatus.missingSteps.contains("Shop Setup") -> {
                        // Go to shop setup
                        startActivity(Intent(this@SetupDashboardActivity, ManagementActivity::class.java).apply {
                            putExtra("tab", 1) // Shop tab
                        })
                    }
                    setupStatus.missingSteps.contains("User Setup") -> {
                        // Go to user setup
                        startActivity(Intent(this@SetupDashboardActivity, ManagementActivity::class.java).apply {
                            putExtra("tab", 2) // User tab
                        })
                    }
                    setupStatus.missingSteps.contains("Role Setup") -> {
                        // Go to role setup
                        startActivity(Intent(this@SetupDashboardActivity, ManagementActivity::class.java).apply {
                            putExtra("tab", 3) // Role tab
                        })
                    }
                    // This is the only branch that targets a different activity and passes no tab
                    // extra.
                    setupStatus.missingSteps.contains("Permission Setup") -> {
                        startActivity(Intent(this@SetupDashboardActivity, PermissionManagementActivity::class.java))
                    }
                    else -> {
                        // The default separator is ", ", so missing ["X", "Y"] shows "Remaining:
                        // X, Y".
                        Toast.makeText(this@SetupDashboardActivity, "Remaining: ${setupStatus.missingSteps.joinToString()}", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // A failed status read leaves the screen unchanged apart from this toast.
                Timber.e(e, "Error continuing setup: ${e.message}")
                Toast.makeText(this@SetupDashboardActivity, "Error continuing setup", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, for example after ManagementActivity closes,
        // so progress reflects edits made there.
        loadSetupStatus()
    }
}
