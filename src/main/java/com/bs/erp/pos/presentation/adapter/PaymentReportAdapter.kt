/*
 * Shows a list of plain text lines in a RecyclerView, one line per row, with no click handling.
 * updateData replaces the whole list and redraws every row, and the adapter keeps no state beyond
 * those strings.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R

class PaymentReportAdapter : RecyclerView.Adapter<PaymentReportAdapter.PaymentReportViewHolder>() {

    private var paymentData: MutableList<String> = mutableListOf() // List of report data (e.g., payment summary, details, etc.)

    // Function to update the report data
    fun updateData(newData: List<String>) {
        // Clearing before adding makes each call a full replacement; an empty list leaves the
        // report with no rows.
        paymentData.clear()
        paymentData.addAll(newData)
        notifyDataSetChanged() // Notify RecyclerView to refresh
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentReportViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_text, parent, false)
        return PaymentReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentReportViewHolder, position: Int) {
        // The position always lies within paymentData, because getItemCount reports that list's
        // size.
        val data = paymentData[position]
        holder.bind(data)
    }

    override fun getItemCount(): Int = paymentData.size

    inner class PaymentReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reportText: TextView = itemView.findViewById(R.id.reportText)

        fun bind(data: String) {
            reportText.text = data
        }
    }
}
