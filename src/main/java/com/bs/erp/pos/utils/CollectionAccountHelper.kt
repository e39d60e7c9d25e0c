/*
 * Offers ledger accounts as spinner choices with the POS sales revenue account preselected.
 * loadChoices first inserts that account when its code is missing, reads the active accounts,
 * labels them and picks a default index. bindSpinner attaches the choices to a spinner.
 * populateAccountSpinner runs the load on the IO dispatcher before binding, and selectedAccount
 * reads the chosen entity back from the spinner.
 */
package com.bs.erp.pos.utils

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatSpinner

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.dao.AccountDao
import com.bs.erp.pos.data.entity.AccountEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Default POS sale collection ledger = POS Sales Revenue (code POS-4000).
 */
object CollectionAccountHelper {

    const val DEFAULT_SALES_REVENUE_CODE = "POS-4000"
    const val DEFAULT_SALES_REVENUE_NAME = "Sales Revenue (POS)"

    data class AccountChoice(
        val account: AccountEntity,
        val label: String
    ) {
        /**
         * ArrayAdapter renders each item through toString, so the spinner shows the label.
         */
        override fun toString(): String = label
    }

    suspend fun loadChoices(accountDao: AccountDao): Pair<List<AccountChoice>, Int> {
        // Runs before the read so that a newly inserted default account can appear among the
        // choices.
        ensureSalesRevenuePos(accountDao)
        val active = accountDao.getActiveAccounts()
        // E.g. name Cash and code 1000 give the label Cash (1000).
        val choices = active.map { acc ->
            AccountChoice(
                account = acc,
                label = "${acc.accountName} (${acc.accountCode})"
            )
        }
        // Search order is an exact code match ignoring case, then any name containing Sales
        // Revenue, then index 0. An empty list still gets index 0 even though no item exists.
        val defaultIndex = choices.indexOfFirst {
            it.account.accountCode.equals(DEFAULT_SALES_REVENUE_CODE, ignoreCase = true)
        }.takeIf { it >= 0 }
            ?: choices.indexOfFirst { isPreferredSalesRevenue(it.account) }.takeIf { it >= 0 }
            ?: 0
        return choices to defaultIndex.coerceAtLeast(0)
    }

    fun bindSpinner(
        spinner: AppCompatSpinner,
        choices: List<AccountChoice>,
        defaultIndex: Int
    ) {
        val adapter = ArrayAdapter(
            spinner.context,
            android.R.layout.simple_spinner_item,
            choices
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // Skipped for an empty list because coerceIn(0, -1) throws when the range is empty.
        if (choices.isNotEmpty()) {
            spinner.setSelection(defaultIndex.coerceIn(0, choices.lastIndex))
        }
    }

    /** Loads the choices off the main thread and binds them, the default selected. */
    suspend fun populateAccountSpinner(context: Context, spinner: AppCompatSpinner) {
        // Only the database work runs on IO, and binding resumes in the caller's context, which
        // must be the main thread to touch the view.
        val (choices, defaultIndex) = withContext(Dispatchers.IO) { loadChoices(AppDatabase.getDatabase(context).accountDao()) }
        bindSpinner(spinner, choices, defaultIndex)
    }

    fun selectedAccount(spinner: Spinner): AccountEntity? {
        // Null when nothing is selected or when the adapter holds items of another type.
        return (spinner.selectedItem as? AccountChoice)?.account
    }

    private fun isPreferredSalesRevenue(account: AccountEntity): Boolean {
        if (account.accountCode.equals(DEFAULT_SALES_REVENUE_CODE, ignoreCase = true)) return true
        return account.accountName.contains("Sales Revenue", ignoreCase = true)
    }

    /** Ensure the default POS sale collection ledger exists. */
    private suspend fun ensureSalesRevenuePos(accountDao: AccountDao) {
        // When the DAO finds this code, nothing is inserted, so repeated loads add no duplicate.
        if (accountDao.getAccountByCode(DEFAULT_SALES_REVENUE_CODE) != null) return
        accountDao.insert(
            AccountEntity(
                accountName = DEFAULT_SALES_REVENUE_NAME,
                accountType = "REVENUE",
                accountSubType = "SALES",
                accountCode = DEFAULT_SALES_REVENUE_CODE,
                description = "POS sales revenue (default collection account)"
            )
        )
    }
}
