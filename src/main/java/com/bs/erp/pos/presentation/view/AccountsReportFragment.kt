/*
 * Shows one of three accounts reports for the selected shop: a balance sheet or profit-and-loss
 * summary in a shared summary layout, or a list of account rows in a RecyclerView. The view setup
 * wires the report-type spinner, the buttons and a company/shop filter so that a spinner change, a
 * shop change or a refresh ends in loadAccountsReport. That method cancels any running load and
 * picks one of three suspend loaders by currentReportType. Each loader fetches from
 * AccountsReportService, fills the binding and switches which of the summary and the list is
 * visible. The binding exists only between onCreateView and onDestroyView, so code that may run
 * later reaches it through _binding.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentAccountsReportBinding
import com.bs.erp.pos.presentation.adapter.AccountDetailAdapter
import com.bs.erp.pos.service.AccountsReportService
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.utils.CurrencyUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A Fragment for displaying accounts reports including Balance Sheet and Profit & Loss.
 */
@AndroidEntryPoint(Fragment::class)
class AccountsReportFragment : Hilt_AccountsReportFragment() {

    @Inject
    lateinit var accountsReportService: AccountsReportService

    private lateinit var companyShopFilter: CompanyShopFilterHelper
    /**
     * Zero stands for no shop: the filter callback maps a null shop to 0, and this value goes
     * unchanged to every service call.
     */
    private var currentShopId: Int = 0

    private var _binding: FragmentAccountsReportBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, which is why the finally blocks use _binding
     * directly.
     */
    private val binding get() = _binding!!

    private lateinit var accountDetailAdapter: AccountDetailAdapter
    /**
     * Must match one of the strings in setupSpinners exactly, because the when in
     * loadAccountsReport compares these literals and any other value loads nothing.
     */
    private var currentReportType: String = "Balance Sheet"

