/*
 * Tells ListAdapter that two AccountDetail items are the same row when their accountId matches,
 * and that the row is rebound unless the items are equal.
 */
package com.bs.erp.pos.presentation.adapter

import androidx.recyclerview.widget.DiffUtil

import com.bs.erp.pos.service.AccountDetail

class AccountDetailDiffCallback : DiffUtil.ItemCallback<AccountDetail>() {
    override fun areItemsTheSame(oldItem: AccountDetail, newItem: AccountDetail): Boolean {
        return oldItem.accountId == newItem.accountId
    }

    override fun areContentsTheSame(oldItem: AccountDetail, newItem: AccountDetail): Boolean {
        return oldItem == newItem
    }
}
