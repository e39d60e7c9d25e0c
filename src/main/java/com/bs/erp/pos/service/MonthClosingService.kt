/*
 * Sets up a fixed chart of accounts with sample balances, creates and validates accounting
 * periods, and closes a period by posting closing entries, forwarding customer dues and writing
 * financial statement rows. Every step reads and rewrites the currentBalance stored on each
 * account, so that stored balance is the state all methods share. The order of calls in
 * closePeriod therefore decides which figures each statement records. Most public methods catch
 * exceptions and return a Result or null, while the private steps mostly let exceptions rise to
 * their caller. Statements and closing entries are inserted as new rows on every run and are never
 * updated in place.
 */
package com.bs.erp.pos.service

import android.content.Context
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.AccountEntity
import com.bs.erp.pos.data.entity.ClosingEntryEntity
import com.bs.erp.pos.data.entity.ClosingEntryLineEntity
import com.bs.erp.pos.data.entity.FinancialStatementEntity
import com.bs.erp.pos.data.entity.PeriodEntity
import com.bs.erp.pos.model.analytics.DueForwarding
import java.util.Calendar

/**
 * The context is used only to obtain the database. The service keeps no state of its own beyond
 * the DAO references below.
 */
class MonthClosingService(private val context: Context) {

    /**
     * Each DAO is fetched once, when the service is built, and every method reuses it. The order
     * and payment DAOs are the only ones fetched per call, inside the methods that need them.
     */
    private val database = AppDatabase.getDatabase(context)
    private val periodDao = database.periodDao()
    private val closingEntryDao = database.closingEntryDao()
    private val closingEntryLineDao = database.closingEntryLineDao()
    private val financialStatementDao = database.financialStatementDao()
    private val journalEntryDao = database.journalEntryDao()
    private val journalEntryLineDao = database.journalEntryLineDao()
    private val accountDao = database.accountDao()

