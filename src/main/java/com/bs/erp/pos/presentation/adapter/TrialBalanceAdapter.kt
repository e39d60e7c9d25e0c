/*
 * Flattens a TrialBalance into one ordered list of mixed rows (plain strings, a column header, one
 * row per account and the totals) and shows them in a RecyclerView. updateTrialBalance rebuilds
 * that list and redraws the whole view. getItemViewType maps each row's runtime class to one of
 * three view types, onCreateViewHolder inflates a stock one- or two-line platform layout for that
 * type, and onBindViewHolder reads the row back by position. The row list is the only shared
 * state, so the class checks in getItemViewType and the casts in onBindViewHolder must stay in
 * step. Money text comes from the caller's formatCurrency.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.pos.model.financial.TrialBalance

class TrialBalanceAdapter(
    private var trialBalance: TrialBalance?,
    private val formatCurrency: (Double) -> String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ACCOUNT = 1
        private const val TYPE_TOTAL = 2
    }
    
    /**
     * Holds String, HeaderData, AccountData or TotalData instances. Any other class would fall
     * through to the header type.
     */
    private val items = mutableListOf<Any>()
    
    init {
        // Runs after the constructor properties are assigned, so the first list is built from the
        // passed value. A null trialBalance leaves the list empty and the item count at zero.
        updateTrialBalance(trialBalance)
    }
    
    fun updateTrialBalance(trialBalance: TrialBalance?) {
        this.trialBalance = trialBalance
        items.clear()
        
        if (trialBalance != null) {
            // Add header
            items.add("TRIAL BALANCE")
            items.add("Period: ${trialBalance.period}")
            items.add("Generated: ${trialBalance.generatedDate}")
            // Empty strings act as spacer rows and are drawn by the header holder as blank 14f
            // text.
            items.add("")
            
            // Add column headers
            items.add(HeaderData("Account Code", "Account Name", "Account Type", "Debit", "Credit"))
            items.add("")
            
            // Add accounts
            trialBalance.accounts.forEach { account ->
                items.add(AccountData(
                    account.accountCode,
                    account.accountName,
                    account.accountType,
                    account.debitBalance,
                    account.creditBalance
                ))
            }
            
            // Add totals
            items.add("")
            items.add(TotalData("TOTAL DEBITS", trialBalance.totalDebits))
            items.add(TotalData("TOTAL CREDITS", trialBalance.totalCredits))
            items.add("")
            // The amount is 0.0 when balanced, otherwise the absolute difference: debits 1200.0
            // and credits 1000.0 give 200.0. The bind step shows only BALANCED or UNBALANCED for
            // this row, so the amount is not displayed.
            items.add(TotalData("BALANCE STATUS", if (trialBalance.isBalanced) 0.0 else Math.abs(trialBalance.totalDebits - trialBalance.totalCredits)))
        }
        
        // The list is rebuilt wholesale with no per-row diff, so every row is redrawn.
        notifyDataSetChanged()
    }
    
    override fun getItemViewType(position: Int): Int {
        // Strings and HeaderData share TYPE_HEADER and the single-line holder, and are told apart
        // again at bind time.
        return when (val item = items[position]) {
            is String, is HeaderData -> TYPE_HEADER
            is AccountData -> TYPE_ACCOUNT
            is TotalData -> TYPE_TOTAL
            else -> TYPE_HEADER
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                HeaderViewHolder(view)
            }
            TYPE_ACCOUNT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false)
                AccountViewHolder(view)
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
        when (holder) {
            is HeaderViewHolder -> {
                when (val item = items[position]) {
                    is String -> {
                        holder.textView.text = item
                        // Only the exact title string gets 18f. Every other string gets 14f,
                        // including the period and generated lines. Setting the size in both
                        // branches matters because recycled holders keep their old size.
                        holder.textView.textSize = if (item == "TRIAL BALANCE") 18f else 14f
                                    }
            is HeaderData -> {
                // The column labels are joined with " | " as plain text and are not passed through
                // formatCurrency.
                holder.textView.text = "${item.accountCode} | ${item.accountName} | ${item.accountType} | ${item.debit} | ${item.credit}"
                holder.textView.textSize = 14f
            }
                }
            }
            is AccountViewHolder -> {
                // This cast holds only because TYPE_ACCOUNT is returned for AccountData alone.
                val account = items[position] as AccountData
                holder.textView1.text = "${account.accountCode} - ${account.accountName} (${account.accountType})"
                holder.textView2.text = "Debit: ${formatCurrency(account.debitBalance)} | Credit: ${formatCurrency(account.creditBalance)}"
            }
            is TotalViewHolder -> {
                val total = items[position] as TotalData
                holder.textView1.text = total.name
                holder.textView2.text = if (total.name == "BALANCE STATUS") {
                    // Status comes from the current trialBalance's isBalanced, not from
                    // total.amount.
                    if (trialBalance?.isBalanced == true) "BALANCED" else "UNBALANCED"
                } else {
                    formatCurrency(total.amount)
                }
                // Sizes are set on every bind, while account rows keep the layout's default size.
                holder.textView1.textSize = 16f
                holder.textView2.textSize = 16f
            }
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    data class HeaderData(
        val accountCode: String,
        val accountName: String,
        val accountType: String,
        val debit: String,
        val credit: String
    )
    
    data class AccountData(
        val accountCode: String,
        val accountName: String,
        val accountType: String,
        val debitBalance: Double,
        val creditBalance: Double
    )
    
    data class TotalData(
        val name: String,
        val amount: Double
    )
    
    /**
     * simple_list_item_1 has only text1, so header rows bind a single TextView. The two-line
     * holders also read text2 from simple_list_item_2.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(android.R.id.text1)
    }
    
    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView1: TextView = itemView.findViewById(android.R.id.text1)
        val textView2: TextView = itemView.findViewById(android.R.id.text2)
    }
    
    class TotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView1: TextView = itemView.findViewById(android.R.id.text1)
        val textView2: TextView = itemView.findViewById(android.R.id.text2)
    }
}
