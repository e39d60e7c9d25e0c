/*
 * Shows a fixed list of purchase order lines, each paired with its product when one was found.
 * Every row shows the product name or an id fallback, the quantity, and the cost price to two
 * decimals.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity

class PurchaseOrderLineAdapter(
    private val lines: List<Pair<PurchaseOrderLineEntity, ProductEntity?>>
) : RecyclerView.Adapter<PurchaseOrderLineAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productNameText: TextView = itemView.findViewById(R.id.productNameText)
        val quantityText: TextView = itemView.findViewById(R.id.quantityText)
        val priceText: TextView = itemView.findViewById(R.id.priceText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_order_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the list directly, since the list cannot change after construction.
        val (line, product) = lines[position]
        
        // Show product name if available, otherwise show product ID
        holder.productNameText.text = product?.name ?: "Product ID: ${line.productId}"
        
        holder.quantityText.text = "Quantity: ${line.quantity}"
        // String.format without a Locale follows the device default, so separators and digits vary
        // by locale. For example, 12.5 renders as "Price: 12.50" under a US locale.
        holder.priceText.text = "Price: ${String.format("%.2f", line.coastingPrice)}"
    }

    override fun getItemCount(): Int = lines.size
}
