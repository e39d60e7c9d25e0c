/*
 * Displays ExpenseEntity rows in a RecyclerView. updateExpenses replaces the held list and redraws
 * every row. onBindViewHolder passes the entity at each position to its holder, which fills in the
 * type, description, formatted amount, date and status. Amounts are formatted by CurrencyUtils
 * with the context given at construction, not the item view's context.
 */
package com.bs.erp.pos.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.utils.CurrencyUtils

/**
 * One row per expense. A tap hands the bound entity to onExpenseClick.
 */
class ExpenseAdapter(
    private val onExpenseClick: (ExpenseEntity) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<ExpenseAdapter.ExpenseViewHolder>() {

    /**
     * A private copy filled by updateExpenses; it starts empty, so no rows show until the first
     * call.
     */
    private val expenses: MutableList<ExpenseEntity> = mutableListOf()

    fun updateExpenses(newExpenses: List<ExpenseEntity>) {
        expenses.clear()
        expenses.addAll(newExpenses)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder =
        ExpenseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_expense, parent, false))

    override fun onBindViewHolder(holder: ExpenseViewHolder, position: Int) = holder.bind(expenses[position])

    override fun getItemCount(): Int = expenses.size

    /**
     * It is an inner class so bind can reach context and onExpenseClick; its views are looked up
     * once per holder, not on each bind.
     */
    inner class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val expenseType: TextView = itemView.findViewById(R.id.expenseType)
        private val description: TextView = itemView.findViewById(R.id.description)
        private val amount: TextView = itemView.findViewById(R.id.amount)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val status: TextView = itemView.findViewById(R.id.status)

        fun bind(expense: ExpenseEntity) {
            expenseType.text = expense.expenseType
            description.text = expense.description
            amount.text = CurrencyUtils.formatCurrency(expense.amount, context)
            date.text = expense.expenseDate
            status.text = expense.status
            // The listener is set again on each bind, so a recycled row reports the expense it now
            // shows.
            itemView.setOnClickListener { onExpenseClick(expense) }
        }
    }
}
