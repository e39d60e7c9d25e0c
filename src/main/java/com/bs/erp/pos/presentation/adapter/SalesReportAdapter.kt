/*
 * Flattens a sales summary and three analytics lists into text rows, one per RecyclerView item,
 * all using a single text layout. Rows are built in init and again in updateData, which swaps all
 * four sources together, rebuilds and then signals a full refresh. The source fields are mutable
 * only for that path, and every product passed in is listed.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.analytics.SalesTrend
import java.util.Locale

class SalesReportAdapter(
    private var summary: SalesSummary?,
    private var byCategory: List<SalesByCategory>,
    private var byProduct: List<SalesByProduct>,
    private var trend: List<SalesTrend>,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<SalesReportAdapter.SalesReportViewHolder>() {

    /**
     * Rendered rows in display order and the only thing onBindViewHolder and getItemCount read, so
     * it must be rebuilt whenever the sources change.
     */
    private val salesData = mutableListOf<String>()

    init {
        buildSalesData()
    }


    /**
     * Formats with two decimals under Locale.US, so the separator is a dot whatever the device
     * locale; the value is printed as given, for example 12.5 becomes "12.50".
     */
    private fun pct(value: Double): String =
        String.format(Locale.US, "%.2f", value)
    
    /**
     * Sections follow a fixed order; a null summary or empty list drops its section, header
     * included, and every section but the trend ends with a blank spacer row. Example: no summary,
     * three categories, two products and an empty trend give 0 + 5 + 4 = 9 rows.
     */
    private fun buildSalesData() {
        // Clearing first is what lets updateData rebuild the rows instead of appending to the old
        // ones.
        salesData.clear()

        // Summary section
        summary?.let {
            salesData.add("=== SALES SUMMARY ===")
            salesData.add("Total Sales: ${formatCurrency(it.totalSales)}")
            salesData.add("Total Orders: ${it.totalOrders}")
            salesData.add("Average Order Value: ${formatCurrency(it.averageOrderValue)}")
            salesData.add("")
        }

        // Category section
        if (byCategory.isNotEmpty()) {
            salesData.add("=== SALES BY CATEGORY ===")
            byCategory.forEach { category ->
                salesData.add("${category.categoryName}: ${formatCurrency(category.totalSales)} (${pct(category.percentage)}%)")
            }
            salesData.add("")
        }

        // Product section
        if (byProduct.isNotEmpty()) {
            salesData.add("=== TOP SELLING PRODUCTS ===")
            byProduct.forEach { product ->
                salesData.add("${product.productName}: ${formatCurrency(product.totalSales)} (${product.quantitySold} units)")
            }
            salesData.add("")
        }

        // Trend section
        if (trend.isNotEmpty()) {
            salesData.add("=== SALES TREND ===")
            trend.forEach { item ->
                salesData.add("${item.date}: ${formatCurrency(item.totalSales)}")
            }
        }
    }

    // Replaces all report data and rebuilds the rows
    fun updateData(
        newSummary: SalesSummary?,
        newByCategory: List<SalesByCategory>,
        newByProduct: List<SalesByProduct>,
        newTrend: List<SalesTrend>
    ) {
        summary = newSummary
        byCategory = newByCategory
        byProduct = newByProduct
        trend = newTrend

        // The rows must be rebuilt before notifying, because the RecyclerView reads salesData
        // after the notification and would otherwise show stale rows.
        buildSalesData()
        // One full notification covers every change, since the rows are plain strings with no
        // identity to diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalesReportViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_text, parent, false)
        return SalesReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: SalesReportViewHolder, position: Int) {
        holder.bind(salesData[position])
    }

    override fun getItemCount() = salesData.size

    inner class SalesReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reportText: TextView = itemView.findViewById(R.id.reportText)

        fun bind(data: String) {
            reportText.text = data
        }
    }
}
