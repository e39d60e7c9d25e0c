/*
 * Presents an inventory report as a fixed three-row list: a summary row, a stock-levels row and an
 * alerts row, all drawn with one shared section layout. onBindViewHolder picks the row kind from
 * the position and turns the constructor data into display strings, passing money through the
 * supplied formatCurrency. It hands those strings to ReportSectionViewHolder, which either shows
 * its summary block or fills a nested list driven by SimpleListAdapter, one text row per string.
 * The data is fixed when the adapter is built, so new figures need a new adapter instance.
 */
package com.bs.erp.pos.presentation.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.StockAlert
import com.bs.erp.pos.model.analytics.StockLevel

/**
 * summary may be null, and then the summary row shows a fallback message; the two lists default to
 * empty, which gives titled sections whose nested lists have no rows.
 */
class InventoryReportAdapter(
    private val summary: InventorySummary?,
    private val stockLevels: List<StockLevel> = emptyList(),
    private val stockAlerts: List<StockAlert> = emptyList(),
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds match positions one to one: getItemViewType maps positions 0, 1 and 2 to these
     * values in that order.
     */
    companion object {
        private const val TYPE_SUMMARY = 0
        private const val TYPE_STOCK_LEVELS = 1
        private const val TYPE_ALERTS = 2
    }

    override fun getItemCount(): Int {
        // Always three sections whatever the data holds, so empty lists still produce their titled
        // rows.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // Positions above 2 cannot arise given getItemCount, but they would fall back to the
        // summary kind.
        return when (position) {
            0 -> TYPE_SUMMARY
            1 -> TYPE_STOCK_LEVELS
            2 -> TYPE_ALERTS
            else -> TYPE_SUMMARY
        }
    }

    /**
     * All three kinds share one layout, and the holder switches between its summary block and its
     * nested list at bind time, so one holder can be reused for any kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_section, parent, false)
        return ReportSectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An exception while building strings or casting the holder is logged and swallowed, so
        // the row keeps whatever it showed before.
        try {
            when (getItemViewType(position)) {
                TYPE_SUMMARY -> {
                    // For example, 120 products worth 4500.0 render as "Total Products: 120 |
                    // Total Value: " followed by formatCurrency(4500.0) and then the low and
                    // out-of-stock counts.
                    val summaryText = if (summary != null) {
                        "Total Products: ${summary.totalProducts} | Total Value: ${formatCurrency(summary.totalValue)} | Low Stock: ${summary.lowStockItems} | Out of Stock: ${summary.outOfStockItems}"
                    } else {
                        "No data available"
                    }
                    Log.d("InventoryAdapter", "Binding summary: $summaryText")
                    (holder as ReportSectionViewHolder).bindSummary("Inventory Summary", summaryText)
                }
                TYPE_STOCK_LEVELS -> {
                    // One line per stock level in the form "name: N units (status)".
                    val items = stockLevels.map {
                        "${it.productName}: ${it.currentStock} units (${it.status})"
                    }
                    Log.d("InventoryAdapter", "Binding stock levels: ${items.size} items")
                    (holder as ReportSectionViewHolder).bindList("Stock Levels", items)
                }
                TYPE_ALERTS -> {
                    val items = stockAlerts.map {
                        "${it.productName}: ${it.alertType} - Stock: ${it.currentStock}"
                    }
                    Log.d("InventoryAdapter", "Binding alerts: ${items.size} items")
                    (holder as ReportSectionViewHolder).bindList("Stock Alerts", items)
                }
            }
        } catch (e: Exception) {
            Log.e("InventoryAdapter", "Error binding view holder at position $position", e)
        }
    }

    class ReportSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The three views are looked up once per holder; bindSummary and bindList flip
         * summaryLayout and detailedRecyclerView between visible and gone, so only one of them
         * shows.
         */
        private val sectionTitle: TextView = itemView.findViewById(R.id.tv_section_title)
        private val summaryLayout: View = itemView.findViewById(R.id.layout_summary)
        private val detailedRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_detailed_items)

        fun bindSummary(title: String, summaryText: String) {
            try {
                sectionTitle.text = title
                summaryLayout.visibility = View.VISIBLE
                detailedRecyclerView.visibility = View.GONE
                
                // Find the TextView in the summary layout
                val totalSalesText = itemView.findViewById<TextView>(R.id.tv_total_sales)
                // findViewById returns null when the inflated layout has no view with this id;
                // then the text is left unset and an error is logged instead.
                if (totalSalesText != null) {
                    totalSalesText.text = summaryText
                    Log.d("InventoryAdapter", "Set summary text: $summaryText")
                } else {
                    Log.e("InventoryAdapter", "tv_total_sales TextView not found!")
                }
            } catch (e: Exception) {
                Log.e("InventoryAdapter", "Error in bindSummary", e)
            }
        }

        fun bindList(title: String, items: List<String>) {
            try {
                sectionTitle.text = title
                summaryLayout.visibility = View.GONE
                detailedRecyclerView.visibility = View.VISIBLE
                
                Log.d("InventoryAdapter", "Binding list '$title' with ${items.size} items")
                
                // Each bind builds a fresh nested adapter and layout manager, replacing whatever a
                // recycled holder showed before.
                val adapter = SimpleListAdapter(items)
                detailedRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
                detailedRecyclerView.adapter = adapter
            } catch (e: Exception) {
                Log.e("InventoryAdapter", "Error in bindList", e)
            }
        }
    }

    class SimpleListAdapter(private val items: List<String>) : 
        RecyclerView.Adapter<SimpleListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report_detail, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // position stays below items.size because getItemCount reports that size.
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val itemName: TextView = itemView.findViewById(R.id.tv_item_name)

            fun bind(item: String) {
                itemName.text = item
            }
        }
    }
}
