/*
 * Shows purchase orders as cards with header text, a summed item count and a cost total, and
 * expands the line list only for the selected order. Each bind loads that order's lines from the
 * database, uses them for the count and hands them to a nested MrrLineAdapter. Selection lives in
 * selectedPoId, and callers change it through updateData, which redraws every card.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.PurchaseOrderEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class PendingMrrAdapter(
    var purchaseOrders: List<PurchaseOrderEntity>,
    private var selectedPoId: Long = -1L,
    private val onItemClick: (PurchaseOrderEntity) -> Unit
) : RecyclerView.Adapter<PendingMrrAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any bind, so onBindViewHolder can
     * rely on it.
     */
    private lateinit var db: AppDatabase

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pending_mrr, parent, false)
        db = AppDatabase.getDatabase(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val po = purchaseOrders[position]
        holder.poIdText.text = "PO ID: ${po.poId}"
        holder.supplierText.text = "Supplier: ${po.supplier}"
        holder.dateText.text = "Date: ${po.date}"

        // runBlocking waits for the DAO call so the lines are ready before the texts and nested
        // list are set; an exception is logged and becomes an empty list, giving "Total Items: 0"
        // and an empty inner list.
        val poLines = runBlocking {
            try {
                db.purchaseOrderDao().getPurchaseOrderLines(po.poId)
            } catch (e: Exception) {
                Timber.e(e, "Failed to fetch lines for PO ID: ${po.poId}")
                emptyList<PurchaseOrderLineEntity>()
            }
        }
        // Quantities of 2 and 3 show "Total Items: 5".
        holder.itemQtyText.text = "Total Items: ${poLines.sumOf { it.quantity }}"
        holder.totalAmountText.text = "Total Amount: ${"%.2f".format(po.coastingTotalAmount)}"
        holder.statusText.text = "Status: ${po.status}"

        // Highlight selected item
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (po.poId == selectedPoId) R.color.beige else android.R.color.transparent
            )
        )

        // Setup inner RecyclerView for lines
        holder.linesRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)
        // The nested adapter is rebuilt on every bind with the same lines and database handle,
        // even when the list stays hidden.
        holder.linesRecyclerView.adapter = MrrLineAdapter(poLines, db)
        // Only the card whose poId equals selectedPoId shows its lines; with the default -1 no
        // card expands unless an order has that id.
        holder.linesRecyclerView.visibility = if (po.poId == selectedPoId) View.VISIBLE else View.GONE

        // The click only reports the order and does not change selectedPoId, so the highlight
        // moves only after the caller passes the new id through updateData.
        holder.itemView.setOnClickListener {
            onItemClick(po)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = purchaseOrders.size

    /**
     * List and selection are replaced together and all rows are redrawn, since any card may gain
     * or lose highlight and expansion.
     */
    fun updateData(newPurchaseOrders: List<PurchaseOrderEntity>, newSelectedPoId: Long) {
        purchaseOrders = newPurchaseOrders
        selectedPoId = newSelectedPoId
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val poIdText: TextView = itemView.findViewById(R.id.poIdText)
        val supplierText: TextView = itemView.findViewById(R.id.supplierText)
        val dateText: TextView = itemView.findViewById(R.id.dateText)
        val itemQtyText: TextView = itemView.findViewById(R.id.itemQtyText)
        val totalAmountText: TextView = itemView.findViewById(R.id.totalAmountText)
        val statusText: TextView = itemView.findViewById(R.id.statusText)
        val linesRecyclerView: RecyclerView = itemView.findViewById(R.id.linesRecyclerView)
    }
}
