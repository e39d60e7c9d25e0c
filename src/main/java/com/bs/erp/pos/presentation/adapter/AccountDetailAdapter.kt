/*
 * Shows AccountDetail items in a RecyclerView through ListAdapter, which diffs each new list
 * against the old one with AccountDetailDiffCallback and rebinds only rows that changed. Each
 * holder wraps a view binding, and bind fills the names and the formatted current and opening
 * balances. It also sets a status label and the difference between the two balances. The balance
 * is colored by account type, the status by activity and the difference by its sign. Taps go to
 * the callback given at construction.
 */
package com.bs.erp.pos.presentation.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bs.erp.databinding.ItemAccountDetailBinding
import com.bs.erp.pos.service.AccountDetail
import com.bs.erp.pos.utils.CurrencyUtils

class AccountDetailAdapter(
    private val onItemClick: (AccountDetail) -> Unit
) : ListAdapter<AccountDetail, AccountDetailAdapter.AccountDetailViewHolder>(AccountDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountDetailViewHolder {
        val binding = ItemAccountDetailBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AccountDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountDetailViewHolder, position: Int) {
        // getItem reads from the list that ListAdapter holds after its latest diff.
        val item = getItem(position)
        holder.bind(item)
    }

    inner class AccountDetailViewHolder(private val binding: ItemAccountDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(accountDetail: AccountDetail) {
            // Set main labels
            binding.textViewAccountName.text = accountDetail.accountName
            binding.textViewAccountType.text = accountDetail.accountType
            binding.textViewAccountSubType.text = accountDetail.accountSubType
            binding.textViewCurrentBalance.text = CurrencyUtils.formatCurrency(accountDetail.currentBalance,binding.root.context)
            binding.textViewOpeningBalance.text = CurrencyUtils.formatCurrency(accountDetail.openingBalance,binding.root.context)

            // Color code based on account type
            when (accountDetail.accountType) {
                "LIABILITY" -> binding.textViewCurrentBalance.setTextColor(Color.parseColor("#D32F2F")) // RED
                "EXPENSE" -> binding.textViewCurrentBalance.setTextColor(Color.parseColor("#F57C00")) // ORANGE
                "ASSET" -> binding.textViewCurrentBalance.setTextColor(Color.parseColor("#2E7D32")) // DARK GREEN
                "REVENUE" -> binding.textViewCurrentBalance.setTextColor(Color.parseColor("#388E3C")) // LIGHT GREEN
                "EQUITY" -> binding.textViewCurrentBalance.setTextColor(Color.parseColor("#1976D2")) // BLUE
            }

            // Show active/inactive status
            if (accountDetail.isActive) {
                binding.textViewStatus.text = "Active"
                binding.textViewStatus.setTextColor(Color.parseColor("#2E7D32")) // GREEN
            } else {
                binding.textViewStatus.text = "Inactive"
                binding.textViewStatus.setTextColor(Color.parseColor("#757575")) // GRAY
            }
            // Show balance change (difference)
            val balanceChange = accountDetail.currentBalance - accountDetail.openingBalance
            // The change is current minus opening, so an opening balance of 500 and a current
            // balance of 350 give -150, formatted like the balances and colored by sign below.
            binding.textViewChange.text = CurrencyUtils.formatCurrency(balanceChange,binding.root.context)

            // Color code the change
            if (balanceChange > 0) {
                // A positive change, such as opening 100 and current 250, uses the same color as
                // an active status.
                binding.textViewChange.setTextColor(Color.parseColor("#2E7D32")) // GREEN
            } else if (balanceChange < 0) {
                binding.textViewChange.setTextColor(Color.parseColor("#D32F2F")) // RED
            } else {
                // A change of exactly zero, where both balances are equal, gets the same color as
                // an inactive status.
                binding.textViewChange.setTextColor(Color.parseColor("#757575")) // GRAY
            }
            // Handle click
            binding.root.setOnClickListener {
                // Rebinding sets a new listener, so a row that ListAdapter reuses reports the item
                // it now shows.
                onItemClick(accountDetail)
            }
        }
    }
}
