/*
 * Lists statement rows in a RecyclerView using item_statement, with date, description, debit,
 * credit and running balance. updateStatement swaps in a new list and redraws every row.
 * getCurrentStatementItems returns that same list, so callers can read what is currently shown.
 * Each holder formats amounts through CurrencyUtils and colors the balance by its sign.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bs.erp.R
import com.bs.erp.pos.data.model.StatementItem
import com.bs.erp.pos.utils.CurrencyUtils

class StatementReportAdapter(
    private var statementItems: List<StatementItem> = emptyList()
) : RecyclerView.Adapter<StatementReportAdapter.StatementViewHolder>() {

    /**
     * The reference is replaced as a whole and every row is redrawn; the old and new lists are not
     * compared.
     */
    fun updateStatement(newItems: List<StatementItem>) {
        statementItems = newItems
        notifyDataSetChanged()
    }

    fun getCurrentStatementItems(): List<StatementItem> = statementItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_statement, parent, false)
        return StatementViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatementViewHolder, position: Int) {
        holder.bind(statementItems[position])
    }

    override fun getItemCount(): Int = statementItems.size

    inner class StatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val dateText: TextView = itemView.findViewById(R.id.statement_date)
        private val descriptionText: TextView = itemView.findViewById(R.id.statement_description)
        private val debitText: TextView = itemView.findViewById(R.id.statement_debit)
        private val creditText: TextView = itemView.findViewById(R.id.statement_credit)
        private val balanceText: TextView = itemView.findViewById(R.id.statement_balance)

        fun bind(item: StatementItem) {
            dateText.text = item.date
            descriptionText.text = item.description
            
            // Show debit amount
            debitText.text = if (item.debit > 0) {
                CurrencyUtils.formatCurrency(item.debit, itemView.context)
            } else {
                ""
            }
            
            // Show credit amount
            creditText.text = if (item.credit > 0) {
                CurrencyUtils.formatCurrency(item.credit, itemView.context)
            } else {
                ""
            }
            
            // Show running balance
            balanceText.text = CurrencyUtils.formatCurrency(item.balance, itemView.context)
            
            // Set balance color based on amount
            when {
                // A positive balance is red, a negative one green, and exactly zero gray. Every
                // branch sets a color, so a recycled view never keeps the color of the row it
                // showed before.
                item.balance > 0 -> balanceText.setTextColor(itemView.context.getColor(android.R.color.holo_red_dark))
                item.balance < 0 -> balanceText.setTextColor(itemView.context.getColor(android.R.color.holo_green_dark))
                else -> balanceText.setTextColor(itemView.context.getColor(android.R.color.darker_gray))
            }
        }
    }
}
