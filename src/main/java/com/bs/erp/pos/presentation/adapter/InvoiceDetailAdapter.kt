/*
 * Shows the detail lines of an invoice in a RecyclerView, one row per line, with product, code,
 * category, quantity, unit price and line total labels. The list starts empty, so no rows appear
 * until submitList is called, and each bind reads from the list passed most recently.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.OrderDetailEntity

class InvoiceDetailAdapter : RecyclerView.Adapter<InvoiceDetailAdapter.ViewHolder>() {

    /**
     * submitList replaces this list as a whole, and getItemCount and onBindViewHolder both read
     * it, so bound positions stay within its size.
     */
    private var orderDetails: List<OrderDetailEntity> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productName: TextView = view.findViewById(R.id.product_name)
        val productCode: TextView = view.findViewById(R.id.product_code)
        val categoryName: TextView = view.findViewById(R.id.category_name)
        val quantity: TextView = view.findViewById(R.id.quantity)
        val unitPrice: TextView = view.findViewById(R.id.unit_price)
        val lineTotal: TextView = view.findViewById(R.id.line_total)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invoice_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val detail = orderDetails[position]
        holder.productName.text = detail.productName
        holder.productCode.text = "Code: ${detail.productCode}"
        holder.categoryName.text = detail.categoryName
        holder.quantity.text = "Qty: ${detail.quantity}"
        // The first dollar sign is literal text and the second starts the template, so a unitPrice
        // of 3.5 shows as "Price: $3.50".
        holder.unitPrice.text = "Price: $${"%.2f".format(detail.unitPrice)}"
        holder.lineTotal.text = "Total: $${"%.2f".format(detail.lineTotal)}"
    }

    override fun getItemCount(): Int = orderDetails.size

    fun submitList(orderDetails: List<OrderDetailEntity>) {
        this.orderDetails = orderDetails
        // Redraws every row, because no difference between the old and new list is computed.
        notifyDataSetChanged()
    }
}
