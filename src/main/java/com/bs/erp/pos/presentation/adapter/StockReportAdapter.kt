/*
 * Shows stock report rows in a RecyclerView. submitList swaps in a new list and redraws every row,
 * onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands each item to
 * its holder's bind. bind fills the text fields, picks a stock status badge and wires the row
 * click back to the caller's callback with that item. Money values are prefixed with the symbol
 * from CurrencyUtils and printed with two decimals.
 */
package com.bs.erp.pos.presentation.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.presentation.view.StockReportFragment
import com.bs.erp.pos.utils.CurrencyUtils

import java.util.Locale

class StockReportAdapter(
    private val currency: String,
    private val onItemClick: (StockReportFragment.StockReportItem) -> Unit
) : RecyclerView.Adapter<StockReportAdapter.StockReportViewHolder>() {
    
    /**
     * Current rows, replaced as a whole by submitList and read by position during binding.
     */
    private var stockItems = listOf<StockReportFragment.StockReportItem>()
    
    fun submitList(newStockItems: List<StockReportFragment.StockReportItem>) {
        Log.d("StockReportAdapter", "Submitting ${newStockItems.size} items to adapter")
        stockItems = newStockItems
        // A full data-set change makes every visible row rebind, since no per-item difference is
        // worked out.
        notifyDataSetChanged()
        Log.d("StockReportAdapter", "Adapter notified of data change")
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockReportViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_stock_report, parent, false)
        return StockReportViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: StockReportViewHolder, position: Int) {
        // An exception while binding one row is logged rather than rethrown, so the rest of the
        // list still renders.
        try {
            val stockItem = stockItems[position]
            Log.d("StockReportAdapter", "Binding item $position: ${stockItem.productName}")
            holder.bind(stockItem)
        } catch (e: Exception) {
            Log.e("StockReportAdapter", "Error binding item at position $position", e)
        }
    }
    
    override fun getItemCount(): Int = stockItems.size
    
    inner class StockReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val productNameText: TextView = itemView.findViewById(R.id.product_name_text)
        private val codeText: TextView = itemView.findViewById(R.id.product_code_text)
        private val quantityText: TextView = itemView.findViewById(R.id.quantity_text)
        private val unitCostText: TextView = itemView.findViewById(R.id.unit_cost_text)
        private val unitPriceText: TextView = itemView.findViewById(R.id.unit_price_text)
        private val totalValueText: TextView = itemView.findViewById(R.id.total_value_text)
        private val profitText: TextView = itemView.findViewById(R.id.profit_text)
        private val statusText: TextView = itemView.findViewById(R.id.stock_status_text)
        
        fun bind(stockItem: StockReportFragment.StockReportItem) {
            productNameText.text = stockItem.productName
            codeText.text = stockItem.code
            // Shows current over minimum quantity, e.g. 12 and 5 give "12 / 5".
            quantityText.text = "${stockItem.currentQuantity} / ${stockItem.minQuantity}"
            unitCostText.text = "Cost: ${formatCurrency(stockItem.unitCost)}"
            unitPriceText.text = "Price: ${formatCurrency(stockItem.unitPrice)}"
            totalValueText.text = "Value: ${formatCurrency(stockItem.totalValue)}"
            // The margin is printed as a plain two-decimal number, e.g. profit 2.5 and margin 25.0
            // give the symbol, then "2.50 (25.00%)". Locale.US keeps the decimal separator a dot
            // whatever the device locale.
            profitText.text = "Profit: ${formatCurrency(stockItem.profit)} (${String.format(Locale.US, "%.2f", stockItem.profitMargin)}%)"
            
            // Set status
            when {
                // The zero check comes first, so quantity 0 reads OUT OF STOCK even when
                // isLowStock is also true. Each branch sets text, background and color because a
                // recycled holder would otherwise keep the previous row's badge.
                stockItem.currentQuantity <= 0 -> {
                    statusText.text = "OUT OF STOCK"
                    statusText.setBackgroundResource(R.drawable.status_out_of_stock_background)
                    statusText.setTextColor(itemView.context.getColor(android.R.color.white))
                }
                stockItem.isLowStock -> {
                    statusText.text = "LOW STOCK"
                    statusText.setBackgroundResource(R.drawable.status_low_stock_background)
                    statusText.setTextColor(itemView.context.getColor(android.R.color.white))
                }
                else -> {
                    statusText.text = "IN STOCK"
                    statusText.setBackgroundResource(R.drawable.status_in_stock_background)
                    statusText.setTextColor(itemView.context.getColor(android.R.color.white))
                }
            }
            
            // Set on every bind so a recycled row reports the item it now shows, not the one it
            // held before.
            itemView.setOnClickListener {
                onItemClick(stockItem)
            }
        }
        
        /**
         * Looks up the symbol from the view's context on each call and appends the amount with two
         * decimals and no grouping, e.g. 1234.5 becomes the symbol followed by "1234.50".
         */
        private fun formatCurrency(amount: Double): String {
            val currencySymbol = CurrencyUtils.getCurrencySymbol(itemView.context)
            return "$currencySymbol${String.format(Locale.US, "%.2f", amount)}"
        }
    }
}
