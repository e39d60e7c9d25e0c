/*
 * Computes a profit-and-loss summary for a chosen date range and company/shop filter, and fills
 * the report's text views. The range spinner or the custom Apply button sets the startDate and
 * endDate strings, and the filter helper reports company and shop changes. Every change funnels
 * into load, which resolves the shop ids, queries AnalyticsRepository on the IO dispatcher and
 * writes the figures. load cancels its previous job, so only the latest query updates the screen.
 */
package com.bs.erp.pos.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.databinding.FragmentLossProfitBasicBinding
import com.bs.erp.pos.data.repository.AnalyticsRepository
import com.bs.erp.pos.util.CompanyShopFilterHelper
import com.bs.erp.pos.utils.CurrencyUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Basic loss & profit: revenue, cost of goods sold, expenses and profits for a date range and shop filter. */
class LossProfitBasicFragment : Fragment() {

    private var _binding: FragmentLossProfitBasicBinding? = null
    private val binding get() = _binding!!
    private lateinit var filter: CompanyShopFilterHelper
    /**
     * Locale.US with the fixed yyyy-MM-dd pattern keeps the strings ASCII and zero-padded, so they
     * sort as text in date order.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private var startDate = ""
    private var endDate = ""
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLossProfitBasicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ranges = listOf("This Month", "Today", "Last 30 Days", "This Year", "Custom Range")
        binding.dateRangeSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, ranges)
        binding.dateRangeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) = selectRange(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.applyDateRangeButton.setOnClickListener {
            val start = binding.startDateEditText.text.toString().trim()
            val end = binding.endDateEditText.text.toString().trim()
            // Strict parsing rejects dates such as a 30th of February. The non-lenient flag stays
            // set on the shared formatter, which selectRange only uses to format.
            val valid = runCatching { dateFormat.isLenient = false; dateFormat.parse(start); dateFormat.parse(end) }.isSuccess
            // Plain string comparison is enough because of the fixed-width pattern: a start in
            // February compares greater than an end in January of the same year.
            if (!valid || start > end) {
                binding.tvWarning.visibility = View.VISIBLE
                binding.tvWarning.text = "Enter start and end dates as yyyy-MM-dd, start not after end"
            } else {
                startDate = start; endDate = end; load()
            }
        }
        // Going back to "This Month" hides the custom fields and reloads through selectRange.
        binding.cancelDateRangeButton.setOnClickListener { binding.dateRangeSpinner.setSelection(0) }
        binding.refreshButton.setOnClickListener { load() }
        binding.filterToggle.setOnClickListener {
            binding.filterBody.visibility = if (binding.filterBody.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // The helper calls load on each company or shop change.
        filter = CompanyShopFilterHelper.fromParent(binding.companyShopFilter.root, true) { _, _ -> load() }
        selectRange(0)
        // Filter choices are loaded before the first query so that load sees them.
        viewLifecycleOwner.lifecycleScope.launch { filter.load(AppDatabase.getDatabase(requireContext())); load() }
    }

    private fun selectRange(position: Int) {
        // Position 4 is "Custom Range": the fields are shown and nothing is queried until Apply.
        val custom = position == 4
        binding.customDateRangeLayout.visibility = if (custom) View.VISIBLE else View.GONE
        binding.customDateRangeButtons.visibility = if (custom) View.VISIBLE else View.GONE
        if (custom) return
        val cal = Calendar.getInstance()
        endDate = dateFormat.format(cal.time)
        // Start date per preset: 0 moves to the 1st of this month, 2 goes back 30 days, 3 moves to
        // 1 January, and 1 (Today) keeps today, so start equals end.
        when (position) {
            0 -> cal.set(Calendar.DAY_OF_MONTH, 1)
            2 -> cal.add(Calendar.DAY_OF_MONTH, -30)
            3 -> cal.set(Calendar.DAY_OF_YEAR, 1)
        }
        startDate = dateFormat.format(cal.time)
        // load reads filter, so a call before the helper exists is skipped.
        if (::filter.isInitialized) load()
    }

    /** Orders carry a time after the date, so the end date reaches to the end of its day. */
    private fun load() {
        // Captured before the coroutine starts so the query and the range label use the same pair
        // even if the range changes meanwhile.
        val start = startDate
        val end = endDate
        binding.currentDateRangeText.text = "$start to $end"
        binding.filterSummaryText.text = filter.summary()
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val db = AppDatabase.getDatabase(requireContext())
            val summary = withContext(Dispatchers.IO) {
                // A selected shop wins; otherwise every shop of the selected company is used; with
                // neither, an empty list is passed.
                val shopIds = filter.selectedShopId?.let { listOf(it) }
                    ?: filter.selectedCompanyId?.let { c -> db.shopDao().getAllShops().first().filter { it.companyId == c }.map { it.id } }
                    ?: emptyList()
                AnalyticsRepository(db).getProfitLossSummary(start, "$end 23:59:59", shopIds)
            }
            // The view may be destroyed while the query runs; the results are then dropped.
            val b = _binding ?: return@launch
            b.tvTotalRevenue.text = CurrencyUtils.formatCurrency(summary.totalRevenue, b.root.context)
            b.tvCogs.text = CurrencyUtils.formatCurrency(summary.totalCost, b.root.context)
            b.tvGrossProfit.text = CurrencyUtils.formatCurrency(summary.grossProfit, b.root.context)
            b.tvGrossProfitLine.text = "Gross profit = revenue - cost of goods sold"
            // The margin value is printed as it is, with two decimals and a percent sign; for
            // example, 12.3 shows as 12.30%.
            b.tvGrossMargin.text = String.format(Locale.US, "%.2f%%", summary.grossProfitMargin)
            b.tvOperatingExpenses.text = CurrencyUtils.formatCurrency(summary.operatingExpenses, b.root.context)
            b.tvNetProfit.text = CurrencyUtils.formatCurrency(summary.netProfit, b.root.context)
            b.tvNetProfitLine.text = "Net profit = gross profit - operating expenses"
            b.tvNetMargin.text = String.format(Locale.US, "%.2f%%", summary.netProfitMargin)
            b.tvSourceHint.text = "From sales, products' costs and expenses on this device"
            b.tvWarning.text = summary.warningMessage.orEmpty()
            // Hidden when the summary carries no warning, which also clears an earlier date-input
            // warning.
            b.tvWarning.visibility = if (summary.warningMessage == null) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
