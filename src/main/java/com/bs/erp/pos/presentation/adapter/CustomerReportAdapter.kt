/*
 * Builds a customer report in a RecyclerView with three sections: a summary line, a list of top
 * customers and a list of customer trends. Every section uses the same section layout and
 * ReportSectionViewHolder. The holder either shows one summary text, or hides it and fills a
 * nested RecyclerView through SimpleListAdapter. Section order is fixed by position. All data
 * comes in through the constructor, and the adapter has no method to replace it. Money values are
 * formatted by the formatCurrency function the caller supplies.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.model.analytics.CustomerSummary
import com.bs.erp.pos.model.analytics.CustomerTrend
import com.bs.erp.pos.model.analytics.TopCustomer

/**
 * summary may be null, and then the summary section shows a placeholder text. The two lists
 * default to empty, which gives empty nested lists.
 */
class CustomerReportAdapter(
    private val summary: CustomerSummary?,
    private val topCustomers: List<TopCustomer> = emptyList(),
    private val customerTrends: List<CustomerTrend> = emptyList(),
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids that match the fixed positions 0, 1 and 2.
     */
    companion object {
        private const val TYPE_SUMMARY = 0
        private const val TYPE_TOP_CUSTOMERS = 1
        private const val TYPE_CUSTOMER_TRENDS = 2
    }

    /**
     * One holder class serves all three sections. bindSummary and bindList each set which half of
     * the layout is visible, so a holder recycled from another section is reset on every bind.
     */
    class ReportSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.tv_section_title)
        private val summaryLayout: View = itemView.findViewById(R.id.layout_summary)
        private val detailedRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_detailed_items)

        fun bindSummary(title: String, summaryText: String) {
            sectionTitle.text = title
            summaryLayout.visibility = View.VISIBLE
            detailedRecyclerView.visibility = View.GONE
            
            // Set summary data
            itemView.findViewById<TextView>(R.id.tv_total_sales).text = summaryText
        }

        fun bindList(title: String, items: List<String>) {
            sectionTitle.text = title
            summaryLayout.visibility = View.GONE
            detailedRecyclerView.visibility = View.VISIBLE
            
            // A new SimpleListAdapter is attached on each bind and replaces any list this holder
            // showed before.
            val adapter = SimpleListAdapter(items)
            detailedRecyclerView.adapter = adapter
        }
    }

    /**
     * Flat string list for the nested RecyclerView, with one item_report_detail row per string.
     */
    class SimpleListAdapter(private val items: List<String>) : 
        RecyclerView.Adapter<SimpleListAdapter.ViewHolder>() {
        
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val itemName: TextView = itemView.findViewById(R.id.tv_item_name)
            
            fun bind(item: String) {
                itemName.text = item
            }
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report_detail, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }
        
        override fun getItemCount() = items.size
    }

    /**
     * The count stays at three sections even when the lists have no items.
     */
    override fun getItemCount(): Int = 3 // Summary + Top Customers + Trends

    /**
     * Maps each position to its section, and the else branch gives the summary type for any other
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_SUMMARY
            1 -> TYPE_TOP_CUSTOMERS
            2 -> TYPE_CUSTOMER_TRENDS
            else -> TYPE_SUMMARY
        }
    }

    /**
     * Every view type inflates the same layout, so the casts to ReportSectionViewHolder in
     * onBindViewHolder hold for all sections.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_section, parent, false)
        return ReportSectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_SUMMARY -> {
                val holderSummary = holder as ReportSectionViewHolder
                // For example, 120 customers with 80 active and 15 new gives "Total Customers: 120
                // | Active: 80 | New: 15 | Avg Order: " followed by the output of formatCurrency.
                val summaryText = summary?.let { s ->
                    "Total Customers: ${s.totalCustomers} | " +
                    "Active: ${s.activeCustomers} | New: ${s.newCustomers} | " +
                    "Avg Order: ${formatCurrency(s.averageOrderValue)}"
                } ?: "No data available"
                
                holderSummary.bindSummary("Customer Summary", summaryText)
            }
            TYPE_TOP_CUSTOMERS -> {
                val holderTopCustomers = holder as ReportSectionViewHolder
                // Each top customer becomes one line, such as "name: <formatted total> (3
                // orders)".
                val customerItems = topCustomers.map { "${it.customerName}: ${formatCurrency(it.totalSpent)} (${it.orderCount} orders)" }
                
                holderTopCustomers.bindList("Top Customers", customerItems)
            }
            TYPE_CUSTOMER_TRENDS -> {
                val holderTrends = holder as ReportSectionViewHolder
                // One line per trend entry, so 4 new and 10 returning gives "<date>: 4 new, 10
                // returning".
                val trendItems = customerTrends.map { trend ->
                    "${trend.date}: ${trend.newCustomers} new, ${trend.returningCustomers} returning"
                }
                holderTrends.bindList("Customer Trends", trendItems)
            }
        }
    }
}
