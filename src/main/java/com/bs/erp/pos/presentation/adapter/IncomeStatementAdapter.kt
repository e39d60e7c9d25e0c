/*
 * Flattens an IncomeStatement into one ordered list of plain strings, ItemData rows and TotalData
 * rows, and shows that list in a RecyclerView using the platform's built-in list item layouts.
 * updateIncomeStatement rebuilds the list and refreshes the view. getItemViewType then sorts each
 * entry into one of four view types, by its class and, for strings, by its text.
 * onCreateViewHolder picks a layout for each type, and onBindViewHolder casts the entry back and
 * fills the text. The items list is the only shared state, and every amount is turned into text by
 * the formatCurrency callback passed in at construction.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.pos.model.financial.IncomeStatement
import java.util.Locale

class IncomeStatementAdapter(
    private var incomeStatement: IncomeStatement?,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_SECTION_HEADER = 1
        private const val TYPE_ITEM = 2
        private const val TYPE_TOTAL = 3
    }

    /**
     * Entries of mixed kinds in display order, so each entry's kind is only found at render time
     * from its runtime class. This property must stay declared above the init block, because
     * Kotlin runs initializers in declaration order and init already writes to it.
     */
    private val items: MutableList<Any> = mutableListOf()

    init {
        updateIncomeStatement(incomeStatement)
    }

    /**
     * Clears the list and rebuilds it from the start, so calling this again never leaves
     * duplicates. A null statement leaves the list empty, which shows zero rows.
     */
    fun updateIncomeStatement(statement: IncomeStatement?) {
        this.incomeStatement = statement

        items.clear()

        statement?.let { stmt ->
            // Add header
            items.add("INCOME STATEMENT")
            items.add("Period: ${stmt.period}")
            items.add("Generated: ${stmt.generatedDate}")
            // Empty strings act as spacer rows, and getItemViewType classes them as TYPE_HEADER.
            items.add("") // Empty line

            // Add revenue section
            items.add("REVENUE")
            items.add(ItemData("Sales Revenue", stmt.revenue.salesRevenue, 0.0))
            items.add(ItemData("VAT Revenue", stmt.revenue.vatRevenue, 0.0))

            // Breakdown percentages are shown exactly as the model provides them, not recomputed
            // here.
            stmt.revenue.revenueBreakdown.forEach { item ->
                items.add(ItemData(item.category, item.amount, item.percentage))
            }

            items.add(TotalData("Total Revenue", stmt.revenue.totalRevenue))
            items.add("") // Empty line

            // Add expense section
            items.add("COST OF GOODS SOLD")
            // The share is taken against total revenue, so a COGS of 400 on revenue of 1000 gives
            // 40.0, shown as "40.00%". When revenue is zero or negative the share is 0.0, so no
            // division by zero happens.
            items.add(ItemData(
                "Cost of Goods Sold",
                stmt.expenses.costOfGoodsSold,
                if (stmt.revenue.totalRevenue > 0)
                    (stmt.expenses.costOfGoodsSold / stmt.revenue.totalRevenue) * 100 else 0.0
            ))

            items.add("") // Empty line
            items.add(TotalData("GROSS PROFIT", stmt.grossProfit))

            items.add("") // Empty line
            items.add("OPERATING EXPENSES")

            stmt.expenses.expenseBreakdown.forEach { item ->
                items.add(ItemData(item.category, item.amount, item.percentage))
            }

            items.add(TotalData("Total Operating Expenses", stmt.expenses.operatingExpenses))

            items.add("") // Empty line
            items.add(TotalData("OPERATING INCOME", stmt.operatingIncome))

            items.add("") // Empty line

            // Add other expenses if any
            if (stmt.expenses.otherExpenses > 0) {
                items.add("OTHER EXPENSES")
                items.add(ItemData(
                    "Other Expenses",
                    stmt.expenses.otherExpenses,
                    if (stmt.revenue.totalRevenue > 0)
                        (stmt.expenses.otherExpenses / stmt.revenue.totalRevenue) * 100 else 0.0
                ))
                items.add("") // Empty line
            }

            items.add(TotalData("NET INCOME", stmt.netIncome))
        }

        // The list was replaced in full, so a whole-list refresh is used instead of item-level
        // notifications.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is String -> {
                // Order matters here. "" must be caught before the upper-case test, because ""
                // equals its own upper case and would otherwise become a section header. For
                // example, "REVENUE" has no colon and becomes TYPE_SECTION_HEADER, while "Period:
                // Q1" becomes TYPE_HEADER. Any new all-caps label without a colon is treated as a
                // section title automatically.
                when {
                    item == "INCOME STATEMENT" -> TYPE_HEADER
                    item.startsWith("Period:") || item.startsWith("Generated:") || item == "" -> TYPE_HEADER
                    // All-caps labels without a colon are section titles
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
     * simple_list_item_1 provides only text1, while simple_list_item_2 provides text1 and text2,
     * which matches the ids each holder looks up.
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
                // Both sizes are set on every bind because a recycled header holder may have last
                // shown the larger title.
                holder.textView.textSize = if (item.toString() == "INCOME STATEMENT") 18f else 14f
            }
            is SectionHeaderViewHolder -> {
                holder.textView.text = item.toString()
                holder.textView.textSize = 16f
            }
            is ItemViewHolder -> {
                // The cast depends on getItemViewType having returned TYPE_ITEM only for an
                // ItemData at this same position.
                val itemData = item as ItemData
                holder.textView1.text = itemData.name
                // Locale.US keeps a dot as the decimal separator, so 12.345 is shown as "12.35".
                val percentageText = String.format(Locale.US, "%.2f", itemData.percentage)
                holder.textView2.text = "${formatCurrency(itemData.amount)} (${percentageText}%)"
            }
            is TotalViewHolder -> {
                val totalData = item as TotalData
                holder.textView1.text = totalData.name
                holder.textView2.text = formatCurrency(totalData.amount)
                // Sizes are set on each bind so that every total row looks the same, whatever view
                // the holder showed before.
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
     * One detail row, where percentage is on a 0 to 100 scale and is shown with two decimals
     * followed by a percent sign.
     */
    data class ItemData(
        val name: String,
        val amount: Double,
        val percentage: Double
    )

    /**
     * A summary row that shows only a label and a formatted amount, with no percentage.
     */
    data class TotalData(
        val name: String,
        val amount: Double
    )
}
