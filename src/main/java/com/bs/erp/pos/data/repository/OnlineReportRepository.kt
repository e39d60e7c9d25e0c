/*
 * Builds the app's sales, expense, payment and accounting reports from the server when a usable
 * login exists, and falls back to the local AnalyticsRepository only for the comprehensive
 * analytics bundle. Every public loader switches to Dispatchers.IO because each request uses a
 * blocking Retrofit execute(). Each one first checks shouldPreferOnline(), then session() for the
 * username and contId, then normalises dates through rangeOrAllTime. The server data objects are
 * then mapped onto the app's Room entities and financial models. Failures are logged and turned
 * into null, an empty list, or a result whose server flag is false, so callers never see an
 * exception from the network path.
 */
package com.bs.erp.pos.data.repository

import android.content.Context
import android.util.Log

import com.bs.erp.MyApp
import com.bs.erp.common.User
import com.bs.erp.common.api.ApiInterface
import com.bs.erp.common.api.Config
import com.bs.erp.common.db.AppDatabase
import com.bs.erp.common.utils.ApiDates
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.data.entity.OrderMasterEntity
import com.bs.erp.pos.data.entity.PaymentEntity
import com.bs.erp.pos.data.entity.PeriodEntity
import com.bs.erp.pos.data.model.StatementItem
import com.bs.erp.pos.model.analytics.CollectionSummary
import com.bs.erp.pos.model.analytics.ExpenseByCategory
import com.bs.erp.pos.model.analytics.ExpenseByType
import com.bs.erp.pos.model.analytics.ExpenseSummary
import com.bs.erp.pos.model.analytics.InventorySummary
import com.bs.erp.pos.model.analytics.PaymentByPartyType
import com.bs.erp.pos.model.analytics.PaymentByType
import com.bs.erp.pos.model.analytics.PaymentSummary
import com.bs.erp.pos.model.analytics.ProfitByCategory
import com.bs.erp.pos.model.analytics.ProfitLossSummary
import com.bs.erp.pos.model.analytics.SalesByCategory
import com.bs.erp.pos.model.analytics.SalesByProduct
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.financial.AssetItem
import com.bs.erp.pos.model.financial.AssetSection
import com.bs.erp.pos.model.financial.BalanceSheet
import com.bs.erp.pos.model.financial.CashFlowItem
import com.bs.erp.pos.model.financial.CashFlowSection
import com.bs.erp.pos.model.financial.CashFlowStatement
import com.bs.erp.pos.model.financial.EquityItem
import com.bs.erp.pos.model.financial.EquitySection
import com.bs.erp.pos.model.financial.ExpenseItem
import com.bs.erp.pos.model.financial.ExpenseSection
import com.bs.erp.pos.model.financial.FinancialStatement
import com.bs.erp.pos.model.financial.IncomeStatement
import com.bs.erp.pos.model.financial.LiabilityItem
import com.bs.erp.pos.model.financial.LiabilitySection
import com.bs.erp.pos.model.financial.RevenueItem
import com.bs.erp.pos.model.financial.RevenueSection
import com.bs.erp.pos.model.financial.StatementType
import com.bs.erp.pos.model.financial.TrialBalance
import com.bs.erp.pos.model.financial.TrialBalanceAccount
import com.bs.erp.pos.model.online.OnlineComprehensiveReportData
import com.bs.erp.pos.model.online.OnlineFinancialStatementBody
import com.bs.erp.pos.model.online.OnlineFinancialStatementData
import com.bs.erp.pos.model.online.OnlinePartyStatementData
import com.bs.erp.pos.model.online.OnlinePeriodItem
import com.bs.erp.pos.presentation.adapter.InvoicePaymentInfo

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The constructor's context is used only to open the database for the default local repository;
 * user lookups go through MyApp.appContext instead.
 */
