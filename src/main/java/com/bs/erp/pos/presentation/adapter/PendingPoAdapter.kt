/*
 * Lists purchase orders as cards showing header text, the summed line quantity and the cost total,
 * and passes a tapped order to onItemClick. The quantity is read from the database on each bind,
 * so the adapter keeps no line data.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class PendingPoAdapter(
    private val purchaseOrders: List<PurchaseOrderEntity>,
    private val onItemClick: (PurchaseOrderEntity) -> Unit
) : RecyclerView.Adapter<PendingPoAdapter.ViewHolder>() {

    /**
     * Assigned when the first holder is created, which RecyclerView does before any bind that
     * reads it.
     */
    private lateinit var db: AppDatabase

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pending_po, parent, false)
        db = AppDatabase.getDatabase(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val po = purchaseOrders[position]
        holder.poIdText.text = "PO ID: ${po.poId}"
        holder.supplierText.text = "Supplier: ${po.supplier}"
        holder.dateText.text = "Date: ${po.date}"

        // Fetch lines using runBlocking and sum their quantities
        val totalQty = runBlocking {
            // Waits until the lines are loaded and summed, e.g. quantities 4 and 1 give 5; an
            // exception is logged and the count falls back to 0, so a failed load shows the same
            // as an order with no items.
            try {
                db.purchaseOrderDao().getPurchaseOrderLines(po.poId).sumOf { it.quantity }
            } catch (e: Exception) {
                Timber.e(e, "Failed to fetch lines for PO ID: ${po.poId}")
                0
            }
        }
        holder.itemQtyText.text = "Total Items: $totalQty"
        // Two decimals, so 12.5 shows as 12.50.
        holder.totalAmountText.text = "Total Amount: ${"%.2f".format(po.coastingTotalAmount)}"
        holder.statusText.text = "Status: ${po.status}"

        // No redraw follows the callback, as this adapter keeps no selection state.
        holder.itemView.setOnClickListener {
            onItemClick(po)
        }
    }

    override fun getItemCount(): Int = purchaseOrders.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val poIdText: TextView = itemView.findViewById(R.id.poIdText)
        val supplierText: TextView = itemView.findViewById(R.id.supplierText)
        val dateText: TextView = itemView.findViewById(R.id.dateText)
        val itemQtyText: TextView = itemView.findViewById(R.id.itemQtyText)
        val totalAmountText: TextView = itemView.findViewById(R.id.totalAmountText)
        val statusText: TextView = itemView.findViewById(R.id.statusText)
    }
}
