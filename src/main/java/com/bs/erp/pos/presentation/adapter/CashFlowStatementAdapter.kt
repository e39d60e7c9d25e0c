/*
 * Turns a cash flow statement into one ordered list of rows and shows them in a RecyclerView. The
 * rows are plain strings for the title, meta lines, spacers and section headings, ItemData for
 * line entries and TotalData for subtotals. updateCashFlowStatement rebuilds that list and redraws
 * everything. getItemViewType classifies each row by its runtime type and, for strings, by their
 * text. onCreateViewHolder maps each type to a built-in platform layout, and onBindViewHolder
 * fills in the text, sign prefix and size.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.pos.model.financial.CashFlowStatement

class CashFlowStatementAdapter(
    private var cashFlowStatement: CashFlowStatement?,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows in display order, and the row order here is the order on screen; entries are
     * String, ItemData or TotalData, and getItemViewType relies on exactly these three types.
     */
    private val items = mutableListOf<Any>()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SECTION_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_TOTAL = 3
    }

    /**
     * Fills the rows from the constructor argument, so the adapter has content before any later
     * call to updateCashFlowStatement.
     */
    init {
        updateCashFlowStatement(cashFlowStatement)
    }

    /**
     * Replaces the statement and rebuilds every row from scratch. A null statement leaves the list
     * empty, so no rows are shown. The full refresh at the end runs in both cases.
     */
    fun updateCashFlowStatement(statement: CashFlowStatement?) {
        this.cashFlowStatement = statement
        items.clear()

        cashFlowStatement?.let { scf ->
            items.add("CASH FLOW STATEMENT")
            items.add("Period: ${scf.period}")
            items.add("Generated: ${scf.generatedDate}")
            // The empty string is classified as TYPE_HEADER and drawn as a blank header row that
            // acts as a spacer.
            items.add("") // Empty line

            // Operating Activities
            items.add("OPERATING ACTIVITIES")
            // Unlike investing and financing below, operating activities get no placeholder row
            // when empty, so that section then shows only its heading and total.
            scf.operatingActivities.items.forEach { item ->
                items.add(ItemData(
                    name = item.description,
                    amount = item.amount,
                    isInflow = item.isInflow
                ))
            }
            items.add(TotalData(
                name = "Net Cash from Operating Activities",
                amount = scf.operatingActivities.netCashFlow
            ))
            items.add("") // Empty line

            // Investing Activities
            items.add("INVESTING ACTIVITIES")
            if (scf.investingActivities.items.isNotEmpty()) {
                scf.investingActivities.items.forEach { item ->
                    items.add(ItemData(
                        name = item.description,
                        amount = item.amount,
                        isInflow = item.isInflow
                    ))
                }
            } else {
                // The placeholder keeps the section visible; with amount 0.0 and isInflow true it
                // renders as "+" followed by the formatted zero.
                items.add(ItemData(
                    name = "No investing activities",
                    amount = 0.0,
                    isInflow = true
                ))
            }
            items.add(TotalData(
                name = "Net Cash from Investing Activities",
                amount = scf.investingActivities.netCashFlow
            ))
            items.add("") // Empty line

            // Financing Activities
            items.add("FINANCING ACTIVITIES")
            if (scf.financingActivities.items.isNotEmpty()) {
                scf.financingActivities.items.forEach { item ->
                    items.add(ItemData(
                        name = item.description,
                        amount = item.amount,
                        isInflow = item.isInflow
                    ))
                }
            } else {
                items.add(ItemData(
                    name = "No financing activities",
                    amount = 0.0,
                    isInflow = true
                ))
            }
            items.add(TotalData(
                name = "Net Cash from Financing Activities",
                amount = scf.financingActivities.netCashFlow
            ))
            items.add("") // Empty line

            // Net Increase/Decrease in Cash
            items.add(TotalData(
                name = "NET INCREASE/DECREASE IN CASH",
                amount = scf.netCashFlow
            ))
            items.add("") // Empty line

            // This row is an ItemData with isInflow true, so it always gets a "+" prefix, even
            // when beginningCash is negative.
            items.add(ItemData(
                name = "Cash at Beginning of Period",
                amount = scf.beginningCash,
                isInflow = true
            ))
            // Total rows take their sign from the amount itself; for example, -250.0 is shown as
            // "-" followed by formatCurrency(250.0).
            items.add(TotalData(
                name = "Cash at End of Period",
                amount = scf.endingCash
            ))
        }

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // A string becomes a section heading only if it equals its own uppercase and has no colon,
        // as "OPERATING ACTIVITIES" does. "CASH FLOW STATEMENT" also passes that test but is
        // caught earlier and stays TYPE_HEADER.
        return when (val item = items[position]) {
            is String -> {
                when {
                    item == "CASH FLOW STATEMENT" -> TYPE_HEADER
                    item.startsWith("Period:") || item.startsWith("Generated:") -> TYPE_HEADER
                    // This check must stay ahead of the uppercase test, because "" equals its own
                    // uppercase and has no colon and would otherwise become a section heading.
                    item == "" -> TYPE_HEADER // Empty line
                    item == item.uppercase() && !item.contains(":") -> TYPE_SECTION_HEADER
                    else -> TYPE_HEADER
                }
            }
            is ItemData -> TYPE_ITEM
            is TotalData -> TYPE_TOTAL
            else -> TYPE_HEADER
        }
    }

    /**
     * Header and section-header rows use the one-line layout, while item and total rows use the
     * two-line layout with text1 and text2. The holder class chosen here must match the casts in
     * onBindViewHolder.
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
        when (val item = items[position]) {
            is String -> {
                when (holder) {
                    is HeaderViewHolder -> {
                        holder.textView.text = item.toString()
                        // The size is set on every bind because header holders are recycled
                        // between rows: the main title gets 18f, while period, generated and blank
                        // lines get 14f.
                        holder.textView.textSize = if (item.toString() == "CASH FLOW STATEMENT") 18f else 14f
                    }
                    is SectionHeaderViewHolder -> {
                        holder.textView.text = item.toString()
                        holder.textView.textSize = 16f
                    }
                }
            }
            is ItemData -> {
                // This cast holds only because getItemViewType maps ItemData to TYPE_ITEM, and
                // onCreateViewHolder pairs that type with ItemViewHolder.
                val itemHolder = holder as ItemViewHolder
                itemHolder.textView1.text = item.name
                // The prefix comes from the isInflow flag, not from the amount, and the amount is
                // passed to formatCurrency unchanged.
                val prefix = if (item.isInflow) "+" else "-"
                itemHolder.textView2.text = "$prefix${formatCurrency(item.amount)}"
            }
            is TotalData -> {
                val totalHolder = holder as TotalViewHolder
                totalHolder.textView1.text = item.name
                val prefix = if (item.amount >= 0) "+" else "-"
                // abs strips the sign from the amount so only the prefix carries it; a total of
                // exactly 0.0 shows "+".
                totalHolder.textView2.text = "$prefix${formatCurrency(kotlin.math.abs(item.amount))}"
                totalHolder.textView1.textSize = 16f
                totalHolder.textView2.textSize = 16f
            }
        }
    }

    override fun getItemCount(): Int = items.size

    // Data classes
    data class ItemData(val name: String, val amount: Double, val isInflow: Boolean)
    data class TotalData(val name: String, val amount: Double)

    // ViewHolders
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
}
