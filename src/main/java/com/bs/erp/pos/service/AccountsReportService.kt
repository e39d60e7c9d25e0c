/*
 * Builds summary accounting figures from journal entry lines, taking each account's balance as its
 * debits minus its credits. Each public report reloads every account and journal entry from the
 * DAOs and recomputes from scratch, so nothing is cached between calls. Asset and expense totals
 * keep their sign, while liability, equity and revenue totals are negated so that normal credit
 * balances show as positive amounts.
 */
package com.bs.erp.pos.service

import com.bs.erp.pos.data.dao.AccountDao
import com.bs.erp.pos.data.dao.JournalEntryDao
import com.bs.erp.pos.data.dao.JournalEntryLineDao
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.JournalEntryEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs

/**
 * Service for generating accounting reports
 */
@Singleton
class AccountsReportService @Inject constructor(
    private val accountDao: AccountDao,
    private val journalEntryDao: JournalEntryDao,
    private val journalEntryLineDao: JournalEntryLineDao
) {

    /**
     * Generate an accounts report
     */
    suspend fun generateAccountsReport(shopId: Int): AccountsReport {
        val accounts = accountDao.getAllAccounts()
        val journalEntries = journalEntryDao.getAllJournalEntries()

        // Calculate account balances
        val accountBalances = mutableMapOf<Long, Double>()
        
        // Runs one line query per journal entry, so the cost grows with the total number of
        // entries.
        journalEntries.forEach { entry ->
            val entryLines = journalEntryLineDao.getJournalEntryLinesByEntryId(entry.id)
            entryLines.forEach { line ->
                val currentBalance = accountBalances[line.accountId.toLong()] ?: 0.0
                // A debit raises the balance and a credit lowers it; for example, debits of 100
                // and credits of 30 give 70. Only accounts that appear on some line get a key in
                // the map.
                accountBalances[line.accountId.toLong()] = currentBalance + line.debitAmount - line.creditAmount
            }
        }

        // Calculate totals by account type
        val totalAssets = calculateTotalByType(accounts, accountBalances, "ASSET")
        // Credit-heavy types sum to negative values, so negating them yields positive totals; for
        // example, a single 500 credit to a liability gives -500, reported as 500.
        val totalLiabilities = -calculateTotalByType(accounts, accountBalances, "LIABILITY")
        val totalEquity = -calculateTotalByType(accounts, accountBalances, "EQUITY")
        val totalRevenue = -calculateTotalByType(accounts, accountBalances, "REVENUE")
        val totalExpenses = calculateTotalByType(accounts, accountBalances, "EXPENSE")

        // Net income is revenue minus expenses, both already sign-corrected. The returned map
        // omits accounts that have no lines.
        return AccountsReport(
            totalAssets = totalAssets,
            totalLiabilities = totalLiabilities,
            totalEquity = totalEquity,
            totalRevenue = totalRevenue,
            totalExpenses = totalExpenses,
            netIncome = totalRevenue - totalExpenses,
            accountBalances = accountBalances
        )
    }

    /**
     * Calculate total balance for a specific account type
     */
    private fun calculateTotalByType(
        accounts: List<AccountEntity>,
        balances: Map<Long, Double>,
        accountType: String
    ): Double {
        // Matches the type by exact string. An account missing from the map adds 0.0, and its id
        // is widened to Long to match the map's keys.
        return accounts
            .filter { it.accountType == accountType }
            .sumOf { balances[it.id.toLong()] ?: 0.0 }
    }

    /**
     * Get detailed account information with calculated balances
     */
    suspend fun getAccountDetails(shopId: Int): List<AccountDetail> {
        val accounts = accountDao.getAllAccounts()
        val journalEntries = journalEntryDao.getAllJournalEntries()

        // Each account triggers a full rescan of every entry's lines, so the line queries number
        // accounts times entries.
        return accounts.map { account ->
            val calculatedBalance = calculateAccountBalance(account.id, journalEntries)
            
            // currentBalance comes only from journal lines and does not include openingBalance,
            // which is passed through separately.
            AccountDetail(
                accountId = account.id,
                accountName = account.accountName,
                accountType = account.accountType,
                accountSubType = account.accountSubType,
                currentBalance = calculatedBalance,
                openingBalance = account.openingBalance,
                isActive = account.isActive
            )
        }
    }

    /**
     * Calculate balance for a specific account
     */
    private suspend fun calculateAccountBalance(
        accountId: Int,
        journalEntries: List<JournalEntryEntity>
    ): Double {
        // Starts at zero, so an account with no matching lines returns 0.0.
        var balance = 0.0
        
        journalEntries.forEach { entry ->
            val entryLines = journalEntryLineDao.getJournalEntryLinesByEntryId(entry.id)
            entryLines.forEach { line ->
                if (line.accountId == accountId) {
                    // Uses the same debit-minus-credit rule as the report map, so the two methods
                    // agree for any account.
                    balance += line.debitAmount - line.creditAmount
                }
            }
        }
        
        return balance
    }

    /**
     * Get profit and loss report
     */
    suspend fun getProfitLossReport(shopId: Int): ProfitLossReport {
        val accounts = accountDao.getAllAccounts()
        val journalEntries = journalEntryDao.getAllJournalEntries()

        val revenueAccounts = accounts.filter { it.accountType == "REVENUE" }
        val expenseAccounts = accounts.filter { it.accountType == "EXPENSE" }

        // Revenue is negated to turn its credit balance into a positive figure.
        val totalRevenue = revenueAccounts.sumOf { account ->
            -calculateAccountBalance(account.id, journalEntries)
        }

        val totalExpenses = expenseAccounts.sumOf { account ->
            calculateAccountBalance(account.id, journalEntries)
        }

        val netIncome = totalRevenue - totalExpenses

        // The margin is net income as a percentage of revenue: revenue 200 and expenses 150 give
        // net 50 and a margin of 25.0. Revenue of zero or below gives 0.0, which avoids dividing
        // by zero.
        return ProfitLossReport(
            totalRevenue = totalRevenue,
            totalExpenses = totalExpenses,
            netIncome = netIncome,
            grossProfitMargin = if (totalRevenue > 0.0) (netIncome / totalRevenue) * 100 else 0.0
        )
    }

    /**
     * Get balance sheet report
     */
    suspend fun getBalanceSheet(shopId: Int): BalanceSheet {
        val accounts = accountDao.getAllAccounts()
        val journalEntries = journalEntryDao.getAllJournalEntries()

        val assets = accounts.filter { it.accountType == "ASSET" }
        val liabilities = accounts.filter { it.accountType == "LIABILITY" }
        val equity = accounts.filter { it.accountType == "EQUITY" }

        val totalAssets = assets.sumOf { account ->
            calculateAccountBalance(account.id, journalEntries)
        }

        val totalLiabilities = liabilities.sumOf { account ->
            -calculateAccountBalance(account.id, journalEntries)
        }

        val totalEquity = equity.sumOf { account ->
            -calculateAccountBalance(account.id, journalEntries)
        }

        // Double sums can drift, so a gap under 0.01 still counts as balanced: assets 1000 against
        // liabilities 400 plus equity 599.995 differ by 0.005, which gives true.
        return BalanceSheet(
            totalAssets = totalAssets,
            totalLiabilities = totalLiabilities,
            totalEquity = totalEquity,
            isBalanced = abs(totalAssets - (totalLiabilities + totalEquity)) < 0.01 // Allow for small rounding differences
        )
    }
}
