/*
 * Shows preformatted report lines, one TextView per string. updateData copies the given list into
 * the adapter's own and redraws everything. Each holder caches the reportText view found in
 * item_report_text.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R

/**
 * Each string is one row of the expense report, shown as-is.
 */
class ExpenseReportAdapter : RecyclerView.Adapter<ExpenseReportAdapter.ExpenseReportViewHolder>() {

    /**
     * Empty until updateData is called; duplicate strings stay as separate rows.
     */
    private val expenseData: MutableList<String> = mutableListOf()

    fun updateData(newData: List<String>) {
        expenseData.clear()
        expenseData.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseReportViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_text, parent, false)
        return ExpenseReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExpenseReportViewHolder, position: Int) {
        holder.reportText.text = expenseData[position]
    }

    override fun getItemCount(): Int = expenseData.size

    /**
     * A nested class, not an inner one, since it needs nothing from the adapter.
     */
    class ExpenseReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val reportText: TextView = itemView.findViewById(R.id.reportText)
    }
}