class OnlineReportRepository(
    private val context: Context,
    private val local: AnalyticsRepository = AnalyticsRepository(AppDatabase.getDatabase(context))
) {
    /**
     * One result shape for both the server and the local path, with fromServer telling which one
     * filled it. expenseSummary and paymentSummary are non-null because both paths substitute zero
     * summaries when data is missing. collectionSummary and inventorySummary may stay null.
     */
    data class Bundle(
        val salesSummary: SalesSummary?,
        val salesByCategory: List<SalesByCategory>,
        val salesByProduct: List<SalesByProduct>,
        val profitLossSummary: ProfitLossSummary?,
        val profitByCategory: List<ProfitByCategory>,
        val expenseSummary: ExpenseSummary,
        val expensesByType: List<ExpenseByType>,
        val expensesByCategory: List<ExpenseByCategory>,
        val paymentSummary: PaymentSummary,
        val paymentsByType: List<PaymentByType>,
        val paymentsByPartyType: List<PaymentByPartyType>,
        val collectionSummary: CollectionSummary? = null,
        val inventorySummary: InventorySummary? = null,
        val fromServer: Boolean
    )

    /**
     * Returns true only when a stored user exists, its username is non-blank and its contId is
     * positive. session() and fetchOnline repeat this test, so when it is false every online
     * loader returns its empty result without making a request.
     */
    fun shouldPreferOnline(): Boolean {
        val u = User.getInstance(MyApp.appContext).get() ?: return false
        return !u.aempUsnm.isNullOrBlank() && u.contId > 0
    }

    // Blank bounds widen the range to all time, ending today.
    private fun rangeOrAllTime(startDate: String, endDate: String): Pair<String, String> {
        // Both bounds go through ApiDates.toAscii before the blank checks, so the returned pair
        // always holds the converted strings.
        val s = ApiDates.toAscii(startDate)
        val e = ApiDates.toAscii(endDate)
        return when {
            // With only one bound blank, the other bound is kept and only the missing side is
            // filled: a fixed start or today.
            s.isBlank() && e.isBlank() -> "2000-01-01" to ApiDates.today()
            s.isBlank() -> "2000-01-01" to e
            e.isBlank() -> s to ApiDates.today()
            else -> s to e
        }
    }

    /**
     * Order of steps: widen the range, check the login, try the server, map the response. A
     * missing login and a failed request both end in loadLocal with fromServer = false, so the
     * caller cannot tell these two cases apart except through the warning log.
     */
    suspend fun loadComprehensive(
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): Bundle = withContext(Dispatchers.IO) {
        val (start, end) = rangeOrAllTime(startDate, endDate)
        if (!shouldPreferOnline()) {
            return@withContext loadLocal(start, end)
        }
        // A null result covers an HTTP error, a server-side failure flag, missing data and any
        // thrown exception alike.
        val online = fetchOnline(start, end, shopId, companyId)
        if (online != null) {
            return@withContext mapOnline(online)
        }
        Log.w(TAG, "Online report failed; falling back to local Room")
        loadLocal(start, end)
    }

    /**
     * This call blocks the thread, so it must only run inside the IO context used by
     * loadComprehensive. It returns data only when the HTTP status is successful, the body's
     * success flag is true and data is present. A null shopId or companyId is sent as 0L.
     */
    private fun fetchOnline(
        startDate: String,
        endDate: String,
        shopId: Long?,
        companyId: Long?
    ): OnlineComprehensiveReportData? {
        return try {
            val user = User.getInstance(MyApp.appContext).get() ?: return null
            val username = user.aempUsnm.orEmpty()
            val contId = user.contId
            // A missing user, blank username or non-positive contId returns null before any
            // request is built.
            if (username.isBlank() || contId <= 0) return null
            val resp = api().getOnlineComprehensiveReport(
                apiKey = apiKey(),
                countryId = contId,
                email = username,
                dateFrom = ApiDates.toAscii(startDate),
                dateTo = ApiDates.toAscii(endDate),
                shopId = shopId ?: 0L,
                companyId = companyId ?: 0L,
                versionCode = 210
            ).execute()
            if (resp.isSuccessful && resp.body()?.success == true && resp.body()?.data != null) {
                resp.body()?.data
            } else {
                // Reading the error body can itself throw; the inner catch keeps that from
                // escaping, so it only costs the log detail.
                val err = try { resp.errorBody()?.string() } catch (_: Exception) { null }
                // The log text prefers the body's message, then its error field, then the raw
                // error body string.
                Log.w(TAG, "Online report HTTP ${resp.code()}: ${resp.body()?.message ?: resp.body()?.error ?: err}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Online report error: ${e.message}", e)
            null
        }
    }

    // Each local query falls back to an empty default so one failure doesn't drop the whole report.
    private suspend fun loadLocal(startDate: String, endDate: String): Bundle {
        // This label is only used inside the zero-valued summaries built when a local query
        // throws.
        val period = "$startDate to $endDate"
        return Bundle(
            salesSummary = try { local.getSalesSummary(startDate, endDate) } catch (e: Exception) { null },
            salesByCategory = try { local.getSalesByCategory(startDate, endDate) } catch (e: Exception) { emptyList() },
            salesByProduct = try { local.getSalesByProduct(startDate, endDate) } catch (e: Exception) { emptyList() },
            profitLossSummary = try { local.getProfitLossSummary(startDate, endDate) } catch (e: Exception) { null },
            profitByCategory = try { local.getProfitByCategory(startDate, endDate) } catch (e: Exception) { emptyList() },
            expenseSummary = try { local.getExpenseSummary(startDate, endDate) } catch (e: Exception) {
                ExpenseSummary(0.0, 0, 0.0, period)
            },
            expensesByType = try { local.getExpensesByType(startDate, endDate) } catch (e: Exception) { emptyList() },
            expensesByCategory = try { local.getExpensesByCategory(startDate, endDate) } catch (e: Exception) { emptyList() },
            paymentSummary = try { local.getPaymentSummary(startDate, endDate) } catch (e: Exception) {
                PaymentSummary(0.0, 0, 0.0, period)
            },
            paymentsByType = try { local.getPaymentsByType(startDate, endDate) } catch (e: Exception) { emptyList() },
            paymentsByPartyType = try { local.getPaymentsByPartyType(startDate, endDate) } catch (e: Exception) { emptyList() },
            collectionSummary = try { local.getCollectionSummary(startDate, endDate) } catch (e: Exception) { null },
            inventorySummary = try { local.getInventorySummary() } catch (e: Exception) { null },
            fromServer = false
        )
    }

    /**
     * Copies each server section into the matching analytics model field by field. Each period
     * label resolves in order: the section's own period, then the report's period, then "dateFrom
     * to dateTo" built from the report dates.
     */
    private fun mapOnline(d: OnlineComprehensiveReportData): Bundle = Bundle(
        salesSummary = d.sales?.let {
            SalesSummary(it.totalSales, it.totalOrders, it.averageOrderValue, it.totalDiscount, it.netSales, it.period ?: d.period ?: "${d.dateFrom} to ${d.dateTo}")
        },
        salesByCategory = d.salesByCategory.map {
            SalesByCategory(it.categoryName, it.totalSales, it.orderCount, it.averageOrderValue, it.percentage)
        },
        salesByProduct = d.salesByProduct.map {
            SalesByProduct(it.productId, it.productName, it.productCode, it.categoryName, it.totalSales, it.quantitySold, it.averagePrice, it.profit)
        },
        profitLossSummary = d.profitLoss?.let {
            ProfitLossSummary(it.totalRevenue, it.totalCost, it.grossProfit, it.grossProfitMargin, it.operatingExpenses, it.netProfit, it.netProfitMargin, it.period ?: d.period ?: "${d.dateFrom} to ${d.dateTo}")
        },
        profitByCategory = d.profitByCategory.map {
            ProfitByCategory(it.categoryName, it.revenue, it.cost, it.profit, it.profitMargin, it.percentage)
        },
        expenseSummary = d.expenses?.let {
            ExpenseSummary(it.totalExpenses, it.expenseCount, it.averageExpense, it.period ?: d.period ?: "${d.dateFrom} to ${d.dateTo}")
        } ?: ExpenseSummary(0.0, 0, 0.0, d.period ?: "${d.dateFrom} to ${d.dateTo}"),
        expensesByType = d.expensesByType.map { ExpenseByType(it.expenseType, it.totalAmount, it.count, it.percentage) },
        expensesByCategory = d.expensesByCategory.map { ExpenseByCategory(it.category, it.totalAmount, it.count, it.percentage) },
        paymentSummary = d.payments?.let {
            PaymentSummary(it.totalPayments, it.paymentCount, it.averagePayment, it.period ?: d.period ?: "${d.dateFrom} to ${d.dateTo}")
        } ?: PaymentSummary(0.0, 0, 0.0, d.period ?: "${d.dateFrom} to ${d.dateTo}"),
        paymentsByType = d.paymentsByType.map { PaymentByType(it.paymentType, it.totalAmount, it.count, it.percentage) },
        paymentsByPartyType = d.paymentsByPartyType.map { PaymentByPartyType(it.partyType, it.totalAmount, it.count, it.percentage) },
        collectionSummary = d.collections?.let {
            CollectionSummary(it.totalSales, it.totalCollection, it.totalDue, it.collectionRate, it.period ?: d.period ?: "${d.dateFrom} to ${d.dateTo}")
        },
        inventorySummary = d.inventory?.let {
            // The inventory summary has no period field, so no label is resolved for it.
            InventorySummary(it.totalProducts, it.stockValue, it.lowStockProducts, it.outOfStockProducts, it.averageStockValue)
        },
        fromServer = true
    )

    /**
     * Returns the username, contId and a literal used as the version code by every fetcher except
     * fetchOnline. It returns null when there is no user, the username is blank or contId is not
     * positive.
     */
    internal fun session(): Triple<String, Int, Int>? {
        val u = User.getInstance(MyApp.appContext).get() ?: return null
        val username = u.aempUsnm.orEmpty()
        val contId = u.contId
        if (username.isBlank() || contId <= 0) return null
        return Triple(username, contId, 210)
    }

    /**
     * Returns the statement rows with true only when the server answered. There is no local
     * fallback: with no login or on any failure, the result is an empty list with false.
     */
    suspend fun loadPartyStatement(
        partyType: String,
        partyId: Long,
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): Pair<List<StatementItem>, Boolean> = withContext(Dispatchers.IO) {
        val (start, end) = rangeOrAllTime(startDate, endDate)
        if (shouldPreferOnline()) {
            val data = fetchPartyStatement(partyType, partyId, start, end, shopId, companyId)
            if (data != null) {
                val items = mutableListOf<StatementItem>()
                // The opening balance is always the first row. A positive balance is shown as a
                // debit and a negative one as a credit of its absolute value: 250 gives debit 250
                // and credit 0, while -80 gives debit 0 and credit 80. The signed value is kept as
                // the balance. The row's date is the server's dateFrom, or the requested start
                // when that is null.
                items += StatementItem(
                    date = data.dateFrom ?: start,
                    description = "Opening Balance",
                    debit = if (data.openingBalance > 0) data.openingBalance else 0.0,
                    credit = if (data.openingBalance < 0) -data.openingBalance else 0.0,
                    balance = data.openingBalance
                )
                // Server lines are appended in the order received, and each running balance is
                // taken as sent rather than recomputed from the debits and credits.
                items += data.lines.map { line ->
                    StatementItem(
                        date = line.date,
                        description = line.description.ifBlank { "${line.type} ${line.reference}".trim() },
                        debit = line.debit,
                        credit = line.credit,
                        balance = line.balance
                    )
                }
                return@withContext items to true
            }
        }
        // Reached when the login check fails or fetchPartyStatement returned null.
        emptyList<StatementItem>() to false
    }

    /**
     * The party type is upper-cased before sending. Arguments are positional, so their order must
     * match the API method's parameter order.
     */
    private fun fetchPartyStatement(
        partyType: String,
        partyId: Long,
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): OnlinePartyStatementData? = try {
        val (username, contId, sysId) = session() ?: return null
        val resp = api().getOnlinePartyStatement(
            apiKey(),
            contId,
            username,
            partyType.uppercase(),
            partyId,
            ApiDates.toAscii(startDate),
            ApiDates.toAscii(endDate),
            shopId ?: 0L,
            companyId ?: 0L,
            sysId
        ).execute()
        // Unlike fetchOnline, a non-success response here returns null without logging; a success
        // response with null data also yields null.
        if (resp.isSuccessful && resp.body()?.success == true) resp.body()?.data else null
    } catch (e: Exception) {
        Log.e(TAG, "Party statement error: ${e.message}", e)
        null
    }

    /**
     * Sends the same as-of date as both the from and the to date. The result is null when there is
     * no login, the request fails or the statement body is missing. The date does not go through
     * rangeOrAllTime, so a blank value is sent as is. The generated date falls back to the as-of
     * date.
     */
    suspend fun loadOnlineBalanceSheet(asOfDate: String, shopId: Long? = null, companyId: Long? = null): BalanceSheet? =
        withContext(Dispatchers.IO) {
            if (!shouldPreferOnline()) return@withContext null
            val ymd = ApiDates.toAscii(asOfDate)
            val data = fetchFinancial("balance_sheet", ymd, ymd, shopId, companyId) ?: return@withContext null
            val st = data.statement ?: return@withContext null
            mapBalanceSheet(st, ymd, data.generatedAt ?: ymd)
        }

    /**
     * Unlike the balance sheet, the range is widened first, so blank bounds become all time. The
     * period label is "start to end", and the generated date falls back to the end date.
     */
    suspend fun loadOnlineCashFlow(
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): CashFlowStatement? = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext null
        val (ds, de) = rangeOrAllTime(startDate, endDate)
        val data = fetchFinancial("cash_flow_statement", ds, de, shopId, companyId) ?: return@withContext null
        val st = data.statement ?: return@withContext null
        mapCashFlow(st, "$ds to $de", data.generatedAt ?: de)
    }

    /**
     * Works like the balance sheet: one as-of date serves as both ends of the range, and there is
     * no widening.
     */
    suspend fun loadOnlineTrialBalance(
        asOfDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): TrialBalance? = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext null
        val ymd = ApiDates.toAscii(asOfDate)
        val data = fetchFinancial("trial_balance", ymd, ymd, shopId, companyId) ?: return@withContext null
        val st = data.statement ?: return@withContext null
        mapTrialBalance(st, ymd, data.generatedAt ?: ymd)
    }

    /**
     * Builds the income statement from the server's journal-based figures for the widened range.
     * The period label and generated-date fallback are the same as for the cash flow.
     */
    suspend fun loadOnlineIncomeFromJournals(
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): IncomeStatement? = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext null
        val (ds, de) = rangeOrAllTime(startDate, endDate)
        val data = fetchFinancial("income_statement", ds, de, shopId, companyId) ?: return@withContext null
        val st = data.statement ?: return@withContext null
        mapJournalIncome(st, "$ds to $de", data.generatedAt ?: de)
    }

    /**
     * The shared request for all four statement loaders, selected by the type string. It returns
     * null on a non-success response or on any exception, and only exceptions are logged.
     */
    private fun fetchFinancial(
        type: String,
        fromYmd: String,
        toYmd: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): OnlineFinancialStatementData? = try {
        val (username, contId, sysId) = session() ?: return null
        val resp = api().getOnlineFinancialStatement(
            apiKey = apiKey(),
            countryId = contId,
            email = username,
            statementType = type,
            dateFrom = ApiDates.toAscii(fromYmd),
            dateTo = ApiDates.toAscii(toYmd),
            shopId = shopId ?: 0L,
            companyId = companyId ?: 0L,
            versionCode = sysId
        ).execute()
        if (resp.isSuccessful && resp.body()?.success == true) resp.body()?.data else null
    } catch (e: Exception) {
        Log.e(TAG, "Financial statement error: ${e.message}", e)
        null
    }

    /**
     * Derives missing totals from the parts, treating a reported total of exactly 0.0 as absent.
     */
    private fun mapBalanceSheet(st: OnlineFinancialStatementBody, asOf: String, generatedAt: String): BalanceSheet {
        // When the server sends no current-asset lines, the general asset list is used both for
        // the current total and for the breakdown.
        val currentAssets = if (st.currentAssets.isNotEmpty()) st.currentAssets else st.assets
        // A zero current total is rebuilt by summing the chosen asset lines.
        val currentTotal = if (st.totalCurrentAssets != 0.0) st.totalCurrentAssets
            else currentAssets.sumOf { it.amount }
        val totalAssets = if (st.totalAssets != 0.0) st.totalAssets else currentTotal + st.totalFixedAssets
        // Other assets are whatever the total leaves after the current and fixed assets, floored
        // at zero. For example, 1000 - 600 - 300 gives 100, while a total of 800 would give -100
        // and is clamped to 0.
        val otherAssetsAmount = (totalAssets - currentTotal - st.totalFixedAssets).coerceAtLeast(0.0)

        // Equity lines whose upper-cased name contains RETAINED count as retained earnings, and
        // all others count as owner capital. For example, "Retained Earnings" goes to retained and
        // "Owner Capital" goes to capital.
        val retainedNames = st.equity.filter { it.name.uppercase().contains("RETAINED") }
        val retained = retainedNames.sumOf { it.amount }
        val capital = st.equity
            .filter { !it.name.uppercase().contains("RETAINED") }
            .sumOf { it.amount }

        return BalanceSheet(
            id = "online-bs-${System.currentTimeMillis()}",
            period = "As of $asOf",
            generatedDate = generatedAt,
            assets = AssetSection(
                currentAssets = currentTotal,
                fixedAssets = st.totalFixedAssets,
                otherAssets = otherAssetsAmount,
                assetBreakdown = currentAssets.map { AssetItem(it.name, it.amount, percentOf(it.amount, totalAssets)) }
            ),
            liabilities = LiabilitySection(
                currentLiabilities = st.totalLiabilities,
                longTermLiabilities = 0.0,
                otherLiabilities = 0.0,
                liabilityBreakdown = st.liabilities.map {
                    // Each line is a percentage of the liability total, and becomes 0 when that
                    // total is zero or negative.
                    LiabilityItem(it.name, it.amount, percentOf(it.amount, st.totalLiabilities))
                }
            ),
            equity = EquitySection(
                ownerEquity = capital,
                retainedEarnings = retained,
                otherEquity = 0.0,
                equityBreakdown = st.equity.map { EquityItem(it.name, it.amount, percentOf(it.amount, st.totalEquity)) }
            ),
            totalAssets = totalAssets,
            totalLiabilities = st.totalLiabilities,
            totalEquity = st.totalEquity
        )
    }

    /**
     * Each activity section becomes a single line item. Net flow and the opening and closing cash
     * are copied from the server, not recomputed from the sections.
     */
    private fun mapCashFlow(st: OnlineFinancialStatementBody, period: String, generatedAt: String): CashFlowStatement {
        // The item holds the absolute amount plus a flag for whether the amount is non-negative.
        // For example, -50 gives an item of 50 with the flag false, while the section keeps -50 as
        // its net.
        fun section(amount: Double, label: String) = CashFlowSection(
            netCashFlow = amount,
            items = listOf(CashFlowItem(label, kotlin.math.abs(amount), amount >= 0))
        )
        return CashFlowStatement(
            id = "online-cf-${System.currentTimeMillis()}",
            period = period,
            generatedDate = generatedAt,
            operatingActivities = section(
                st.operatingActivities.takeIf { it != 0.0 } ?: st.netCashFromOperatingActivities,
                "Operating activities"
            ),
            investingActivities = section(st.investingActivities, "Investing activities"),
            financingActivities = section(st.financingActivities, "Financing activities"),
            netCashFlow = st.netCashFlow,
            beginningCash = st.openingCash,
            endingCash = st.closingCash
        )
    }

    /**
     * The period is the as-of date passed in. The statement is marked balanced when debits and
     * credits differ by less than 0.01: 100.004 against 100.0 counts as balanced, and 100.02
     * against 100.0 does not.
     */
    private fun mapTrialBalance(st: OnlineFinancialStatementBody, period: String, generatedAt: String): TrialBalance =
        TrialBalance(
            id = "online-tb-${System.currentTimeMillis()}",
            period = period,
            generatedDate = generatedAt,
            accounts = st.rows.map {
                TrialBalanceAccount(it.accountCode, it.accountName, it.accountType, it.debit, it.credit)
            },
            totalDebits = st.totalDebit,
            totalCredits = st.totalCredit,
            isBalanced = kotlin.math.abs(st.totalDebit - st.totalCredit) < 0.01
        )

    /**
     * A case-insensitive substring test, so both "Cost of goods sold" and "cogs - retail" match.
     */
    private fun isCogsAccountName(name: String): Boolean {
        val upper = name.uppercase()
        return upper.contains("COST OF GOODS") || upper.contains("COGS")
    }

    /**
     * Splits the server's expense lines into cost of goods and operating expenses by account name.
     * The server's own figures are preferred wherever they are non-zero.
     */
    private fun mapJournalIncome(st: OnlineFinancialStatementBody, period: String, generatedAt: String): IncomeStatement {
        val totalRevenue = st.totalRevenue
        val totalExpense = st.totalExpense
        // Sums only the expense lines whose names match the cost-of-goods test.
        val cogsFromLines = st.expenses.filter { isCogsAccountName(it.name) }.sumOf { it.amount }
        // The server's cogs wins unless it is exactly zero. For example, with st.cogs 0 and lines
        // "Cost of Goods Sold" 300 and "Rent" 100, cogs becomes 300.
        val cogs = if (st.cogs != 0.0) st.cogs else cogsFromLines
        // When the server reports operating expenses or any expense lines, the non-cogs lines are
        // summed; in the example above that is Rent, 100. If that sum is 0, the server's
        // operatingExpenses is used instead. With neither figure present, the result is 0.
        val opExRaw = if (st.operatingExpenses != 0.0 || st.expenses.isNotEmpty()) {
            val op = st.expenses.filter { !isCogsAccountName(it.name) }.sumOf { it.amount }
            if (op != 0.0) op else st.operatingExpenses
        } else {
            0.0
        }
        // The server's grossProfit is trusted whenever it or st.cogs is non-zero. Otherwise it is
        // derived: revenue 1000 minus derived cogs 300 gives 700.
        val grossProfit = if (st.grossProfit != 0.0 || st.cogs != 0.0) st.grossProfit
            else (totalRevenue - cogs)
        val operatingIncome = st.operatingIncome
        return IncomeStatement(
            id = "online-is-${System.currentTimeMillis()}",
            period = period,
            generatedDate = generatedAt,
            revenue = RevenueSection(
                totalRevenue = totalRevenue,
                salesRevenue = totalRevenue - st.vatRevenue,
                vatRevenue = st.vatRevenue,
                otherRevenue = 0.0,
                revenueBreakdown = st.revenues.map { amt ->
                    RevenueItem(amt.name, amt.amount, if (totalRevenue > 0) (amt.amount / totalRevenue * 100) else 0.0)
                }
            ),
            expenses = ExpenseSection(
                totalExpenses = totalExpense,
                costOfGoodsSold = cogs,
                operatingExpenses = opExRaw,
                otherExpenses = 0.0,
                expenseBreakdown = st.expenses.map { amt ->
                    ExpenseItem(amt.name, amt.amount, if (totalExpense > 0) (amt.amount / totalExpense * 100) else 0.0)
                }
            ),
            netIncome = st.netIncome,
            grossProfit = grossProfit,
            operatingIncome = operatingIncome
        )
    }

    /**
     * Only the body's success flag is checked. An HTTP error usually leaves body() null, which
     * fails that check. A successful reply with no periods returns an empty list with true.
     */
    suspend fun loadOnlinePeriods(): Pair<List<PeriodEntity>, Boolean> = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext emptyList<PeriodEntity>() to false
        try {
            val (username, contId, sysId) = session() ?: return@withContext emptyList<PeriodEntity>() to false
            val resp = api().getOnlineAccountingPeriods(apiKey(), contId, username, sysId).execute()
            val body = resp.body()
            if (body?.success != true) return@withContext emptyList<PeriodEntity>() to false
            val periods = body.data?.periods.orEmpty()
            periods.map { it.toPeriodEntity() } to true
        } catch (e: Exception) {
            Log.e(TAG, "Periods error: ${e.message}", e)
            emptyList<PeriodEntity>() to false
        }
    }

    /**
     * A successful reply with no statements returns an empty list with true, while any failure
     * returns an empty list with false.
     */
    suspend fun loadOnlinePeriodStatements(periodId: Int): Pair<List<FinancialStatement>, Boolean> =
        withContext(Dispatchers.IO) {
            if (!shouldPreferOnline()) return@withContext emptyList<FinancialStatement>() to false
            try {
                val (username, contId, sysId) = session() ?: return@withContext emptyList<FinancialStatement>() to false
                val resp = api().getOnlinePeriodStatements(apiKey(), contId, username, periodId, sysId).execute()
                val body = resp.body()
                if (body?.success != true) return@withContext emptyList<FinancialStatement>() to false
                val period = body.data?.period
                val statements = body.data?.statements.orEmpty()
                // Every statement in the reply is labelled with the same period object from the
                // response.
                statements.map { it.toFinancialStatement(period) } to true
            } catch (e: Exception) {
                Log.e(TAG, "Period statements error: ${e.message}", e)
                emptyList<FinancialStatement>() to false
            }
        }

    /**
     * A field-for-field copy of a server period into the Room entity shape.
     */
    private fun OnlinePeriodItem.toPeriodEntity() = PeriodEntity(
        id = id,
        periodName = periodName,
        startDate = startDate,
        endDate = endDate,
        year = year,
        month = month,
        quarter = quarter,
        periodType = periodType,
        status = status,
        isCurrentPeriod = isCurrentPeriod,
        shopId = shopId
    )

    /**
     * Statement type names are matched case-insensitively, and any unrecognised type falls back to
     * INCOME_STATEMENT.
     */
    private fun com.bs.erp.pos.model.online.OnlinePeriodStatementItem.toFinancialStatement(
        period: com.bs.erp.pos.model.online.OnlinePeriodItem?
    ): com.bs.erp.pos.model.financial.FinancialStatement {
        val type = when (statementType.uppercase()) {
            "BALANCE_SHEET" -> StatementType.BALANCE_SHEET
            "INCOME_STATEMENT" -> StatementType.INCOME_STATEMENT
            "CASH_FLOW_STATEMENT" -> StatementType.CASH_FLOW_STATEMENT
            "TRIAL_BALANCE" -> StatementType.TRIAL_BALANCE
            else -> StatementType.INCOME_STATEMENT
        }
        // The label is the year, a dash and the month zero-padded to two digits, so month 3
        // becomes "03". Locale.US keeps the digits ASCII. When no period is present, the
        // statement's generatedDate is used.
        val periodLabel = period?.let { "${it.year}-${String.format(Locale.US, "%02d", it.month)}" }
            ?: generatedDate
        return com.bs.erp.pos.model.financial.FinancialStatement(
            id = id.toString(),
            name = statementName.takeIf { it.isNotBlank() } ?: statementType,
            type = type,
            period = periodLabel,
            generatedDate = generatedDate,
            status = status
        )
    }

    /**
     * Blank partyType and paymentType defaults are sent as they are. Shop and company are always
     * sent as 0L here, and the positional arguments must follow the API method's order.
     */
    suspend fun loadOnlinePayments(
        startDate: String,
        endDate: String,
        partyType: String = "",
        paymentType: String = ""
    ): Pair<List<PaymentEntity>, Boolean> = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext emptyList<PaymentEntity>() to false
        try {
            val (username, contId, sysId) = session() ?: return@withContext emptyList<PaymentEntity>() to false
            val (start, end) = rangeOrAllTime(startDate, endDate)
            val resp = api().getOnlinePayments(
                apiKey(), contId, username, start, end, partyType, paymentType, 0L, 0L, sysId
            ).execute()
            val body = resp.body()
            if (body?.success != true) return@withContext emptyList<PaymentEntity>() to false
            val items = body.data?.items.orEmpty()
            // Each mapped payment is marked synced = 1, as it came from the server.
            items.map { it.toPaymentEntity() } to true
        } catch (e: Exception) {
            Log.e(TAG, "Online payments error: ${e.message}", e)
            emptyList<PaymentEntity>() to false
        }
    }

    /**
     * Works like loadOnlinePayments but without type filters. Shop and company are again fixed at
     * 0L.
     */
    suspend fun loadOnlineExpenses(startDate: String, endDate: String): Pair<List<ExpenseEntity>, Boolean> =
        withContext(Dispatchers.IO) {
            if (!shouldPreferOnline()) return@withContext emptyList<ExpenseEntity>() to false
            try {
                val (username, contId, sysId) = session() ?: return@withContext emptyList<ExpenseEntity>() to false
                val (start, end) = rangeOrAllTime(startDate, endDate)
                val resp = api().getOnlineExpenses(apiKey(), contId, username, start, end, 0L, 0L, sysId).execute()
                val body = resp.body()
                if (body?.success != true) return@withContext emptyList<ExpenseEntity>() to false
                val items = body.data?.items.orEmpty()
                items.map { it.toExpenseEntity() } to true
            } catch (e: Exception) {
                Log.e(TAG, "Online expenses error: ${e.message}", e)
                emptyList<ExpenseEntity>() to false
            }
        }

    /**
     * Returns purchase history rows with true only when the body's success flag is true; a null
     * shopId or companyId is sent as 0L.
     */
    suspend fun loadOnlinePurchaseHistory(
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null
    ): Pair<List<HistoryReportItem>, Boolean> = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext emptyList<HistoryReportItem>() to false
        try {
            val (username, contId, sysId) = session() ?: return@withContext emptyList<HistoryReportItem>() to false
            val (start, end) = rangeOrAllTime(startDate, endDate)
            val resp = api().getOnlinePurchaseHistory(
                apiKey = apiKey(),
                countryId = contId,
                email = username,
                dateFrom = start,
                dateTo = end,
                shopId = shopId ?: 0L,
                companyId = companyId ?: 0L,
                versionCode = sysId
            ).execute()
            val body = resp.body()
            if (body?.success != true) return@withContext emptyList<HistoryReportItem>() to false
            val items = body.data?.items.orEmpty()
            items.map { it.toHistoryReportItem() } to true
        } catch (e: Exception) {
            Log.e(TAG, "Online purchase history error: ${e.message}", e)
            emptyList<HistoryReportItem>() to false
        }
    }

    /**
     * Orders plus two side maps keyed by order id, holding payment info and item counts.
     * fromServer is false for every failure or no-login result, and those results are always
     * empty.
     */
    data class OnlineTransactionHistoryResult(
        val orders: List<OrderMasterEntity>,
        val payments: Map<Int, InvoicePaymentInfo>,
        val itemCounts: Map<Int, Int>,
        val fromServer: Boolean
    )

    /**
     * A null salesmanId is sent as 0, and dueOnly is sent as 1 or 0.
     */
    suspend fun loadOnlineTransactionHistory(
        startDate: String,
        endDate: String,
        shopId: Long? = null,
        companyId: Long? = null,
        salesmanId: Int? = null,
        dueOnly: Boolean = false
    ): OnlineTransactionHistoryResult = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) {
            return@withContext OnlineTransactionHistoryResult(emptyList(), emptyMap(), emptyMap(), false)
        }
        try {
            val (username, contId, sysId) = session()
                ?: return@withContext OnlineTransactionHistoryResult(emptyList(), emptyMap(), emptyMap(), false)
            val (start, end) = rangeOrAllTime(startDate, endDate)
            val resp = api().getOnlineTransactionHistory(
                apiKey = apiKey(),
                countryId = contId,
                email = username,
                dateFrom = start,
                dateTo = end,
                shopId = shopId ?: 0L,
                companyId = companyId ?: 0L,
                salesmanId = salesmanId ?: 0,
                dueOnly = if (dueOnly) 1 else 0,
                versionCode = sysId
            ).execute()
            val body = resp.body()
            if (body?.success != true) {
                return@withContext OnlineTransactionHistoryResult(emptyList(), emptyMap(), emptyMap(), false)
            }
            val items = body.data?.items.orEmpty()
            val orders = items.map { it.toOrderMasterEntity() }
            // associate keeps the last entry for a repeated id. A blank payment status is shown as
            // "DUE".
            val payments = items.associate { item ->
                item.id to InvoicePaymentInfo(
                    paid = item.paidAmount,
                    due = item.dueAmount,
                    status = item.paymentStatus.ifBlank { "DUE" }
                )
            }
            // Negative item counts from the server are clamped to 0.
            val itemCounts = items.associate { it.id to it.itemCount.coerceAtLeast(0) }
            OnlineTransactionHistoryResult(orders, payments, itemCounts, true)
        } catch (e: Exception) {
            Log.e(TAG, "Online transaction history error: ${e.message}", e)
            OnlineTransactionHistoryResult(emptyList(), emptyMap(), emptyMap(), false)
        }
    }

    /**
     * Returns a plain list with no server flag, so a failed request and an order without lines
     * both come back as an empty list.
     */
    suspend fun loadOnlineOrderDetails(
        orderId: Int,
        shopId: Long? = null,
        companyId: Long? = null
    ): List<OrderDetailEntity> = withContext(Dispatchers.IO) {
        if (!shouldPreferOnline()) return@withContext emptyList()
        try {
            val (username, contId, sysId) = session() ?: return@withContext emptyList()
            val resp = api().getOnlineOrderDetails(
                apiKey = apiKey(),
                countryId = contId,
                email = username,
                orderId = orderId,
                shopId = shopId ?: 0L,
                companyId = companyId ?: 0L,
                versionCode = sysId
            ).execute()
            val body = resp.body()
            if (body?.success != true) return@withContext emptyList()
            val lines = body.data?.items.orEmpty()
            lines.map { it.toOrderDetailEntity() }
        } catch (e: Exception) {
            Log.e(TAG, "Online order details error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * A field-for-field copy of a server order line into the local detail entity.
     */
    internal fun com.bs.erp.pos.model.online.OnlineOrderLineItem.toOrderDetailEntity(): OrderDetailEntity =
        OrderDetailEntity(
            id = id,
            orderMasterId = orderMasterId,
            productId = productId,
            productCode = productCode,
            productName = productName,
            categoryName = categoryName,
            quantity = quantity,
            unitPrice = unitPrice,
            unitCostPrice = unitCostPrice,
            lineDiscountPercent = lineDiscountPercent,
            lineDiscountAmount = lineDiscountAmount,
            lineTotal = lineTotal,
            lineNetAmount = lineNetAmount,
            isVatAble = isVatAble,
            vatPercentage = vatPercentage,
            vatAmount = vatAmount,
            lineTotalWithVat = lineTotalWithVat
        )

    /**
     * A missing or non-positive timestamp is replaced by the current time. A blank clientOrderId
     * falls back to the order number. Rows are marked synced = 1 because they come from the
     * server.
     */
    private fun com.bs.erp.pos.model.online.OnlineInvoiceItem.toOrderMasterEntity(): OrderMasterEntity =
        OrderMasterEntity(
            id = id,
            orderNumber = orderNumber,
            customerId = customerId,
            customerName = customerName,
            customerPhone = customerPhone,
            subtotal = subtotal,
            lineDiscountPercent = lineDiscountPercent,
            lineDiscountAmount = lineDiscountAmount,
            lineDiscountTotal = lineDiscountTotal,
            memoDiscountPercent = memoDiscountPercent,
            memoDiscountAmount = memoDiscountAmount,
            totalDiscount = totalDiscount,
            totalAmount = totalAmount,
            netPayableAmount = netPayableAmount,
            vatPercentage = vatPercentage,
            totalVatAmount = totalVatAmount,
            totalWithVat = totalWithVat,
            orderDate = orderDate,
            timestamp = timestamp.takeIf { it > 0 } ?: System.currentTimeMillis(),
            status = status,
            shopId = shopId,
            salesmanId = salesmanId,
            salesmanName = salesmanName,
            clientOrderId = clientOrderId.ifBlank { orderNumber },
            synced = 1
        )

    /**
     * A field-for-field copy of a server purchase-history row into the report item.
     */
    private fun com.bs.erp.pos.model.online.OnlinePurchaseHistoryItem.toHistoryReportItem(): HistoryReportItem =
        HistoryReportItem(
            type = type,
            poId = poId,
            supplierName = supplierName,
            date = date,
            totalQuantity = totalQuantity,
            totalAmount = totalAmount,
            status = status
        )

    /**
     * api() is called for every request; a null dynamic API key is sent as an empty string.
     */
    internal fun api() = ApiInterface.create(0)
    internal fun apiKey() = Config.getApiKeyDynamic() ?: ""

    /**
     * A field-for-field copy of a server payment, marked synced = 1.
     */
    private fun com.bs.erp.pos.model.online.OnlinePaymentItem.toPaymentEntity() = PaymentEntity(
        id = id,
        paymentType = paymentType,
        partyType = partyType,
        partyId = partyId,
        partyName = partyName,
        partyPhone = partyPhone,
        amount = amount,
        paymentMethod = paymentMethod,
        referenceNumber = referenceNumber,
        paymentDate = paymentDate,
        status = status,
        description = description,
        shopId = shopId,
        notes = notes,
        relatedOrderId = relatedOrderId,
        relatedInvoiceId = relatedInvoiceId,
        synced = 1
    )

    /**
     * A field-for-field copy of a server expense row into the Room entity.
     */
    private fun com.bs.erp.pos.model.online.OnlineExpenseItem.toExpenseEntity() = ExpenseEntity(
        id = id,
        expenseType = expenseType,
        category = category,
        description = description,
        amount = amount,
        paymentMethod = paymentMethod,
        vendorName = vendorName,
        vendorPhone = vendorPhone,
        referenceNumber = referenceNumber,
        expenseDate = expenseDate,
        status = status,
        shopId = shopId,
        notes = notes
    )

    /**
     * Builds an income statement from a server-filled bundle. It returns null when the bundle came
     * from Room or has no profit-and-loss summary. The period comes from the summary's label, and
     * the generated date is the end date passed in.
     */
    fun incomeStatementFromBundle(
        bundle: Bundle,
        startDate: String,
        endDate: String
    ): IncomeStatement? {
        val pl = bundle.profitLossSummary ?: return null
        if (!bundle.fromServer) return null
        val period = pl.period
        val revenue = pl.totalRevenue
        val cogs = pl.totalCost
        val opEx = pl.operatingExpenses
        // Total expense here is cogs plus operating expenses, for example 300 + 100 = 400. That
        // total drives the two aggregate rows' percentages, 75 and 25.
        val totalExpense = cogs + opEx
        return IncomeStatement(
            id = "online-${System.currentTimeMillis()}",
            period = period,
            generatedDate = endDate,
            revenue = RevenueSection(
                totalRevenue = revenue,
                salesRevenue = revenue,
                vatRevenue = 0.0,
                otherRevenue = 0.0,
                revenueBreakdown = bundle.salesByCategory.map {
                    // Each category's sales become a revenue row as a percentage of total revenue,
                    // or 0 when revenue is not positive.
                    RevenueItem(it.categoryName, it.totalSales, if (revenue > 0) it.totalSales / revenue * 100 else 0.0)
                }
            ),
            expenses = ExpenseSection(
                totalExpenses = totalExpense,
                costOfGoodsSold = cogs,
                operatingExpenses = opEx,
                otherExpenses = 0.0,
                expenseBreakdown = listOf(
                    ExpenseItem("Cost of Goods Sold", cogs, if (totalExpense > 0) cogs / totalExpense * 100 else 0.0),
                    ExpenseItem("Operating Expenses", opEx, if (totalExpense > 0) opEx / totalExpense * 100 else 0.0)
                ) + bundle.expensesByCategory.map {
                    ExpenseItem(it.category, it.totalAmount, it.percentage)
                }
            ),
            netIncome = pl.netProfit,
            grossProfit = pl.grossProfit,
            operatingIncome = pl.grossProfit - pl.operatingExpenses
        )
    }

    /**
     * A percentage guarded against division by zero: 50 of 200 gives 25.0, and any non-positive
     * total gives 0.0.
     */
    private fun percentOf(amount: Double, total: Double): Double =
        if (total > 0) amount / total * 100.0 else 0.0

    /**
     * The tag used for every log call in this repository.
     */
    companion object { private const val TAG = "OnlineReportRepository" }
}
