package com.bs.erp.pos.presentation.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.entity.ProductEntity
import com.bs.erp.pos.data.entity.PurchaseOrderLineEntity

/**
 * Per-line costing editor for a PO. Each row shows product, qty, the
 * PO price for reference, and an editable per-unit costing-price field.
 * The full updated line list is passed to [onCostChanged] on every
 * text change.
 */
class CostingAdapter(
    private val lines: List<PurchaseOrderLineEntity>,
    private val products: List<ProductEntity>,
    private val onCostChanged: (List<PurchaseOrderLineEntity>) -> Unit
) : RecyclerView.Adapter<CostingAdapter.ViewHolder>() {

    // Seed the editable copies: existing costing price, else the PO
    // price, else the live product price.
    val updatedLines: MutableList<PurchaseOrderLineEntity> =
        lines.map { line ->
            val seedPrice = when {
                // Only a positive price counts as set, and the chosen seed is written to
                // coastingPrice.
                line.coastingPrice > 0.0 -> line.coastingPrice
                line.poPrice > 0.0 -> line.poPrice
                else -> products.firstOrNull { it.id == line.productId }?.price
                    ?: line.poPrice
            }
            line.copy(coastingPrice = seedPrice)
        }.toMutableList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productName: TextView = itemView.findViewById(R.id.productName)
        val quantityText: TextView = itemView.findViewById(R.id.quantityText)
        val poPriceText: TextView = itemView.findViewById(R.id.poPriceText)
        val poTotalText: TextView = itemView.findViewById(R.id.poTotalText)
        val priceEdit: EditText = itemView.findViewById(R.id.priceEdit)
        val totalCostText: TextView = itemView.findViewById(R.id.totalCostText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_costing_line, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val line = updatedLines[position]
        val product = products.find { it.id == line.productId }

        holder.productName.text = product?.name ?: "Product ID: ${line.productId}"
        holder.quantityText.text = "Quantity: ${line.quantity}"
        holder.poPriceText.text = "PO Price: ${String.format("%.2f", line.poPrice)}"
        holder.poTotalText.text = "PO Total: ${String.format("%.2f", line.quantity * line.poPrice)}"

        // Clear any prior listener from a recycled holder before
        // attaching a new one — otherwise editing one row mutates
        // the wrong cell on the next bind.
        holder.priceEdit.removeTextChangedListener(holder.priceEdit.tag as? TextWatcher)

        // The text is set before the new watcher is attached, so filling the field on bind does
        // not fire onCostChanged.
        holder.priceEdit.setText(String.format("%.2f", line.coastingPrice), TextView.BufferType.EDITABLE)
        holder.totalCostText.text =
            "Costing Total: ${String.format("%.2f", line.quantity * line.coastingPrice)}"

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Empty or unparsable text falls back to the price the row had when it was bound.
                val newCost = s.toString().replace(',', '.').toDoubleOrNull() ?: line.coastingPrice
                // Round to 2 dp
                val rounded = kotlin.math.round(newCost * 100.0) / 100.0

                // Each edit rebuilds the row from the line captured at bind, so a typed price
                // replaces the old one rather than adding to it.
                updatedLines[position] = line.copy(
                    coastingPrice = rounded
                )
                holder.totalCostText.text =
                    "Costing Total: ${String.format("%.2f", line.quantity * rounded)}"
                onCostChanged(updatedLines)
            }
        }
        holder.priceEdit.tag = watcher
        holder.priceEdit.addTextChangedListener(watcher)
    }

    override fun getItemCount(): Int = updatedLines.size

    /**
     * Spread a single bulk-cost number across the rows in proportion
     * to each row's PO value: each row's share of the bulk cost is
     * `(row.qty * row.poPrice) / total · bulkCost`, added per unit to
     * the row's costing price. The updated lines are then passed to
     * [onCostChanged].
     */
    fun distributeBulkCost(bulkCost: Double) {
        // A non-positive bulk cost, no rows, or a zero PO total leaves prices unchanged and skips
        // the callback.
        if (updatedLines.isEmpty() || bulkCost <= 0.0) return
        val totalCost = updatedLines.sumOf { it.quantity * it.poPrice }
        if (totalCost == 0.0) return

        updatedLines.forEachIndexed { i, line ->
            val share = (line.quantity * line.poPrice) / totalCost
            val perUnitDelta = (share * bulkCost) / line.quantity
            // The share is added to the current costing price, so calling this twice adds the bulk
            // cost twice.
            val newCost = line.coastingPrice + perUnitDelta
            val rounded = kotlin.math.round(newCost * 100.0) / 100.0
            updatedLines[i] = line.copy(
                coastingPrice = rounded
            )
        }
        notifyDataSetChanged()
        onCostChanged(updatedLines)
    }

    fun clear() {
        // The size is read before clearing because the removal notice needs the count of rows that
        // were there.
        val size = updatedLines.size
        updatedLines.clear()
        notifyItemRangeRemoved(0, size)
    }
}
