/*
 * Shows the setup dashboard: a two-column grid of entries that open the company, shop, user, role
 * and permission screens, plus four counters read from the local database. The view binding lives
 * from onCreateView to onDestroyView. onViewCreated obtains the database before building the grid
 * and starting the stats load, which depends on it. The counts are loaded once per view, in a
 * coroutine tied to the view lifecycle.
 */
package com.bs.erp.pos.setup.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentDashboardBinding
import com.bs.erp.pos.setup.ManagementActivity
import com.bs.erp.pos.setup.PermissionManagementActivity
import com.bs.erp.pos.setup.adapter.DashboardMenuAdapter
import com.bs.erp.pos.setup.model.DashboardMenuItem

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import timber.log.Timber

class DashboardFragment : Fragment() {
    
    /**
     * This is non-null only between onCreateView and onDestroyView, and binding throws if it is
     * read outside that window.
     */
    private var _binding: FragmentDashboardBinding? = null
    private val binding get() = _binding!!
    private lateinit var database: AppDatabase
    private lateinit var menuAdapter: DashboardMenuAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // This must run before loadSystemStats, whose coroutine reads database. Building the grid
        // does not use it.
        database = AppDatabase.getDatabase(requireContext())
        
        setupRecyclerView()
        loadSystemStats()
    }

    /**
     * Builds the six menu entries and attaches them to the grid. The list is never changed
     * afterwards, so the adapter is not notified of updates.
     */
    private fun setupRecyclerView() {
        // The four ManagementActivity entries differ only in the "tab" extra: 0 company, 1 shop, 2
        // user, 3 role. The click handlers call requireContext when tapped, not when built.
        val menuItems = listOf(
            DashboardMenuItem(
                title = "Company Management",
                description = "Manage companies and their settings",
                iconResId = R.drawable.ic_company,
                onClick = { 
                    val intent = Intent(requireContext(), ManagementActivity::class.java)
                    intent.putExtra("tab", 0)
                    startActivity(intent)
                }
            ),
            DashboardMenuItem(
                title = "Shop Management",
                description = "Manage shops and outlets",
                iconResId = R.drawable.ic_shop,
                onClick = { 
                    val intent = Intent(requireContext(), ManagementActivity::class.java)
                    intent.putExtra("tab", 1)
                    startActivity(intent)
                }
            ),
            DashboardMenuItem(
                title = "User Management",
                description = "Manage users and their access",
                iconResId = R.drawable.ic_users,
                onClick = { 
                    val intent = Intent(requireContext(), ManagementActivity::class.java)
                    intent.putExtra("tab", 2)
                    startActivity(intent)
                }
            ),
            DashboardMenuItem(
                title = "Role Management",
                description = "Manage roles and permissions",
                iconResId = R.drawable.ic_role,
                onClick = { 
                    val intent = Intent(requireContext(), ManagementActivity::class.java)
                    intent.putExtra("tab", 3)
                    startActivity(intent)
                }
            ),
            DashboardMenuItem(
                title = "Permission Management",
                description = "Configure system permissions",
                iconResId = R.drawable.ic_permission,
                onClick = { 
                    val intent = Intent(requireContext(), PermissionManagementActivity::class.java)
                    startActivity(intent)
                }
            ),
            DashboardMenuItem(
                title = "System Settings",
                description = "Configure system preferences",
                iconResId = android.R.drawable.ic_menu_preferences,
                onClick = { 
                    Toast.makeText(requireContext(), "System Settings - Coming Soon", Toast.LENGTH_SHORT).show()
                }
            )
        )

        menuAdapter = DashboardMenuAdapter(menuItems)
        binding.rvDashboardMenu.apply {
            // With two columns, the six entries fill three rows.
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = menuAdapter
        }
    }

    private fun loadSystemStats() {
        // The scope belongs to the view lifecycle, so the coroutine is cancelled when the view is
        // destroyed instead of running on without a binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Load actual statistics from database
                val companyCount = database.companyDao().getActiveCompanyCount()
                // Unlike the other three counts, the shop count is the size of the first list
                // emitted by the shop query, and it waits until that first emission arrives.
                val shopCount = database.shopDao().getAllShops().first().size
                val userCount = database.userDao().getUserCount()
                val roleCount = database.roleDao().getRoleCount()
                
                // Update UI with actual statistics
                binding.tvCompanyCount.text = companyCount.toString()
                binding.tvShopCount.text = shopCount.toString()
                binding.tvUserCount.text = userCount.toString()
                binding.tvRoleCount.text = roleCount.toString()
                
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen is neither logged nor shown
                // to the user as a loading error.
                if (e is CancellationException) throw e
                Timber.e(e, "Error loading system stats: ${e.message}")
                // Any other failure is logged with its stack trace and shown as a short toast, and
                // the counters keep their previous text.
                Toast.makeText(context, "Error loading statistics", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // itself may live on. binding must not be read after this point.
        _binding = null
    }
}
