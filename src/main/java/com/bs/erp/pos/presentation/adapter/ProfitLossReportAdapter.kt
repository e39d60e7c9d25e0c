/*
 * Flattens a profit-and-loss summary, per-category profits and per-product profits into one list
 * of text lines, which is built once in init. Each line is shown as its own row of a single text
 * layout. Amounts pass through the caller's formatCurrency and percentages through pct. A section
 * is added only when its data is present, and every section except the product one ends with a
 * blank line. The list is never rebuilt after construction, so new figures need a new adapter.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitByProduct
import com.bs.erp.pos.model.analytics.ProfitLossSummary

import java.util.Locale

class ProfitLossReportAdapter(
    private val summary: ProfitLossSummary?,
    private val byCategory: List<ProfitByCategory>,
    private val byProduct: List<ProfitByProduct>,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<ProfitLossReportAdapter.ProfitLossReportViewHolder>() {

    /**
     * One string per row; empty strings act as spacers between sections.
     */
    private val profitLossData = mutableListOf<String>()

    /**
     * Runs during construction because getItemCount reads this list before any row is bound.
     */
    init {
        buildProfitLossData()
    }

    /** Explicit US-locale formatter — never produces Eastern Arabic / Persian digits. */
    private fun pct(value: Double): String = "%.2f".format(Locale.US, value)

    /**
     * Clearing first keeps a repeated call from duplicating every line.
     */
    private fun buildProfitLossData() {
        profitLossData.clear()

        // Add P&L summary
        summary?.let {
            profitLossData.add("=== PROFIT & LOSS SUMMARY ===")
            profitLossData.add("Total Revenue: ${formatCurrency(it.totalRevenue)}")
            profitLossData.add("Total Cost (COGS): ${formatCurrency(it.totalCost)}")

            // Either flag triggers the whole block, so the missing-items count is printed even
            // when only warningMessage caused the warning.
            if (it.hasMissingCostData || it.warningMessage != null) {
                profitLossData.add("⚠️ WARNING: Missing Cost Data!")
                profitLossData.add("  - ${it.missingCostItemsCount} items with missing cost prices")
                it.warningMessage?.let { msg -> profitLossData.add("  - $msg") }
                profitLossData.add("")
            }

            profitLossData.add("Gross Profit: ${formatCurrency(it.grossProfit)}")
            profitLossData.add("Gross Profit Margin: ${pct(it.grossProfitMargin)}%")
            profitLossData.add("Operating Expenses: ${formatCurrency(it.operatingExpenses)}")

            // Only hasMissingCostData marks net profit as incomplete; a warningMessage on its own
            // does not.
            val netProfitText = if (it.hasMissingCostData) {
                "Net Profit: ${formatCurrency(it.netProfit)} ⚠️ (INCOMPLETE DATA)"
            } else {
                "Net Profit: ${formatCurrency(it.netProfit)}"
            }
            profitLossData.add(netProfitText)
            profitLossData.add("Net Profit Margin: ${pct(it.netProfitMargin)}%")
            profitLossData.add("")
        }

        // Add category breakdown
        if (byCategory.isNotEmpty()) {
            profitLossData.add("=== PROFIT BY CATEGORY ===")
            byCategory.forEach { category ->
                profitLossData.add(
                    "${category.categoryName}: ${formatCurrency(category.profit)} (${pct(category.profitMargin)}% margin)"
                )
            }
            profitLossData.add("")
        }

        // Add top profitable products
        if (byProduct.isNotEmpty()) {
            profitLossData.add("=== TOP PROFITABLE PRODUCTS ===")
            // Shows at most the first ten entries in the order given. Nothing is sorted here, so
            // "top" depends on how the caller ordered byProduct.
            byProduct.take(10).forEach { product ->
                profitLossData.add(
                    "${product.productName}: ${formatCurrency(product.profit)} (${pct(product.profitMargin)}% margin)"
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfitLossReportViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_text, parent, false)
        return ProfitLossReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfitLossReportViewHolder, position: Int) {
        holder.bind(profitLossData[position])
    }

    override fun getItemCount(): Int = profitLossData.size

    inner class ProfitLossReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reportText: TextView = itemView.findViewById(R.id.reportText)

        fun bind(data: String) {
            reportText.text = data
        }
    }
}
