/*
 * Lists AccountEntity rows in a RecyclerView and passes taps to the callback given at
 * construction. updateAccounts swaps in a new list and rebinds every visible row. Each holder
 * finds its five text views once, and bind fills them for one account with name, type, code,
 * formatted balance and a colored status.
 */
package com.bs.erp.pos.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.R
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.utils.CurrencyUtils

class AccountAdapter(
    private val onAccountClick: (AccountEntity) -> Unit
) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

    /**
     * Starts empty, so no rows show until updateAccounts runs, and the given list is held by
     * reference rather than copied.
     */
    private var accounts = listOf<AccountEntity>()

    fun updateAccounts(accounts: List<AccountEntity>) {
        this.accounts = accounts
        // Reports that everything changed, so every visible row is rebound from the new list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_account, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position])
    }

    override fun getItemCount() = accounts.size

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val accountNameText: TextView = itemView.findViewById(R.id.account_name_text)
        private val accountTypeText: TextView = itemView.findViewById(R.id.account_type_text)
        private val accountCodeText: TextView = itemView.findViewById(R.id.account_code_text)
        private val accountBalanceText: TextView = itemView.findViewById(R.id.account_balance_text)
        private val accountStatusText: TextView = itemView.findViewById(R.id.account_status_text)

        fun bind(account: AccountEntity) {
            accountNameText.text = account.accountName
            // Underscores in the subtype become spaces, so type ASSET with subtype CURRENT_ASSET
            // shows as "ASSET - CURRENT ASSET".
            accountTypeText.text = "${account.accountType} - ${account.accountSubType.replace("_", " ")}"
            accountCodeText.text = "Code:${account.accountCode}"
            // The row's own context is passed so CurrencyUtils formats with the same context the
            // view uses.
            accountBalanceText.text = CurrencyUtils.formatCurrency(account.currentBalance,itemView.context)
            accountStatusText.text = if (account.isActive) "Active" else "Inactive"

            // Set color based on status
            val statusColor = if (account.isActive) {
                itemView.context.getColor(android.R.color.holo_green_dark)
            } else {
                itemView.context.getColor(android.R.color.holo_red_dark)
            }
            accountStatusText.setTextColor(statusColor)

            // Click listener
            itemView.setOnClickListener {
                // Each bind sets a fresh listener that replaces the old one, so a recycled row
                // reports the account it now shows.
                onAccountClick(account)
            }
        }
    }
}