    /**
     * Writes an income statement, a balance sheet and a trial balance from the balances as they
     * stand now. It does not check the period's status, so each call adds three more rows. Any
     * exception is returned unchanged as the failure.
     */
    suspend fun generateFinancialStatements(periodId: Int, generatedBy: Int): Result<Boolean> {
        return try {
            generateFinancialStatementsInternal(periodId, generatedBy)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The three generators run in sequence. If one throws, the later ones are skipped and the
     * statements already inserted stay in the table.
     */
    private suspend fun generateFinancialStatementsInternal(periodId: Int, generatedBy: Int) {
        // An unknown period throws without writing anything, so the public wrapper reports a
        // failure.
        val period = periodDao.getPeriodById(periodId) ?: throw Exception("Period not found")

        // Generate Income Statement
        generateIncomeStatement(period, generatedBy)

        // Generate Balance Sheet
        generateBalanceSheet(period, generatedBy)

        // Generate Trial Balance
        generateTrialBalance(period, generatedBy)
    }

    /**
     * Seeds the chart of accounts only when the account table is empty. On any other state it
     * returns success without changing anything, which makes repeated calls harmless.
     */
    suspend fun initializeDefaultAccounts(): Result<Boolean> {
        return try {
            // Check if accounts already exist
            val existingAccounts = accountDao.getAllAccounts()
            // A single existing account of any kind skips seeding, so a table that holds only some
            // of the default accounts is never completed here.
            if (existingAccounts.isNotEmpty()) {
                return Result.success(true)
            }

            // Create comprehensive chart of accounts
            val defaultAccounts = createDefaultChartOfAccounts()
            // The sample balances that follow swallow their own errors. The result is success once
            // the insert has worked, even if no balance gets set.
            accountDao.insertAll(defaultAccounts)

            // Add some sample balances for demonstration
            addSampleAccountBalances()

            Result.success(true)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to initialize accounts: ${e.message}"))
        }
    }

    /**
     * Add sample balances so trial balance and other reports have some data
     */
    private suspend fun addSampleAccountBalances() {
        // Accounts are read back after the insert so the ids assigned by the database are
        // available for the balance updates. Each call passes an absolute balance, and any account
        // whose type and subtype pair is not listed keeps the balance it already has.
        try {
            val accounts = accountDao.getAllAccounts()

            for (account in accounts) {
                // For the default chart the seeded totals are assets 31000, liabilities 2500,
                // equity 30000, revenue 15000 and expenses 11300. That makes the income
                // statement's net income 3700.
                when (account.accountType) {
                    "ASSET" -> {
                        when (account.accountSubType) {
                            "CASH" -> accountDao.updateAccountBalance(account.id, 5000.0)
                            "BANK" -> accountDao.updateAccountBalance(account.id, 15000.0)
                            "RECEIVABLES" -> accountDao.updateAccountBalance(account.id, 3000.0)
                            "INVENTORY" -> accountDao.updateAccountBalance(account.id, 8000.0)
                        }
                    }
                    "LIABILITY" -> {
                        when (account.accountSubType) {
                            "PAYABLES" -> accountDao.updateAccountBalance(account.id, 2000.0)
                            "ACCRUED" -> accountDao.updateAccountBalance(account.id, 500.0)
                        }
                    }
                    "EQUITY" -> {
                        when (account.accountSubType) {
                            "OWNER_EQUITY" -> accountDao.updateAccountBalance(account.id, 25000.0)
                            "RETAINED_EARNINGS" -> accountDao.updateAccountBalance(account.id, 5000.0)
                        }
                    }
                    "REVENUE" -> {
                        when (account.accountSubType) {
                            "SALES" -> accountDao.updateAccountBalance(account.id, 12000.0)
                            "SERVICE" -> accountDao.updateAccountBalance(account.id, 3000.0)
                        }
                    }
                    "EXPENSE" -> {
                        when (account.accountSubType) {
                            "COGS" -> accountDao.updateAccountBalance(account.id, 7000.0)
                            "OPERATING" -> accountDao.updateAccountBalance(account.id, 2000.0)
                            "RENT" -> accountDao.updateAccountBalance(account.id, 1500.0)
                            "UTILITIES" -> accountDao.updateAccountBalance(account.id, 800.0)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Log error but don't fail - sample data is optional
            android.util.Log.e("MonthClosingService", "Error adding sample balances: ${e.message}", e)
        }
    }

    /**
     * Fourteen accounts in total. The type strings must match those passed to getAccountsByType
     * and debitSideBalance. The subtype strings must match addSampleAccountBalances. The codes
     * 1003 and 3002 are looked up by code when closing entries and dues forwarding are posted, so
     * changing those codes removes their lines.
     */
    private fun createDefaultChartOfAccounts(): List<AccountEntity> {
        return listOf(
            // Assets - 1000 Series
            AccountEntity(
                accountName = "Cash",
                accountType = "ASSET",
                accountSubType = "CASH",
                accountCode = "1001",
                description = "Cash on hand"
            ),
            AccountEntity(
                accountName = "Bank Account",
                accountType = "ASSET",
                accountSubType = "BANK",
                accountCode = "1002",
                description = "Bank account balance"
            ),
            AccountEntity(
                accountName = "Accounts Receivable",
                accountType = "ASSET",
                accountSubType = "RECEIVABLES",
                accountCode = "1003",
                description = "Money owed by customers"
            ),
            AccountEntity(
                accountName = "Inventory",
                accountType = "ASSET",
                accountSubType = "INVENTORY",
                accountCode = "1004",
                description = "Stock on hand"
            ),

            // Liabilities - 2000 Series
            AccountEntity(
                accountName = "Accounts Payable",
                accountType = "LIABILITY",
                accountSubType = "PAYABLES",
                accountCode = "2001",
                description = "Money owed to suppliers"
            ),
            AccountEntity(
                accountName = "Accrued Expenses",
                accountType = "LIABILITY",
                accountSubType = "ACCRUED",
                accountCode = "2002",
                description = "Expenses incurred but not paid"
            ),

            // Equity - 3000 Series
            AccountEntity(
                accountName = "Owner's Equity",
                accountType = "EQUITY",
                accountSubType = "OWNER_EQUITY",
                accountCode = "3001",
                description = "Owner's investment in business"
            ),
            AccountEntity(
                accountName = "Retained Earnings",
                accountType = "EQUITY",
                accountSubType = "RETAINED_EARNINGS",
                accountCode = "3002",
                description = "Accumulated profits"
            ),

            // Revenue - 4000 Series
            AccountEntity(
                accountName = "Sales Revenue",
                accountType = "REVENUE",
                accountSubType = "SALES",
                accountCode = "4001",
                description = "Revenue from sales"
            ),
            AccountEntity(
                accountName = "Service Revenue",
                accountType = "REVENUE",
                accountSubType = "SERVICE",
                accountCode = "4002",
                description = "Revenue from services"
            ),

            // Expenses - 5000 Series
            AccountEntity(
                accountName = "Cost of Goods Sold",
                accountType = "EXPENSE",
                accountSubType = "COGS",
                accountCode = "5001",
                description = "Direct costs of products sold"
            ),
            AccountEntity(
                accountName = "Operating Expenses",
                accountType = "EXPENSE",
                accountSubType = "OPERATING",
                accountCode = "5002",
                description = "General operating expenses"
            ),
            AccountEntity(
                accountName = "Rent Expense",
                accountType = "EXPENSE",
                accountSubType = "RENT",
                accountCode = "5003",
                description = "Rent payments"
            ),
            AccountEntity(
                accountName = "Utilities Expense",
                accountType = "EXPENSE",
                accountSubType = "UTILITIES",
                accountCode = "5004",
                description = "Utility payments"
            )
        )
    }


    /**
     * Validation runs before any write. Each rule returns its own failure message, and only a
     * period that passes every check is inserted, with status OPEN.
     */
    suspend fun createPeriod(
        periodName: String,
        startDate: String,
        endDate: String,
        periodType: String = "MONTHLY",
        shopId: Int? = null
    ): Result<PeriodEntity> {
        return try {
            // Input validation
            if (periodName.isBlank()) {
                return Result.failure(Exception("Period name cannot be empty"))
            }
            // Blank checks come first so the parser below never sees empty text.
            if (startDate.isBlank() || endDate.isBlank()) {
                return Result.failure(Exception("Start date and end date are required"))
            }

            // Date validation
            val start = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(startDate)
            val end = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(endDate)

            if (start == null || end == null) {
                return Result.failure(Exception("Invalid date format. Use YYYY-MM-DD"))
            }

            // Equal start and end dates pass this check, so a one-day period is accepted.
            if (start.after(end)) {
                return Result.failure(Exception("Start date must be before end date"))
            }

            // Check if period already exists for this date range
            val existingPeriod = periodDao.getPeriodByDate(startDate)
            if (existingPeriod != null) {
                return Result.failure(Exception("Period already exists for this date: ${existingPeriod.periodName}"))
            }

            val period = periodDao.getPeriodByDate(endDate)
            if (period != null) {
                return Result.failure(Exception("Period already exists for this end date: ${period.periodName}"))
            }

            // The raw strings are compared as text, which follows date order for zero-padded
            // yyyy-MM-dd values. This catches an existing period that lies wholly inside the new
            // range, which neither endpoint lookup above would find.
            val enclosedPeriod = periodDao.getAllPeriods().find { it.startDate >= startDate && it.endDate <= endDate }
            if (enclosedPeriod != null) {
                return Result.failure(Exception("Period already exists within this date range: ${enclosedPeriod.periodName}"))
            }

            // Year, month and quarter are all taken from the start date in the device's default
            // time zone. Calendar.MONTH counts from 0, hence the +1. For quarter, month index 4
            // (the fifth month) gives 4 / 3 = 1, so quarter 2.
            val calendar = Calendar.getInstance()
            calendar.time = start

            val newPeriod = PeriodEntity(
                periodName = periodName,
                startDate = startDate,
                endDate = endDate,
                year = calendar.get(Calendar.YEAR),
                month = calendar.get(Calendar.MONTH) + 1,
                quarter = (calendar.get(Calendar.MONTH) / 3) + 1,
                periodType = periodType,
                status = "OPEN",
                shopId = shopId
            )

            // The insert returns the new row id as a Long. The row is read back so the returned
            // entity carries its generated id and any defaults the database filled in.
            val periodId = periodDao.insert(newPeriod).toInt()
            val createdPeriod = periodDao.getPeriodById(periodId)

            if (createdPeriod == null) {
                return Result.failure(Exception("Failed to create period - database error"))
            }

            Result.success(createdPeriod)
        } catch (e: Exception) {
            // Only the message of the caught exception is kept. Its type and stack trace are not
            // passed on as a cause.
            Result.failure(Exception("Error creating period: ${e.message}"))
        }
    }

    /**
     * Check if database connection is working
     */
    suspend fun checkDatabaseHealth(): Result<Boolean> {
        // Any query that returns without throwing counts as healthy. The list of periods itself is
        // discarded.
        return try {
            // Try to query periods - simple health check
            periodDao.getAllPeriods()
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(Exception("Database connection failed: ${e.message}"))
        }
    }

    /**
     * Closes a period: posts closing entries, forwards customer dues,
     * marks the period as closed and generates financial statements
     */
    suspend fun closePeriod(periodId: Int, closedBy: Int, closingNotes: String? = null): Result<Boolean> {
        return try {
            // The steps run in this order: income statement, closing entries, due forwarding, status
            // change, current-period switch, then the balance sheet and trial balance. The income
            // statement therefore reads revenue and expense before they are closed, and the other
            // two read balances after the closing and forwarding updates. If a later step throws, rows written by earlier steps remain
            // and the period stays open, so a retry writes those entries again.
            val period = periodDao.getPeriodById(periodId) ?: return Result.failure(Exception("Period not found"))

            // Only CLOSED is refused, so both OPEN and LOCKED periods can be closed.
            if (period.status == "CLOSED") {
                return Result.failure(Exception("Period is already closed"))
            }

            // 0. Income statement, before revenue and expense are closed to retained earnings
            generateIncomeStatement(period, closedBy)

            // 1. Create Revenue Closing Entry
            createRevenueClosingEntry(period, closedBy)

            // 2. Create Expense Closing Entry  
            createExpenseClosingEntry(period, closedBy)

            // 3. Create Inventory Adjustment Entry
            createInventoryAdjustmentEntry(period, closedBy)

            // 4. Forward customer dues
            forwardCustomerDues(period, closedBy)

            // 5. Mark period as CLOSED
            periodDao.updatePeriodStatus(periodId, "CLOSED")

            // 6. Set next period as current (if exists)
            setNextPeriodAsCurrent(period)

            // 7. Generate the balance sheet and trial balance
            generateBalanceSheet(period, closedBy)
            // The trial balance runs last, after the balance sheet, so both see the same
            // post-closing balances.
            generateTrialBalance(period, closedBy)

            Result.success(true)
        } catch (e: Exception) {
            // The step's exception is returned as is, unlike createPeriod, which wraps the
            // message.
            Result.failure(e)
        }
    }

    /**
     * Forward customer dues
     * Creates accounting entries to carry over previous period dues to next period
     */
    private suspend fun forwardCustomerDues(period: PeriodEntity, createdBy: Int) {
        // Dues are derived from orders and payments dated inside the period, not from account
        // balances. The log and rethrow in the catch let closePeriod report the failure.
        try {
            val orderDao = database.orderMasterDao()
            val paymentDao = database.paymentDao()

            // Get all customer orders in this period
            val allOrders = orderDao.getOrdersByDateRange(period.startDate, period.endDate)
            // Orders with no customer id cannot be grouped by customer, so they never produce a
            // due.
            val customerOrders = allOrders.filter { it.customerId != null }

            // Get all payments in this period  
            val allPayments = paymentDao.getPaymentsByDateRange(period.startDate, period.endDate)
            // A payment counts only when both its paymentType and its partyType match. Other
            // payment kinds do not reduce any customer's due.
            val customerPayments = allPayments.filter {
                it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER"
            }

            // Calculate outstanding amounts per customer (grouping by customerId)
            val customerDues = customerOrders
                .groupBy { it.customerId!! }  // Order customerId is 'int'
                .map { (custId, orders) ->
                    val totalOrders = orders.sumOf { it.totalAmount }

                    // Payment partyId is 'Long', so convert custId to Long for comparison
                    val customerPayments = customerPayments.filter { it.partyId == custId.toLong() }
                    // Each customer's due is their order total minus their payment total for the
                    // period. For example, orders of 300 and 200 with a payment of 150 give a due
                    // of 350. Grouping starts from orders, so a customer who paid but ordered
                    // nothing in the period is never considered.
                    val totalPaid = customerPayments.sumOf { it.amount }

                    // The name comes from the customer's first order. Only the amount, the third
                    // value, is used further on.
                    Triple(
                        custId, // Keep as Int for consistency with orders
                        orders.firstOrNull()?.customerName ?: "Unknown",
                        totalOrders - totalPaid
                    )
                }
                .filter { it.third > 0 } // Only customers with outstanding dues

            // Customers with a zero or negative due were dropped above. When none remain, no entry
            // is written and no balance changes.
            if (customerDues.isEmpty()) {
                return
            }

            // Create closing entry for customer dues
            val entryNumber = generateClosingEntryNumber(period.id, "DUE_FORWARDING")
            val totalDues = customerDues.sumOf { it.third }
            val closingEntry = ClosingEntryEntity(
                periodId = period.id,
                entryNumber = entryNumber,
                entryDate = period.endDate,
                entryType = "DUE_FORWARDING",
                description = "Customer dues forwarded to next period",
                totalDebit = totalDues,
                totalCredit = totalDues,
                isAutoGenerated = true,
                createdBy = createdBy
            )
            val closingLines = mutableListOf<ClosingEntryLineEntity>()

            // Get Accounts Receivable and Retained Earnings accounts
            val receivableAccount = accountDao.getAccountByCode("1003")
            val retainedEarningsAccount = accountDao.getAccountByCode("3002")

            // If either the receivables account or the retained earnings account is missing, no
            // entry, line or balance change is written. Nothing is logged in that case either.
            if (receivableAccount != null && retainedEarningsAccount != null) {
                // The header is inserted first because its generated id is needed on every line.
                val closingEntryId = closingEntryDao.insert(closingEntry).toInt()
                // Debit: Accounts Receivable (next period starting balance)
                closingLines.add(
                    ClosingEntryLineEntity(
                        closingEntryId = closingEntryId,
                        accountId = receivableAccount.id,
                        accountName = receivableAccount.accountName,
                        accountCode = receivableAccount.accountCode,
                        debitAmount = totalDues,
                        creditAmount = 0.0,
                        description = "Customer dues forwarded to next period",
                        lineNumber = 1,
                        accountType = receivableAccount.accountType,
                        accountSubType = receivableAccount.accountSubType
                    )
                )

                // Credit: Retained Earnings (offset Revenue)
                closingLines.add(
                    ClosingEntryLineEntity(
                        closingEntryId = closingEntryId,
                        accountId = retainedEarningsAccount.id,
                        accountName = retainedEarningsAccount.accountName,
                        accountCode = retainedEarningsAccount.accountCode,
                        debitAmount = 0.0,
                        creditAmount = totalDues,
                        description = "Customer dues forwarded from retained earnings",
                        lineNumber = 2,
                        accountType = retainedEarningsAccount.accountType,
                        accountSubType = retainedEarningsAccount.accountSubType
                    )
                )

                // Insert closing entry lines
                closingEntryLineDao.insertAll(closingLines)

                // Update account balances
                accountDao.updateAccountBalance(receivableAccount.id, receivableAccount.currentBalance + totalDues)
                // Both accounts were read just above, after the revenue and expense closings, so
                // their balances already include those updates. With receivables 3000, retained
                // earnings 8700 and dues of 350, the new balances are 3350 and 8350.
                accountDao.updateAccountBalance(retainedEarningsAccount.id, retainedEarningsAccount.currentBalance - totalDues)

                android.util.Log.d("MonthClosingService", "Forwarded ${customerDues.size} customer dues totaling $totalDues to next period")
            }

        } catch (e: Exception) {
            android.util.Log.e("MonthClosingService", "Error forwarding customer dues: ${e.message}", e)
            // Rethrowing keeps closePeriod from marking the period closed after this step fails.
            throw e // Let the main closePeriod method handle the error
        }
    }

    /**
     * Get customer dues summary for a period
     */
    suspend fun getCustomerDuesSummary(periodId: Int): DueForwarding? {
        // Computes the same per-customer dues as forwardCustomerDues but only reads data, so it
        // can preview a close. A missing period or any exception yields null rather than a
        // failure.
        return try {
            val period = periodDao.getPeriodById(periodId) ?: return null

            val orderDao = database.orderMasterDao()
            val paymentDao = database.paymentDao()

            // Get all customer orders in this period
            val allOrders = orderDao.getOrdersByDateRange(period.startDate, period.endDate)
            val customerOrders = allOrders.filter { it.customerId != null }

            // Get all payments in this period  
            val allPayments = paymentDao.getPaymentsByDateRange(period.startDate, period.endDate)
            val customerPayments = allPayments.filter {
                it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER"
            }

            val customerDues = customerOrders
                .groupBy { it.customerId!! }  // Order customerId is 'int'
                .map { (custId, orders) ->
                    val totalOrders = orders.sumOf { it.totalAmount }

                    // Payment partyId is 'Long', so convert custId to Long for comparison
                    val customerPayments = customerPayments.filter { it.partyId == custId.toLong() }
                    val totalPaid = customerPayments.sumOf { it.amount }

                    // The same rule applies as in forwarding: order total minus payments in the
                    // period, with only positive results counted.
                    totalOrders - totalPaid
                }
                .filter { it > 0 }

            val totalOutstanding = customerDues.sum()
            val customerCount = customerDues.size

            // The forwarding date is always the period's end date, matching the entryDate used
            // when the dues entry is posted.
            DueForwarding(
                periodId = periodId,
                periodName = period.periodName,
                totalDueForwarded = totalOutstanding,
                customerCount = customerCount,
                forwardingDate = period.endDate
            )
        } catch (e: Exception) {
            android.util.Log.e("MonthClosingService", "Error getting customer dues summary: ${e.message}", e)
            null
        }
    }

    /**
     * Moves every revenue balance into retained earnings. The lines are written and then the
     * balances are zeroed.
     */
    private suspend fun createRevenueClosingEntry(period: PeriodEntity, createdBy: Int) {
        // Get all revenue accounts with balances
        val revenueAccounts = accountDao.getAccountsByType("REVENUE")
        val totalRevenue = revenueAccounts.sumOf { it.currentBalance }
        // The header uses only positive balances so that it equals the debit side of the lines.
        // With Sales at 12000 and Service at -500, the total is 11500 and the debits are 12000.
        // The lines are Sales debit 12000, Service credit 500 and retained earnings credit 11500,
        // so both sides come to 12000.
        val revenueDebits = revenueAccounts.sumOf { if (it.currentBalance > 0) it.currentBalance else 0.0 }

        // A zero or negative total writes no entry at all. Lines below are added for accounts
        // with a nonzero balance.
        if (totalRevenue <= 0) return

        // Create closing entry
        val entryNumber = generateClosingEntryNumber(period.id, "REVENUE")
        val closingEntry = ClosingEntryEntity(
            periodId = period.id,
            entryNumber = entryNumber,
            entryDate = period.endDate,
            entryType = "REVENUE_CLOSING",
            description = "Revenue closing for ${period.periodName}",
            totalDebit = revenueDebits,
            totalCredit = revenueDebits,
            isAutoGenerated = true,
            createdBy = createdBy
        )

        // The header row is inserted before the lines because each line needs its id.
        val closingEntryId = closingEntryDao.insert(closingEntry).toInt()

        // Create closing lines
        val closingLines = mutableListOf<ClosingEntryLineEntity>()

        // Debit: Each revenue account
        revenueAccounts.forEach { account ->
            if (account.currentBalance != 0.0) {
                // A positive balance becomes a debit and a negative one becomes a credit of its
                // absolute value. Line numbers run 1, 2, 3 in the order the lines are added.
                closingLines.add(
                    ClosingEntryLineEntity(
                        closingEntryId = closingEntryId,
                        accountId = account.id,
                        accountName = account.accountName,
                        accountCode = account.accountCode,
                        debitAmount = if (account.currentBalance > 0) account.currentBalance else 0.0,
                        creditAmount = if (account.currentBalance < 0) -account.currentBalance else 0.0,
                        description = "Revenue closing",
                        lineNumber = closingLines.size + 1,
                        accountType = account.accountType,
                        accountSubType = account.accountSubType
                    )
                )
            }
        }

        // Credit: Retained Earnings
        val retainedEarningsAccount = accountDao.getAccountByCode("3002")
        // Without an account coded 3002, the entry has no credit line and retained earnings is not
        // updated. The revenue accounts below are still set to zero.
        retainedEarningsAccount?.let { account ->
            closingLines.add(
                ClosingEntryLineEntity(
                    closingEntryId = closingEntryId,
                    accountId = account.id,
                    accountName = account.accountName,
                    accountCode = account.accountCode,
                    debitAmount = 0.0,
                    creditAmount = totalRevenue,
                    description = "Revenue closing to retained earnings",
                    lineNumber = closingLines.size + 1,
                    accountType = account.accountType,
                    accountSubType = account.accountSubType
                )
            )
        }

        // Insert closing lines
        closingEntryLineDao.insertAll(closingLines)

        // The updates use the account list read at the start of this method, so any balance
        // written between that read and now would be overwritten with zero.
        revenueAccounts.forEach { account ->
            if (account.currentBalance != 0.0) accountDao.updateAccountBalance(account.id, 0.0)
        }
        // Retained earnings was re-read at the lookup above, so with the sample balances it goes
        // from 5000 to 20000.
        retainedEarningsAccount?.let { accountDao.updateAccountBalance(it.id, it.currentBalance + totalRevenue) }
    }

    /**
     * Mirrors the revenue closing with the sides swapped: expense balances are credited to zero
     * and retained earnings is debited.
     */
    private suspend fun createExpenseClosingEntry(period: PeriodEntity, createdBy: Int) {
        // Get all expense accounts with balances
        val expenseAccounts = accountDao.getAccountsByType("EXPENSE")
        val totalExpenses = expenseAccounts.sumOf { it.currentBalance }
        // With Rent at 1500 and Operating at -200, the total is 1300 and the credits are 1500. The
        // lines are Rent credit 1500, Operating debit 200 and retained earnings debit 1300, so
        // both sides come to 1500.
        val expenseCredits = expenseAccounts.sumOf { if (it.currentBalance > 0) it.currentBalance else 0.0 }

        // A zero or negative expense total writes no entry. Lines below are added for accounts
        // with a nonzero balance.
        if (totalExpenses <= 0) return

        // Create closing entry
        val entryNumber = generateClosingEntryNumber(period.id, "EXPENSE")
        val closingEntry = ClosingEntryEntity(
            periodId = period.id,
            entryNumber = entryNumber,
            entryDate = period.endDate,
            entryType = "EXPENSE_CLOSING",
            description = "Expense closing for ${period.periodName}",
            totalDebit = expenseCredits,
            totalCredit = expenseCredits,
            isAutoGenerated = true,
            createdBy = createdBy
        )

        // As with revenue, the header goes in first to supply the id for its lines.
        val closingEntryId = closingEntryDao.insert(closingEntry).toInt()

        // Create closing lines
        val closingLines = mutableListOf<ClosingEntryLineEntity>()

        // Credit: Each expense account
        expenseAccounts.forEach { account ->
            if (account.currentBalance != 0.0) {
                closingLines.add(
                    ClosingEntryLineEntity(
                        closingEntryId = closingEntryId,
                        accountId = account.id,
                        accountName = account.accountName,
                        accountCode = account.accountCode,
                        debitAmount = if (account.currentBalance < 0) -account.currentBalance else 0.0,
                        creditAmount = if (account.currentBalance > 0) account.currentBalance else 0.0,
                        description = "Expense closing",
                        lineNumber = closingLines.size + 1,
                        accountType = account.accountType,
                        accountSubType = account.accountSubType
                    )
                )
            }
        }

        // Debit: Retained Earnings
        val retainedEarningsAccount = accountDao.getAccountByCode("3002")
        retainedEarningsAccount?.let { account ->
            closingLines.add(
                ClosingEntryLineEntity(
                    closingEntryId = closingEntryId,
                    accountId = account.id,
                    accountName = account.accountName,
                    accountCode = account.accountCode,
                    debitAmount = totalExpenses,
                    creditAmount = 0.0,
                    description = "Expense closing from retained earnings",
                    lineNumber = closingLines.size + 1,
                    accountType = account.accountType,
                    accountSubType = account.accountSubType
                )
            )
        }

        // Insert closing lines
        closingEntryLineDao.insertAll(closingLines)

        expenseAccounts.forEach { account ->
            if (account.currentBalance != 0.0) accountDao.updateAccountBalance(account.id, 0.0)
        }
        // This runs after the revenue closing in closePeriod, so with the sample data retained
        // earnings goes from 20000 to 20000 - 11300 = 8700.
        retainedEarningsAccount?.let { accountDao.updateAccountBalance(it.id, it.currentBalance - totalExpenses) }
    }

    /**
     * Writes a header with zero totals and no lines, and changes no balance. A row of this type is
     * still added on every close.
     */
    private suspend fun createInventoryAdjustmentEntry(period: PeriodEntity, createdBy: Int) {
        // Records an adjustment entry with zero amounts
        val closingEntry = ClosingEntryEntity(
            periodId = period.id,
            entryNumber = generateClosingEntryNumber(period.id, "INVENTORY"),
            entryDate = period.endDate,
            entryType = "INVENTORY_ADJUSTMENT",
            description = "Inventory adjustment for ${period.periodName}",
            totalDebit = 0.0,
            totalCredit = 0.0,
            isAutoGenerated = true,
            createdBy = createdBy
        )

        closingEntryDao.insert(closingEntry)
    }

    private suspend fun generateIncomeStatement(period: PeriodEntity, generatedBy: Int) {
        // Get revenue and expense totals
        val revenueAccounts = accountDao.getAccountsByType("REVENUE")
        val expenseAccounts = accountDao.getAccountsByType("EXPENSE")

        val totalRevenue = revenueAccounts.sumOf { it.currentBalance }
        val totalExpenses = expenseAccounts.sumOf { it.currentBalance }
        // With the seeded balances, net income is 15000 - 11300 = 3700. Inside closePeriod this
        // runs before revenue and expenses are zeroed, so it shows these figures rather than
        // zeros.
        val netIncome = totalRevenue - totalExpenses

        // Create income statement data
        val incomeStatementData = mapOf(
            "revenue" to revenueAccounts.map {
                mapOf("accountName" to it.accountName, "accountCode" to it.accountCode, "balance" to it.currentBalance)
            },
            "expenses" to expenseAccounts.map {
                mapOf("accountName" to it.accountName, "accountCode" to it.accountCode, "balance" to it.currentBalance)
            },
            "totalRevenue" to totalRevenue,
            "totalExpenses" to totalExpenses,
            "netIncome" to netIncome
        )

        // statementData holds the map's toString() text in Kotlin's "{key=value, ...}" form, not
        // JSON, so readers must parse that form.
        val financialStatement = FinancialStatementEntity(
            periodId = period.id,
            statementType = "INCOME_STATEMENT",
            statementName = "Income Statement - ${period.periodName}",
            generatedDate = period.endDate,
            generatedBy = generatedBy,
            statementData = incomeStatementData.toString(),
            totalRevenue = totalRevenue,
            totalExpenses = totalExpenses,
            netIncome = netIncome,
            year = period.year,
            month = period.month,
            shopId = period.shopId
        )

        // Each call inserts a new row, so generating twice for the same period leaves two income
        // statements.
        financialStatementDao.insert(financialStatement)
    }

    /**
     * Raw stored balances are summed per type with no sign change, unlike the trial balance. After
     * a close of the seeded data with no dues, this gives assets 31000, liabilities 2500 and
     * equity 25000 + 8700 = 33700.
     */
    private suspend fun generateBalanceSheet(period: PeriodEntity, generatedBy: Int) {
        // Get asset, liability, and equity accounts
        val assetAccounts = accountDao.getAccountsByType("ASSET")
        val liabilityAccounts = accountDao.getAccountsByType("LIABILITY")
        val equityAccounts = accountDao.getAccountsByType("EQUITY")

        val totalAssets = assetAccounts.sumOf { it.currentBalance }
        val totalLiabilities = liabilityAccounts.sumOf { it.currentBalance }
        val totalEquity = equityAccounts.sumOf { it.currentBalance }

        // Create balance sheet data
        val balanceSheetData = mapOf(
            "assets" to assetAccounts.map {
                mapOf("accountName" to it.accountName, "accountCode" to it.accountCode, "balance" to it.currentBalance)
            },
            "liabilities" to liabilityAccounts.map {
                mapOf("accountName" to it.accountName, "accountCode" to it.accountCode, "balance" to it.currentBalance)
            },
            "equity" to equityAccounts.map {
                mapOf("accountName" to it.accountName, "accountCode" to it.accountCode, "balance" to it.currentBalance)
            },
            "totalAssets" to totalAssets,
            "totalLiabilities" to totalLiabilities,
            "totalEquity" to totalEquity
        )

        val financialStatement = FinancialStatementEntity(
            periodId = period.id,
            statementType = "BALANCE_SHEET",
            statementName = "Balance Sheet - ${period.periodName}",
            generatedDate = period.endDate,
            generatedBy = generatedBy,
            statementData = balanceSheetData.toString(),
            totalAssets = totalAssets,
            totalLiabilities = totalLiabilities,
            totalEquity = totalEquity,
            year = period.year,
            month = period.month,
            shopId = period.shopId
        )

        // As with the other statements, a new row is added each time and earlier balance sheets
        // for the period remain.
        financialStatementDao.insert(financialStatement)
    }

    private suspend fun generateTrialBalance(period: PeriodEntity, generatedBy: Int) {
        // Get all accounts with balances
        val allAccounts = accountDao.getAllAccounts()

        // Liability, equity and revenue balances are read on the credit side; other accounts on the
        // debit side. For asset balances 500, -200 and 0, debits are 500, credits are 200 and the
        // difference is 300.
        val totalDebits = allAccounts.sumOf { debitSideBalance(it).coerceAtLeast(0.0) }
        val totalCredits = allAccounts.sumOf { (-debitSideBalance(it)).coerceAtLeast(0.0) }
        val difference = totalDebits - totalCredits
        // The 0.01 tolerance absorbs floating-point rounding in the Double sums.
        val isBalanced = kotlin.math.abs(difference) < 0.01

        // Create trial balance data
        val trialBalanceData = mapOf(
            "accounts" to allAccounts.map {
                mapOf(
                    "accountName" to it.accountName,
                    "accountCode" to it.accountCode,
                    "accountType" to it.accountType,
                    "debitBalance" to debitSideBalance(it).coerceAtLeast(0.0),
                    "creditBalance" to (-debitSideBalance(it)).coerceAtLeast(0.0)
                )
            },
            "totalDebits" to totalDebits,
            "totalCredits" to totalCredits,
            "isBalanced" to isBalanced,
            "difference" to difference
        )

        // No total columns are set on this row. The debit and credit totals exist only inside
        // statementData.
        val financialStatement = FinancialStatementEntity(
            periodId = period.id,
            statementType = "TRIAL_BALANCE",
            statementName = "Trial Balance - ${period.periodName}",
            generatedDate = period.endDate,
            generatedBy = generatedBy,
            statementData = trialBalanceData.toString(),
            year = period.year,
            month = period.month,
            shopId = period.shopId
        )

        financialStatementDao.insert(financialStatement)
    }

    /**
     * Credit-normal types are negated so that every account can be split by sign alone. A
     * liability at 2500 gives -2500, which the trial balance reads as a 2500 credit.
     */
    private fun debitSideBalance(account: AccountEntity): Double =
        if (account.accountType in listOf("LIABILITY", "EQUITY", "REVENUE")) -account.currentBalance else account.currentBalance

    /**
     * Numbers take the form CE-<period id>-<type tag>-<milliseconds>. Within one close the type
     * tags differ, so the numbers do too. The tags passed in, such as REVENUE, are shorter than
     * the entryType values stored on the entry.
     */
    private fun generateClosingEntryNumber(periodId: Int, entryType: String): String {
        val timestamp = System.currentTimeMillis()
        return "CE-$periodId-$entryType-$timestamp"
    }

    /**
     * Picks the period with the earliest start after this period's end. When no later period
     * exists, the current-period markers are left as they were.
     */
    private suspend fun setNextPeriodAsCurrent(currentPeriod: PeriodEntity) {
        // Find next period based on dates
        val periods = periodDao.getAllPeriods()
        val nextPeriod = periods.filter {
            // The dates are yyyy-MM-dd strings, so comparing them as text gives chronological
            // order. All periods are searched, and the earliest later one is picked.
            it.startDate > currentPeriod.endDate
        }.minByOrNull { it.startDate }

        nextPeriod?.let {
            // The clear runs before the set, and only when a next period was found.
            periodDao.clearCurrentPeriod()
            periodDao.setCurrentPeriod(it.id)
        }
    }

    /**
     * These read-only pass-throughs have no try/catch, so database exceptions reach the caller
     * directly.
     */
    suspend fun getCurrentPeriod(): PeriodEntity? = periodDao.getCurrentPeriod()

    suspend fun getAllPeriods(): List<PeriodEntity> = periodDao.getAllPeriods()

    suspend fun getFinancialStatementsByPeriod(periodId: Int): List<FinancialStatementEntity> =
        financialStatementDao.getFinancialStatementsByPeriod(periodId)

    /**
     * Only CLOSED counts. A date in an OPEN or LOCKED period, or in no period at all, returns
     * false.
     */
    suspend fun isDateInClosedPeriod(date: String): Boolean {
        val period = periodDao.getPeriodByDate(date)
        return period?.status == "CLOSED"
    }

    /**
     * Locking refuses only closed periods, so locking an already LOCKED period succeeds again.
     * closePeriod still accepts a locked period, since it checks only for CLOSED.
     */
    suspend fun lockPeriod(periodId: Int): Result<Boolean> {
        return try {
            val period = periodDao.getPeriodById(periodId) ?: return Result.failure(Exception("Period not found"))
            if (period.status == "CLOSED") return Result.failure(Exception("Period is already closed"))

            periodDao.updatePeriodStatus(periodId, "LOCKED")
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
