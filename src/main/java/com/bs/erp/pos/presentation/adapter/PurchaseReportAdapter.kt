/*
 * Turns a purchase summary and three analytics lists into a flat list of text lines and shows each
 * line as one row of a RecyclerView. All lines are built once, from the init block, and every
 * source field is read-only with no update method, so an instance shows only the data it was
 * created with. Every row inflates the same text layout and binds one string, so section headers,
 * data lines and blank spacer lines differ only in their text.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.model.analytics.PurchaseByCategory
import com.bs.erp.pos.model.analytics.PurchaseSummary
import com.bs.erp.pos.model.analytics.PurchaseTrend
import com.bs.erp.pos.model.analytics.TopPurchasedProduct

class PurchaseReportAdapter(
    private val summary: PurchaseSummary?,
    private val byCategory: List<PurchaseByCategory>,
    private val byProduct: List<TopPurchasedProduct>,
    private val trend: List<PurchaseTrend>,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<PurchaseReportAdapter.PurchaseReportViewHolder>() {

    /**
     * Holds the rendered rows in display order; getItemCount and onBindViewHolder read it
     * directly, so its size is the row count.
     */
    private val purchaseData = mutableListOf<String>()

    init {
        buildPurchaseData()
    }

    /**
     * Appends sections in the fixed order summary, category, product, trend, skipping a whole
     * section, header included, when its source is null or empty; every section but the trend ends
     * with an empty string that renders as a blank spacer row. Example: a summary, two categories,
     * no products and one trend point give 5 + 4 + 0 + 2 = 11 rows.
     */
    private fun buildPurchaseData() {
        // Clearing first means a repeated call rebuilds the rows instead of appending duplicates.
        purchaseData.clear()

        // Summary section
        summary?.let {
            purchaseData.add("=== PURCHASE SUMMARY ===")
            purchaseData.add("Total Purchases: ${formatCurrency(it.totalPurchases)}")
            purchaseData.add("Total Orders: ${it.totalOrders}")
            purchaseData.add("Average Order Value: ${formatCurrency(it.averageOrderValue)}")
            purchaseData.add("")
        }

        // Category section
        if (byCategory.isNotEmpty()) {
            purchaseData.add("=== PURCHASES BY CATEGORY ===")
            byCategory.forEach { category ->
                purchaseData.add("${category.categoryName}: ${formatCurrency(category.totalPurchases)} (${category.orderCount} orders)")
            }
            purchaseData.add("")
        }

        // Product section
        if (byProduct.isNotEmpty()) {
            purchaseData.add("=== TOP PURCHASED PRODUCTS ===")
            // Only the first ten products are listed, in the order given; a shorter list is shown
            // in full.
            byProduct.take(10).forEach { product ->
                purchaseData.add("${product.productName}: ${formatCurrency(product.totalCost)} (${product.quantityPurchased} purchased)")
            }
            purchaseData.add("")
        }

        // Trend section
        if (trend.isNotEmpty()) {
            purchaseData.add("=== PURCHASE TREND ===")
            // The lambda parameter shadows the trend list, so inside the loop trend is a single
            // entry.
            trend.forEach { trend ->
                purchaseData.add("${trend.date}: ${formatCurrency(trend.totalPurchases)}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseReportViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_text, parent, false)
        return PurchaseReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: PurchaseReportViewHolder, position: Int) {
        holder.bind(purchaseData[position])
    }

    override fun getItemCount() = purchaseData.size

    inner class PurchaseReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reportText: TextView = itemView.findViewById(R.id.reportText)

        fun bind(data: String) {
            reportText.text = data
        }
    }
}