    /**
     * Kept so each new load can cancel the previous one; otherwise a slow earlier request could
     * finish last and overwrite the view for a newer report type or shop.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountsReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupSpinners()
        setupClickListeners()
        // The callback stores the chosen shop, with null becoming 0, and reloads the report for
        // it.
        companyShopFilter = CompanyShopFilterHelper.fromParent(binding.root, true) { _, shop -> currentShopId = shop ?: 0; loadAccountsReport() }
        // The filter's data is loaded from the database before the first report, and both steps
        // run in order inside one coroutine. Any load started earlier by the spinner is cancelled
        // through loadJob when this one starts.
        viewLifecycleOwner.lifecycleScope.launch { companyShopFilter.load(AppDatabase.getDatabase(requireContext())); loadAccountsReport() }
    }

    private fun setupRecyclerView() {
        // Clicks on account rows are ignored
        accountDetailAdapter = AccountDetailAdapter { accountDetail ->
        }

        binding.recyclerViewAccounts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = accountDetailAdapter
        }
    }

    private fun setupSpinners() {
        val reportTypes = listOf("Balance Sheet", "Profit & Loss", "Account Details")

        val reportTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, reportTypes)
        reportTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        binding.spinnerReportType.adapter = reportTypeAdapter

        // Set selection listeners
        binding.spinnerReportType.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the same list that backs the adapter, so the stored type
                // always matches the shown label.
                currentReportType = reportTypes[position]
                loadAccountsReport()
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun setupClickListeners() {
        binding.btnRefresh.setOnClickListener {
            loadAccountsReport()
        }

        binding.btnExport.setOnClickListener {
            exportAccountsReport()
        }

        binding.btnGenerateReport.setOnClickListener {
            generateNewReport()
        }

    }

    private fun loadAccountsReport() {
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // A load cancelled by a newer one lands in the catch, but no toast is shown for a
            // CancellationException.
            try {
                binding.progressBar.visibility = View.VISIBLE

                when (currentReportType) {
                    "Balance Sheet" -> loadBalanceSheet()
                    "Profit & Loss" -> loadProfitLossReport()
                    "Account Details" -> loadAccountDetails()
                }

            } catch (e: Exception) {
                // Failures are reported; the current view stays as it is
                if (e !is CancellationException) Toast.makeText(requireContext(), "Failed to load report", Toast.LENGTH_SHORT).show()
            } finally {
                // Uses _binding because the job can end after the view is destroyed, since it
                // belongs to the view lifecycle.
                _binding?.progressBar?.visibility = View.GONE
            }
        }
    }

    private suspend fun loadBalanceSheet() {
        val balanceSheet = accountsReportService.getBalanceSheet(currentShopId)

        // Update UI with balance sheet data
        binding.textViewTotalAssets.text = CurrencyUtils.formatCurrency(balanceSheet.totalAssets, requireContext())
        binding.textViewTotalLiabilities.text = CurrencyUtils.formatCurrency(balanceSheet.totalLiabilities, requireContext())
        binding.textViewTotalEquity.text = CurrencyUtils.formatCurrency(balanceSheet.totalEquity, requireContext())
        // Net worth is worked out here rather than read from the service, e.g. assets 500 minus
        // liabilities 200 gives 300.
        binding.textViewNetWorth.text = CurrencyUtils.formatCurrency(balanceSheet.totalAssets - balanceSheet.totalLiabilities, requireContext())
        binding.textViewBalanceStatus.text = if (balanceSheet.isBalanced) "Balanced" else "Not Balanced"
        // The colour follows the same isBalanced flag as the label above: green for balanced, red
        // otherwise.
        binding.textViewBalanceStatus.setTextColor(
            if (balanceSheet.isBalanced) resources.getColor(android.R.color.holo_green_dark, null)
            else resources.getColor(android.R.color.holo_red_dark, null)
        )

        // Show/hide views
        binding.recyclerViewAccounts.visibility = View.GONE
        binding.layoutSummary.visibility = View.VISIBLE
    }

    private suspend fun loadProfitLossReport() {
        val profitLoss = accountsReportService.getProfitLossReport(currentShopId)

        // Update UI with P&L data
        binding.textViewTotalRevenue.text = CurrencyUtils.formatCurrency(profitLoss.totalRevenue, requireContext())
        binding.textViewTotalExpenses.text = CurrencyUtils.formatCurrency(profitLoss.totalExpenses, requireContext())
        binding.textViewNetIncome.text = CurrencyUtils.formatCurrency(profitLoss.netIncome, requireContext())
        // Two decimals followed by a literal percent sign, e.g. 12.5 becomes "12.50%". The default
        // locale decides the decimal separator.
        binding.textViewProfitMargin.text = "%.2f%%".format(profitLoss.grossProfitMargin)

        // Set color based on profit/loss
        val netIncomeColor = if (profitLoss.netIncome >= 0) {
            resources.getColor(android.R.color.holo_green_dark, null)
        } else {
            resources.getColor(android.R.color.holo_red_dark, null)
        }
        binding.textViewNetIncome.setTextColor(netIncomeColor)

        // Show/hide views
        binding.recyclerViewAccounts.visibility = View.GONE
        binding.layoutSummary.visibility = View.VISIBLE
    }

    private suspend fun loadAccountDetails() {
        val accountDetails = accountsReportService.getAccountDetails(currentShopId)
        // The list becomes visible only after it has been submitted, and the summary layout is
        // hidden.
        accountDetailAdapter.submitList(accountDetails)

        // Show/hide views
        binding.recyclerViewAccounts.visibility = View.VISIBLE
        binding.layoutSummary.visibility = View.GONE
    }

    private fun exportAccountsReport() {
        // Export is not implemented
    }

    private fun generateNewReport() {
        // This job is not stored in loadJob, so a later load does not cancel it. The reload it
        // starts runs as its own job and shows and hides the progress bar itself.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                binding.progressBar.visibility = View.VISIBLE

                // Generate a new report for the current shop
                accountsReportService.generateAccountsReport(currentShopId)

                // Reload the current view
                loadAccountsReport()

            } catch (e: Exception) {
                // Failures are reported
                if (e !is CancellationException) Toast.makeText(requireContext(), "Failed to generate report", Toast.LENGTH_SHORT).show()
            } finally {
                _binding?.progressBar?.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed view alive. After
        // this, binding throws until onCreateView runs again.
        _binding = null
    }
}
