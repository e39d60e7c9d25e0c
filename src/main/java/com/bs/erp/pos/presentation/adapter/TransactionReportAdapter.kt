/*
 * Turns a transaction summary, per-type totals and a dated trend into a flat list of text lines,
 * one RecyclerView row per line. The lines are built once in init from constructor values, with
 * currency text supplied by the caller's formatCurrency. No method rebuilds them, so new data
 * needs a new adapter. A null summary or an empty list simply drops that section.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.model.analytics.TransactionByType
import com.bs.erp.pos.model.analytics.TransactionSummary
import com.bs.erp.pos.model.analytics.TransactionTrend

class TransactionReportAdapter(
    private val summary: TransactionSummary?,
    private val byType: List<TransactionByType>,
    private val trend: List<TransactionTrend>,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<TransactionReportAdapter.TransactionReportViewHolder>() {

    /**
     * Each entry is one row: headings, data lines and empty-string spacer rows alike.
     */
    private var transactionData: MutableList<String> = mutableListOf()

    init {
        buildTransactionData()
    }

    private fun buildTransactionData() {
        // Clears first, so a repeated call would not duplicate sections.
        transactionData.clear()

        // Summary Section
        summary?.let { summary ->
            transactionData.add("=== TRANSACTION SUMMARY ===")
            transactionData.add("Total Transactions: ${summary.totalTransactions}")
            transactionData.add("Total Amount: ${formatCurrency(summary.totalAmount)}")
            transactionData.add("Average Transaction Value: ${formatCurrency(summary.averageTransactionValue)}")
            // Blank spacer rows follow the summary and type sections only, so the trend section
            // has no trailing spacer.
            transactionData.add("")
        }

        // By Type Section
        if (byType.isNotEmpty()) {
            transactionData.add("=== TRANSACTIONS BY TYPE ===")
            byType.forEach { type ->
                transactionData.add("${type.transactionType}: ${formatCurrency(type.totalAmount)} (${type.count} transactions)")
            }
            transactionData.add("")
        }

        // Trend Section
        if (trend.isNotEmpty()) {
            transactionData.add("=== TRANSACTION TREND ===")
            trend.forEach { trend ->
                val date = trend.date
                // The date is inserted with its own string form, with no date formatting applied.
                transactionData.add("$date: ${formatCurrency(trend.totalAmount)} (${trend.transactionCount} transactions)")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionReportViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_text, parent, false)
        return TransactionReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransactionReportViewHolder, position: Int) {
        val data = transactionData[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int = transactionData.size

    inner class TransactionReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reportText: TextView = itemView.findViewById(R.id.reportText)

        fun bind(data: String) {
            // Every row uses the same layout, so headings differ from data only by their text.
            reportText.text = data
        }
    }
}
