/*
 * Manages accounting periods through MonthClosingService: it lists the periods and the selected
 * period's financial statements, and its buttons create, generate, close or lock. Button actions
 * go through withSelected, which finds the period for selectedPeriodId and runs the action in the
 * view lifecycle scope. Each service result goes to report, which shows a toast and calls load.
 * load re-reads the periods, repairs the selection and rebuilds both lists, so periods and
 * selectedPeriodId are the state every step reads. Without the accounting feature the screen
 * offers the upgrade dialog and stops before any of this is set up.
 */
package com.bs.erp.pos.presentation.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.databinding.FragmentMonthClosingBinding
import com.bs.erp.pos.data.entity.PeriodEntity
import com.bs.erp.pos.service.MonthClosingService
import com.bs.erp.pos.utils.CurrencyUtils
import com.bs.erp.subscription.SubscriptionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Accounting periods: create the next monthly period, generate its statements, close or lock it.
 * A tapped period becomes the one the buttons act on; its statements are listed below.
 */
class MonthClosingFragment : Fragment() {
    private var _binding: FragmentMonthClosingBinding? = null
    private val binding get() = _binding!!

    private lateinit var service: MonthClosingService
    /**
     * Last list from load. withSelected and createNextPeriod read it, so it is empty until the
     * first load finishes.
     */
    private var periods: List<PeriodEntity> = emptyList()
    /**
     * Id of the period the buttons act on; load replaces it when it no longer matches a listed
     * period.
     */
    private var selectedPeriodId: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMonthClosingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves service uninitialized and no button wired. OK pops this screen off
        // the back stack.
        if (!SubscriptionManager.hasFeatureAccess(requireContext(), SubscriptionManager.FeatureType.ACCOUNTING_MANAGEMENT)) {
            val current = SubscriptionManager.getCurrentSubscriptionValue(requireContext())
            SubscriptionManager.showSubscriptionDialog(
                context = requireContext(),
                message = "This feature requires Enterprise subscription. Your current plan is ${SubscriptionManager.getSubscriptionName(current)}. Please upgrade to access Month Closing.",
                onOkClick = { parentFragmentManager.popBackStack() }
            )
            return
        }
        service = MonthClosingService(requireContext())
        binding.periodsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.statementsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.btnCreatePeriod.setOnClickListener { createNextPeriod() }
        binding.btnGenerateStatements.setOnClickListener {
            withSelected { report(service.generateFinancialStatements(it.id, userId()), "Statements generated for ${it.periodName}") }
        }
        binding.btnClosePeriod.setOnClickListener { withSelected { confirmClose(it) } }
        binding.btnLockPeriod.setOnClickListener {
            withSelected { report(service.lockPeriod(it.id), "${it.periodName} locked") }
        }
        binding.btnRefresh.setOnClickListener { load() }
        load()
    }

    /**
     * Reads the stored Long and truncates it to Int; a missing entry gives 0.
     */
    private fun userId(): Int =
        requireContext().getSharedPreferences("auth", Context.MODE_PRIVATE).getLong("current_user_id", 0L).toInt()

    /** Creates the month after the latest period, or the current month when there is none. */
    private fun createNextPeriod() = viewLifecycleOwner.lifecycleScope.launch {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        // yyyy-MM-dd strings sort as dates, so maxByOrNull finds the latest end date, and the day
        // after a month's last day is the 1st of the next month. With no periods the calendar
        // stays at today.
        periods.maxByOrNull { it.endDate }?.let { cal.time = fmt.parse(it.endDate)!!; cal.add(Calendar.DAY_OF_MONTH, 1) }
        // The start is the 1st of the month the calendar now sits in.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val start = fmt.format(cal.time)
        val name = SimpleDateFormat("MMMM yyyy", Locale.US).format(cal.time)
        // getActualMaximum gives the month's real length, for example 29 for a leap-year February,
        // so the end date is the month's last day.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        val result = service.createPeriod(name, start, fmt.format(cal.time))
        // Selecting the new period before report's reload keeps it marked and shows its
        // statements.
        result.getOrNull()?.let { selectedPeriodId = it.id }
        report(result, "Period $name created")
    }

    private fun confirmClose(period: PeriodEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle("Close ${period.periodName}?")
            .setMessage("Closing posts closing entries, forwards customer dues and generates statements. A closed period cannot be reopened.")
            .setPositiveButton("Close Period") { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch { report(service.closePeriod(period.id, userId()), "${period.periodName} closed") }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Actions are suspend functions because the service calls are. A missing selection only shows
     * a toast.
     */
    private fun withSelected(action: suspend (PeriodEntity) -> Unit) {
        val period = periods.find { it.id == selectedPeriodId }
        if (period == null) {
            Toast.makeText(requireContext(), "Select a period first", Toast.LENGTH_SHORT).show()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch { action(period) }
    }

    private fun report(result: Result<*>, success: String) {
        // A result arriving after the view is gone shows nothing and skips the reload.
        if (_binding == null) return
        val message = result.exceptionOrNull()?.let { "Error: ${it.message}" } ?: success
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        load()
    }

    private fun load(): Job = viewLifecycleOwner.lifecycleScope.launch {
        periods = service.getAllPeriods()
        // Fallback order: the period flagged current, then the first OPEN one, then the first
        // listed. An empty list leaves no selection and no statements.
        if (periods.none { it.id == selectedPeriodId }) {
            selectedPeriodId = (periods.find { it.isCurrentPeriod } ?: periods.find { it.status == "OPEN" } ?: periods.firstOrNull())?.id
        }
        val statements = selectedPeriodId?.let { service.getFinancialStatementsByPeriod(it) }.orEmpty()
        // Checked after the suspending service calls, because the view may have been destroyed
        // meanwhile.
        if (_binding == null) return@launch
        // New adapters are built on every load instead of updating the old ones, so each row's
        // click closure sees fresh data.
        binding.periodsRecyclerView.adapter = RowAdapter(periods.map {
            val mark = if (it.id == selectedPeriodId) "▶ " else ""
            // Tapping a period selects it and reloads, which moves the ▶ mark and swaps the
            // statements list.
            Row("$mark${it.periodName} · ${it.status}", "${it.startDate} to ${it.endDate}") { selectedPeriodId = it.id; load() }
        })
        binding.statementsRecyclerView.adapter = RowAdapter(statements.map {
            val ctx = requireContext()
            // BALANCE_SHEET rows show assets, liabilities and equity; every other statement type
            // shows revenue, expenses and net income.
            val figures = if (it.statementType == "BALANCE_SHEET") {
                "Assets ${CurrencyUtils.formatCurrency(it.totalAssets, ctx)} · Liabilities ${CurrencyUtils.formatCurrency(it.totalLiabilities, ctx)} · Equity ${CurrencyUtils.formatCurrency(it.totalEquity, ctx)}"
            } else {
                "Revenue ${CurrencyUtils.formatCurrency(it.totalRevenue, ctx)} · Expenses ${CurrencyUtils.formatCurrency(it.totalExpenses, ctx)} · Net ${CurrencyUtils.formatCurrency(it.netIncome, ctx)}"
            }
            // Statement rows get no tap action.
            Row(it.statementName, "${it.generatedDate} · $figures", null)
        })
    }

    /**
     * One list line: a title, a detail and an optional tap action.
     */
    private class Row(val title: String, val detail: String, val onClick: (() -> Unit)?)

    /**
     * Minimal adapter over a fixed list, drawn with the platform's two-line list item.
     */
    private class RowAdapter(private val rows: List<Row>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = row.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = row.detail
            // Set on every bind because recycled views keep the previous row's listener.
            holder.itemView.setOnClickListener { row.onClick?.invoke() }
        }

        override fun getItemCount() = rows.size
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
