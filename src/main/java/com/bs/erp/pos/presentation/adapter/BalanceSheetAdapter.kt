/*
 * Turns a nullable BalanceSheet into a flat list of rows and shows them in a RecyclerView.
 * updateBalanceSheet rebuilds that list and refreshes the whole view. getItemViewType sorts each
 * row by its runtime type, and for strings by their text. onCreateViewHolder then inflates a
 * one-line or two-line platform layout for that type, and onBindViewHolder casts the row back to
 * fill it. Amounts are shown as text through the formatCurrency function passed in.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.pos.model.financial.BalanceSheet

import java.util.Locale

class BalanceSheetAdapter(
    private var balanceSheet: BalanceSheet?,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SECTION_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_TOTAL = 3
    }

    /**
     * Rows in display order, of three kinds: plain strings for title, section and spacer rows,
     * ItemData for breakdown lines, and TotalData for total lines.
     */
    private val items = mutableListOf<Any>()

    /**
     * Builds the rows for the sheet given to the constructor, so the adapter has content before
     * its first update call.
     */
    init {
        updateBalanceSheet(balanceSheet)
    }

    /**
     * Rebuilds every row from scratch and then sends a full refresh. A null sheet leaves the list
     * empty, so getItemCount returns 0 and nothing is drawn.
     */
    fun updateBalanceSheet(newBalanceSheet: BalanceSheet?) {
        balanceSheet = newBalanceSheet
        items.clear()
        
        if (balanceSheet != null) {
            items.add("BALANCE SHEET")
            items.add("Period: ${balanceSheet!!.period}")
            items.add("Generated: ${balanceSheet!!.generatedDate}")
            // An empty string makes a blank spacer row; getItemViewType maps it to TYPE_HEADER.
            items.add("")
            
            // Assets Section
            items.add("ASSETS")
            items.add("Current Assets")
            balanceSheet!!.assets.assetBreakdown.forEach { asset ->
                items.add(ItemData(asset.category, asset.amount, asset.percentage))
            }
            items.add(TotalData("Total Current Assets", balanceSheet!!.assets.currentAssets))
            items.add("")
            
            // Shows the fixed-asset block when fixedAssets is non-zero, or when there are no
            // breakdown lines. For example, fixedAssets 0.0 with an empty breakdown still shows a
            // zero total, but 0.0 with breakdown lines skips the block.
            if (balanceSheet!!.assets.fixedAssets != 0.0 || balanceSheet!!.assets.assetBreakdown.isEmpty()) {
                items.add("Fixed Assets")
                items.add(TotalData("Total Fixed Assets", balanceSheet!!.assets.fixedAssets))
                items.add("")
            }
            
            items.add(TotalData("TOTAL ASSETS", balanceSheet!!.totalAssets))
            items.add("")
            
            // Liabilities Section
            items.add("LIABILITIES")
            items.add("Current Liabilities")
            balanceSheet!!.liabilities.liabilityBreakdown.forEach { liability ->
                items.add(ItemData(liability.category, liability.amount, liability.percentage))
            }
            items.add(TotalData("Total Current Liabilities", balanceSheet!!.liabilities.currentLiabilities))
            items.add("")
            items.add(TotalData("TOTAL LIABILITIES", balanceSheet!!.totalLiabilities))
            items.add("")
            
            // Equity Section
            items.add("EQUITY")
            balanceSheet!!.equity.equityBreakdown.forEach { equity ->
                items.add(ItemData(equity.category, equity.amount, equity.percentage))
            }
            items.add(TotalData("TOTAL EQUITY", balanceSheet!!.totalEquity))
            items.add("")
            
            // This sum is worked out here rather than read from the sheet. With assets 1000,
            // liabilities 400 and equity 550 it is 950, so the difference row shows 50.
            val totalLiabilitiesAndEquity = balanceSheet!!.totalLiabilities + balanceSheet!!.totalEquity
            items.add(TotalData("TOTAL LIABILITIES + EQUITY", totalLiabilitiesAndEquity))
            items.add(TotalData("DIFFERENCE (should be 0)", balanceSheet!!.totalAssets - totalLiabilitiesAndEquity))
        }
        
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The branch order matters. "" equals its own uppercase form, so it must be caught before
        // the uppercase test. "ASSETS" has no colon and is all caps, so it becomes
        // TYPE_SECTION_HEADER. Mixed-case labels such as "Current Assets" fall through to
        // TYPE_HEADER.
        return when (val item = items[position]) {
            is String -> when {
                item == "BALANCE SHEET" -> TYPE_HEADER
                item.startsWith("Period:") || item.startsWith("Generated:") -> TYPE_HEADER
                item == "" -> TYPE_HEADER
                item == item.uppercase() && !item.contains(":") -> TYPE_SECTION_HEADER
                else -> TYPE_HEADER
            }
            is ItemData -> TYPE_ITEM
            is TotalData -> TYPE_TOTAL
            else -> TYPE_HEADER
        }
    }

    /**
     * Header and section rows use the one-line layout with text1; item and total rows use the
     * two-line layout with text1 and text2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_SECTION_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                SectionHeaderViewHolder(view)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false)
                ItemViewHolder(view)
            }
            TYPE_TOTAL -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false)
                TotalViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                HeaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        
        when (holder) {
            is HeaderViewHolder -> {
                holder.textView.text = item.toString()
                // Text size is set on every bind because holders are reused: a view that once
                // showed the 18f title must go back to 14f.
                holder.textView.textSize = if (item.toString() == "BALANCE SHEET") 18f else 14f
            }
            is SectionHeaderViewHolder -> {
                holder.textView.text = item.toString()
                holder.textView.textSize = 16f
            }
            is ItemViewHolder -> {
                // This cast is safe only because getItemViewType gives ItemData rows TYPE_ITEM,
                // which creates an ItemViewHolder.
                val data = item as ItemData
                holder.textView1.text = data.name
                // For example, percentage 12.5 gives "(12.50%)". Locale.US keeps the dot as the
                // decimal mark whatever the device locale.
                holder.textView2.text = "${formatCurrency(data.amount)} (${String.format(Locale.US, "%.2f", data.percentage)}%)"
            }
            is TotalViewHolder -> {
                val data = item as TotalData
                holder.textView1.text = data.name
                holder.textView2.text = formatCurrency(data.amount)
                // Both lines of a total row are set to 16f on each bind, so they stay larger than
                // normal item text.
                holder.textView1.textSize = 16f
                holder.textView2.textSize = 16f
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(android.R.id.text1)
    }

    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(android.R.id.text1)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView1: TextView = itemView.findViewById(android.R.id.text1)
        val textView2: TextView = itemView.findViewById(android.R.id.text2)
    }

    class TotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView1: TextView = itemView.findViewById(android.R.id.text1)
        val textView2: TextView = itemView.findViewById(android.R.id.text2)
    }

    /**
     * Holds the fields for one breakdown line; TotalData below holds a label and amount without a
     * percentage.
     */
    data class ItemData(val name: String, val amount: Double, val percentage: Double)
    data class TotalData(val name: String, val amount: Double)
}
