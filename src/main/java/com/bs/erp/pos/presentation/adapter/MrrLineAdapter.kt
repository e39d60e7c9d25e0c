/*
 * Lists purchase order lines, one row per line, and looks up each product's name in the database
 * while the row is bound. The line list and the database are fixed at construction. Quantity,
 * costing price and a computed total cost are formatted as text for each row.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity

import kotlinx.coroutines.runBlocking

import timber.log.Timber

class MrrLineAdapter(
    private val lines: List<PurchaseOrderLineEntity>,
    private val db: AppDatabase
) : RecyclerView.Adapter<MrrLineAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productNameText: TextView = itemView.findViewById(R.id.productNameText)
        val quantityText: TextView = itemView.findViewById(R.id.quantityText)
        val coastingPriceText: TextView = itemView.findViewById(R.id.coastingPriceText)
        val totalCostText: TextView = itemView.findViewById(R.id.totalCostText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mrr_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val line = lines[position]

        // Fetch product synchronously using runBlocking
        val product = runBlocking {
            // Binding waits here until the DAO call returns, so the lookup runs on every bind,
            // including when a recycled row scrolls back into view.
            try {
                db.productDao().getProductById(line.productId)
            } catch (e: Exception) {
                // Any failure is logged and becomes null, so the row still binds and shows the ID
                // label, for example "Product ID: 42".
                Timber.e(e, "Failed to fetch product for ID: ${line.productId}")
                null
            }
        }
        // Use product name if available, otherwise fall back to productId
        val displayName = product?.name ?: "Product ID: ${line.productId}"

        holder.productNameText.text = displayName
        holder.quantityText.text = "Quantity: ${line.quantity}"
        holder.coastingPriceText.text = "Costing Price: ${String.format("%.2f", line.coastingPrice)}"
        // The total is computed here rather than stored: a quantity of 3 at a costing price of 2.5
        // shows "Total Cost: 7.50".
        holder.totalCostText.text = "Total Cost: ${String.format("%.2f", line.quantity * line.coastingPrice)}"
    }

    override fun getItemCount(): Int = lines.size
}
