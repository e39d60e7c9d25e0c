/*
 * Shows the active companies in a list with a shop count and a user count for each, and lets the
 * user edit, delete or view details for any row. onViewCreated gets the database and builds the
 * adapter, whose three click callbacks lead to the dialog methods. It then starts loadCompanies,
 * which collects the active-company flow and queries both counts for each company before
 * submitting the rows. Edits open a setup dialog tagged "EditCompanyDialog", and onCompanySaved
 * reloads the list and dismisses that dialog by the same tag. The company quota UI is bound when
 * the view is created and again on each resume.
 */
package com.bs.erp.pos.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.access.SubscriptionQuotaUi
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.CompanyEntity
import com.bs.erp.pos.presentation.adapter.CompanyAdapter
import com.bs.erp.pos.presentation.adapter.CompanyListItem
import com.bs.erp.pos.presentation.view.CompanySetupFragment
import com.bs.erp.pos.setup.ManagementActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Acts as the OnCompanySavedListener from CompanySetupFragment, so a save reported through
 * onCompanySaved refreshes this list.
 */
class CompanyManagementFragment : Fragment(), CompanySetupFragment.OnCompanySavedListener {
    
    private lateinit var database: AppDatabase
    private lateinit var adapter: CompanyAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Kept so onResume can rebind the quota views, and stays null until onViewCreated has run.
     */
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_management_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        
        // Must be assigned before loadCompanies and any row callback runs, because reading an
        // unset lateinit throws.
        database = AppDatabase.getDatabase(requireContext())
        
        setupRecyclerView(view)
        
        // Hide the add FAB
        view.findViewById<View>(R.id.fab_add_shop)?.visibility = View.GONE
        
        loadCompanies()
        SubscriptionQuotaUi.bindCompanyQuota(view)
    }

    override fun onResume() {
        super.onResume()
        rootView?.let { SubscriptionQuotaUi.bindCompanyQuota(it) }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        
        // Each callback receives the CompanyEntity of the clicked row. onMoreClick offers edit and
        // delete again, plus a details view.
        adapter = CompanyAdapter(
            onEditClick = { company ->
                showEditCompanyDialog(company)
            },
            onDeleteClick = { company ->
                showDeleteCompanyDialog(company)
            },
            onMoreClick = { company ->
                showCompanyOptionsDialog(company)
            }
        )
        
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    private fun loadCompanies() {
        // Scoped to the view lifecycle, so collection stops when the view is destroyed, not when
        // the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The block runs once for each list the flow emits, and every run repeats the
                // count queries. With three companies that is six count calls, two per company,
                // done one after another inside map.
                database.companyDao().getAllActiveCompanies().collect { companies ->
                    val companyListItems = companies.map { company ->
                        // Get shop count for this company
                        val shopCount = database.shopDao().getShopCountByCompany(company.companyId)
                        
                        // Get user count for this company
                        val userCount = database.userCompanyShopDao()
                            .getDistinctUserCountForCompany(company.companyId)
                        
                        CompanyListItem(company, shopCount, userCount)
                    }
                    
                    // Replaces the whole list with rows that carry fresh counts.
                    adapter.submitList(companyListItems)
                    Timber.d("Loaded ${companies.size} companies with shop/user counts")
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen ends the coroutine without
                // being reported as a loading error.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Error loading companies: ${e.message}")
                // Uses context? so no toast is shown if the fragment is already detached when the
                // error arrives.
                context?.let { ctx ->
                    Toast.makeText(ctx, "Error loading companies: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun showEditCompanyDialog(company: CompanyEntity) {
        // The tag must match the one onCompanySaved uses in its lookup, or the dialog will not be
        // dismissed after a save.
        val dialogFragment = ManagementActivity.CompanySetupDialogFragment.newInstance(company.companyId)
        dialogFragment.show(parentFragmentManager, "EditCompanyDialog")
    }

    // Implement the listener interface
    override fun onCompanySaved(company: CompanyEntity) {
        // Reload the companies list
        loadCompanies()
        Toast.makeText(requireContext(), "Company saved successfully", Toast.LENGTH_SHORT).show()
        
        // Dismiss the dialog if it exists
        parentFragmentManager.findFragmentByTag("EditCompanyDialog")?.let { fragment ->
            if (fragment is DialogFragment) {
                // Dismisses only when the tagged fragment exists and is a DialogFragment.
                // Otherwise nothing happens.
                fragment.dismiss()
            }
        }
    }

    private fun showDeleteCompanyDialog(company: CompanyEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle("Delete Company")
            .setMessage("Are you sure you want to delete '${company.companyName}'? This action cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // Deletes by companyId. If this throws, the adapter is left unchanged and
                        // the catch shows the error.
                        database.companyDao().deleteCompany(company.companyId)
                        // Removes the row from the adapter at once, without waiting for the flow
                        // to emit a list that no longer holds it.
                        adapter.removeCompany(company)
                        Toast.makeText(requireContext(), "Company deleted successfully", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        Timber.e(e, "Error deleting company: ${e.message}")
                        Toast.makeText(requireContext(), "Error deleting company: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showCompanyOptionsDialog(company: CompanyEntity) {
        // The order of these labels must match the indexes 0 to 2 in the when below. A tap on
        // "View Details" gives which = 2.
        val options = arrayOf("Edit", "Delete", "View Details")
        AlertDialog.Builder(requireContext())
            .setTitle(company.companyName)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showEditCompanyDialog(company)
                    1 -> showDeleteCompanyDialog(company)
                    2 -> showCompanyDetails(company)
                }
            }
            .show()
    }

    private fun showCompanyDetails(company: CompanyEntity) {
        lifecycleScope.launch {
            // Both counts are read on Dispatchers.IO and returned as a Pair, which is destructured
            // back into two values.
            val (shopCount, userCount) = withContext(Dispatchers.IO) {
                val shopCount = database.shopDao().getShopCountByCompany(company.companyId)
                val userCount = database.userCompanyShopDao()
                    .getDistinctUserCountForCompany(company.companyId)
                shopCount to userCount
            }
            
            // trimIndent removes the shared leading indentation. A null description shows as "No
            // description". createdAt is passed to Date, which reads it as milliseconds since the
            // epoch and formats it in the default locale.
            val message = """
                Company Name: ${company.companyName}
                Company Code: ${company.companyCode}
                Description: ${company.description ?: "No description"}
                Shops: $shopCount
                Users: $userCount
                Status: ${if (company.isActive) "Active" else "Inactive"}
                Created: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(company.createdAt))}
            """.trimIndent()

            // Built after withContext returns, so the dialog is shown from the scope's own
            // dispatcher and not from the IO thread.
            AlertDialog.Builder(requireContext())
                .setTitle("Company Details")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show()
        }
    }
}
