/*
 * Shows history report rows in a RecyclerView, each with a summary header and a nested list of
 * order lines. Clicks only forward the row position to the caller; toggleExpansionAndSelection is
 * what changes the highlight and expansion. At most one row is selected and expanded at a time.
 * Binding an expanded row of type PO, Costing or MRR loads its lines, and each line's product,
 * from the database on the binding thread.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity
import com.bs.erp.pos.data.repository.HistoryReportItem
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class HistoryReportAdapter(
    private val items: List<HistoryReportItem>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<HistoryReportAdapter.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder; onBindViewHolder relies on it because only created holders
     * are ever bound.
     */
    private lateinit var db: AppDatabase
    /**
     * Positions whose detail list is shown. Through toggleExpansionAndSelection it holds only the
     * selected position, if any.
     */
    private val expandedPositions = mutableSetOf<Int>()
    /**
     * NO_POSITION means no row is selected, so no row is highlighted.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION // Track the selected position

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText: TextView = itemView.findViewById(R.id.typeText)
        val poIdText: TextView = itemView.findViewById(R.id.poIdText)
        val supplierText: TextView = itemView.findViewById(R.id.supplierText)
        val dateText: TextView = itemView.findViewById(R.id.dateText)
        val itemQtyText: TextView = itemView.findViewById(R.id.itemQtyText)
        val totalAmountText: TextView = itemView.findViewById(R.id.totalAmountTextHistory)
        val statusText: TextView = itemView.findViewById(R.id.statusText)
        val detailsRecyclerView: RecyclerView = itemView.findViewById(R.id.detailsRecyclerView)
        val summaryLayout: LinearLayout =
            itemView.findViewById(R.id.summaryLayout) // Reference the LinearLayout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_report, parent, false)
        // Reassigned on every holder creation by calling getDatabase again with the parent's
        // context.
        db = AppDatabase.getDatabase(parent.context)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.typeText.text = item.type
        holder.poIdText.text = "PO ID: ${item.poId}"
        holder.supplierText.text = "Supplier: ${item.supplierName}"
        holder.dateText.text = "Date: ${item.date}"
        holder.itemQtyText.text = "Total Items Qty: ${item.totalQuantity}"
        // Two decimals in the default locale, so 1234.5 shows as "1234.50".
        holder.totalAmountText.text = "Total Amount: ${"%.2f".format(item.totalAmount)}"
        holder.statusText.text = "Status: ${item.status}"

        // Set the background color based on the selected position
        val backgroundColor = if (position == selectedPosition) {
            R.color.LIGHT_GREEN // Highlight color
        } else {
            android.R.color.transparent // Default transparent color
        }
        // The resource id chosen above is resolved to a color value with the item view's context.
        holder.summaryLayout.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, backgroundColor))

        // Set up the inner RecyclerView for purchase order lines
        holder.detailsRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context)

        // Set the visibility based on whether the position is in the expandedPositions set
        val isExpanded = position in expandedPositions
        holder.detailsRecyclerView.visibility =
            if (isExpanded) View.VISIBLE else View.GONE

        // If expanded, fetch the purchase order lines; otherwise, clear the adapter
        if (isExpanded && item.type in listOf("PO", "Costing", "MRR")) {
            // runBlocking holds the calling thread until the order lines and one product lookup
            // per line have finished.
            val lines = runBlocking {
                try {
                    db.purchaseOrderDao().getPurchaseOrderLines(item.poId).map { line ->
                        val product = db.productDao().getProductById(line.productId)
                        Pair(line, product)
                    }
                } catch (e: Exception) {
                    // Any exception gives an empty list, so the row still expands but shows no
                    // lines.
                    Timber.e(e, "Failed to fetch lines for PO ID: ${item.poId}")
                    emptyList()
                }
            }
            holder.detailsRecyclerView.adapter = PurchaseOrderLineAdapter(lines)
        } else {
            holder.detailsRecyclerView.adapter = null
        }

        // Forward item clicks to the caller
        holder.itemView.setOnClickListener {
            // The position is captured at bind time and passed unchanged.
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int = items.size

    // Toggle both expansion and selection in one method
    fun toggleExpansionAndSelection(position: Int) {
        // Tapping the already selected row again clears the selection and collapses it.
        if (position == selectedPosition) {
            selectedPosition = RecyclerView.NO_POSITION
            expandedPositions.remove(position)
        } else {
            // Deselect the previous one
            if (selectedPosition != RecyclerView.NO_POSITION) {
                expandedPositions.remove(selectedPosition)
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = position
            expandedPositions.add(position)
        }
        // The toggled row is redrawn in both branches, so its highlight and expansion match the
        // new state.
        notifyItemChanged(position)
    }
}
