/*
 * Builds income statements, balance sheets, cash-flow statements, trial balances and ratio sets by
 * summing rows read through the DAOs of AppDatabase. Each report is a new object stamped with a
 * random UUID and the current time, and nothing is cached between calls. generateBalanceSheet
 * calls generateIncomeStatement over its own cumulative range to get net income.
 * calculateFinancialRatios only does arithmetic on one statement of each kind, so those statements
 * must be built first.
 */
package com.bs.erp.pos.data.repository

import com.bs.erp.common.db.AppDatabase
import com.bs.erp.pos.data.entity.ExpenseEntity
import com.bs.erp.pos.data.entity.OrderDetailEntity
import com.bs.erp.pos.model.financial.AssetItem
import com.bs.erp.pos.model.financial.AssetSection
import com.bs.erp.pos.model.financial.BalanceSheet
import com.bs.erp.pos.model.financial.CashFlowItem
import com.bs.erp.pos.model.financial.CashFlowSection
import com.bs.erp.pos.model.financial.CashFlowStatement
import com.bs.erp.pos.model.financial.EfficiencyRatios
import com.bs.erp.pos.model.financial.EquityItem
import com.bs.erp.pos.model.financial.EquitySection
import com.bs.erp.pos.model.financial.ExpenseItem
import com.bs.erp.pos.model.financial.ExpenseSection
import com.bs.erp.pos.model.financial.FinancialRatios
import com.bs.erp.pos.model.financial.IncomeStatement
import com.bs.erp.pos.model.financial.LeverageRatios
import com.bs.erp.pos.model.financial.LiabilityItem
import com.bs.erp.pos.model.financial.LiabilitySection
import com.bs.erp.pos.model.financial.LiquidityRatios
import com.bs.erp.pos.model.financial.ProfitabilityRatios
import com.bs.erp.pos.model.financial.RevenueItem
import com.bs.erp.pos.model.financial.RevenueSection
import com.bs.erp.pos.model.financial.TrialBalance
import com.bs.erp.pos.model.financial.TrialBalanceAccount
import com.bs.erp.pos.util.LineCogs
import kotlinx.coroutines.flow.first
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

class FinancialStatementRepository(private val database: AppDatabase) {
    private val orderMasterDao = database.orderMasterDao()
    private val orderDetailDao = database.orderDetailDao()
    private val productDao = database.productDao()
    private val expenseDao = database.expenseDao()
    private val paymentDao = database.paymentDao()
    private val purchaseOrderDao = database.purchaseOrderDao()
    private val accountDao = database.accountDao()
    private val journalEntryDao = database.journalEntryDao()
    private val journalEntryLineDao = database.journalEntryLineDao()

    /**
     * Net revenue is order payable amounts less VAT. COGS sums LineCogs.lineCost for each order
     * line with its product, and operating expenses sum the expense rows. For example, payable
     * 1150 with VAT 150, COGS 600 and expenses 100 give net revenue 1000, gross profit 400, and
     * operating and net income of 300.
     */
    suspend fun generateIncomeStatement(startDate: String, endDate: String): IncomeStatement {
        // Get all orders in date range
        val allOrders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        
        // Get all order details in date range
        val orderDetails = orderDetailDao.getOrderDetailsByDateRange(startDate, endDate)
        
        // Get all expenses in date range
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        
        // Get all products for Cost of Goods Sold calculation
        val products = productDao.getAllProducts().first()
        // Products are keyed by id for the per-line lookup, which converts productId to Long. A
        // line with no matching product gets null, which both LineCogs.lineCost and the category
        // grouping below receive.
        val productMap = products.associateBy { it.id }

        // Net revenue: payable amount less VAT
        val grossSales = allOrders.sumOf { it.netPayableAmount }
        val vatAmount = allOrders.sumOf { it.totalVatAmount }
        val netSales = grossSales - vatAmount
        // Returns and other expenses are fixed at zero, so net revenue equals net sales and net
        // income equals operating profit.
        val returns = 0.0

        val netRevenue = netSales + returns

        // Calculate Cost of Goods Sold from order details
        val cogs = orderDetails.sumOf { detail ->
            LineCogs.lineCost(detail, productMap[detail.productId.toLong()])
        }

        // Calculate Operating Expenses
        val operatingExpenses = expenses
            .sumOf { it.amount }

        // Other expenses/income
        val otherExpenses = 0.0
        
        // Calculate Net Income
        val grossProfit = netRevenue - cogs
        val operatingProfit = grossProfit - operatingExpenses
        val netIncome = operatingProfit - otherExpenses
        
        // Build revenue items breakdown (by category)
        val revenueByCategoryMap = mutableMapOf<String, MutableList<OrderDetailEntity>>()
        // Lines are grouped by their product's category name. Lines whose product is missing or
        // has a null category fall under "Unknown".
        orderDetails.forEach { detail ->
            val product = productMap[detail.productId.toLong()]
            val categoryName = product?.categoryName ?: "Unknown"
            revenueByCategoryMap.getOrPut(categoryName) { mutableListOf() }.add(detail)
        }
        
        val revenueItems = revenueByCategoryMap.map { (category, details) ->
            val amount = details.sumOf { it.lineNetAmount }
            // Each category's share divides summed lineNetAmount by netRevenue, which comes from
            // order-level totals rather than line sums, so the shares need not add up to 100. A
            // non-positive netRevenue gives 0.0. Example: 250 of line amounts against net revenue
            // 1000 shows 25.
            val percentage = if (netRevenue > 0) (amount / netRevenue * 100) else 0.0
            RevenueItem(
                category = category,
                amount = amount,
                percentage = percentage
            )
        }.sortedByDescending { it.amount }
        
        // Build expense items breakdown
        val expensesByTypeMap = mutableMapOf<String, MutableList<ExpenseEntity>>()
        expenses.forEach { expense ->
            val type = expense.expenseType
            expensesByTypeMap.getOrPut(type) { mutableListOf() }.add(expense)
        }

        val expenseItems = expensesByTypeMap.map { (type, typeExpenses) ->
            val amount = typeExpenses.sumOf { it.amount }
            // The base includes COGS, so each type's share is of all costs. With COGS 600 and
            // expenses 100, a type totalling 60 shows 60 / 700, about 8.57.
            val totalCosts = cogs + operatingExpenses + otherExpenses
            val percentage = if (totalCosts > 0) (amount / totalCosts) * 100 else 0.0
            ExpenseItem(
                category = type,
                amount = amount,
                percentage = percentage
            )
        }.sortedByDescending { it.amount }
        
        return IncomeStatement(
            id = UUID.randomUUID().toString(),
            period = "$startDate to $endDate",
            generatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            revenue = RevenueSection(
                totalRevenue = netRevenue,
                salesRevenue = netSales,
                vatRevenue = vatAmount,
                otherRevenue = 0.0,
                revenueBreakdown = revenueItems
            ),
            expenses = ExpenseSection(
                totalExpenses = cogs + operatingExpenses + otherExpenses,
                costOfGoodsSold = cogs,
                operatingExpenses = operatingExpenses,
                otherExpenses = otherExpenses,
                expenseBreakdown = expenseItems
            ),
            netIncome = netIncome,
            grossProfit = grossProfit,
            operatingIncome = operatingProfit
        )
    }

    /**
     * Every query runs from "2000-01-01" through asOfDate, so the figures are cumulative, while
     * inventory comes from product rows without any date filter. Net income comes from a full
     * generateIncomeStatement run over the same range, which repeats its queries.
     */
    suspend fun generateBalanceSheet(asOfDate: String): BalanceSheet {
        // Calculate cash from payments and expenses
        val payments = paymentDao.getPaymentsByDateRange("2000-01-01", asOfDate)
        // A payment counts as a customer receipt when either its paymentType or its partyType
        // matches, compared without case. The supplier filter below works the same way. The two
        // filters are independent, so a payment matching both is counted in both sums.
        val paymentsTotal = payments
            .filter { it.paymentType.equals("CUSTOMER_PAYMENT", ignoreCase = true) || it.partyType.equals("CUSTOMER", ignoreCase = true) }
            .sumOf { it.amount }

        val purchasePayments = payments
            .filter { it.paymentType.equals("SUPPLIER_PAYMENT", ignoreCase = true) || it.partyType.equals("SUPPLIER", ignoreCase = true) }
            .sumOf { it.amount }

        val expenses = expenseDao.getExpensesByDateRange("2000-01-01", asOfDate).sumOf { it.amount }
        
        val cashReceipts = paymentsTotal
        val outgoingExpenses = expenses
        // Cash is derived rather than read from an account, and it can go negative: 4200 received,
        // 3000 paid to suppliers and 1500 in expenses give -300.
        val cash = cashReceipts - purchasePayments - outgoingExpenses

        val total = orderMasterDao.getOrdersByDateRange("2000-01-01", asOfDate)
            .sumOf { it.netPayableAmount }

        // Receivables are order totals not yet covered by customer payments, floored at zero.
        // Orders of 5000 with payments of 4200 give 800, and payments of 5200 give 0.
        val accountsReceivable = (total - paymentsTotal).coerceAtLeast(0.0)

        // Calculate inventory value
        val inventoryList = productDao.getAllProductsSync()
        // Negative stock counts as zero. Each unit is valued at LineCogs.effectiveUnitCost,
        // computed from the product's cost, price, base cost and item factor.
        val inventoryValue = inventoryList.sumOf { product ->
            val qty = product.stockQuantity.coerceAtLeast(0)
            qty * LineCogs.effectiveUnitCost(
                costPrice = product.costPrice,
                price = product.price,
                costingPrice = product.costPrice,
                shopCostingPrice = product.baseCostPrice,
                itemFactor = product.itemFactor
            )
        }

        // Only purchase orders whose status, uppercased with Locale.US, is RECEIVED or COMPLETED
        // count toward payables.
        val purchaseTotal = purchaseOrderDao.getPurchaseOrdersByDateRange("2000-01-01", asOfDate)
            .filter {
                val status = it.status.uppercase(Locale.US)
                status == "RECEIVED" || status == "COMPLETED"
            }
            .sumOf { purchaseOrder ->
                when {
                    // Each order contributes the first positive value among mrrTotalAmount and
                    // coastingTotalAmount. Otherwise it falls back to pOTotalAmount as stored,
                    // even when that is zero or negative.
                    purchaseOrder.mrrTotalAmount > 0 -> purchaseOrder.mrrTotalAmount
                    purchaseOrder.coastingTotalAmount > 0 -> purchaseOrder.coastingTotalAmount
                    else -> purchaseOrder.pOTotalAmount
                }
            }

        val accountsPayable = (purchaseTotal - purchasePayments).coerceAtLeast(0.0)

        /** Net income from the income statement (COGS from order lines). */
        val periodNetIncome = generateIncomeStatement("2000-01-01", asOfDate).netIncome

        // Equity is assets less payables less net income, and the liabilities-and-equity total
        // adds net income back, so it equals assets less payables. With assets 10000, payables
        // 2000 and net income 3000, owner's capital is 5000 and that total is 8000.
        val totalAssets = cash + accountsReceivable + inventoryValue
        /** Assets less liabilities less period net income. */
        val totalEquity = totalAssets - accountsPayable - periodNetIncome
        /** Equity plus period net income. */
        val totalLiabilitiesAndEquity = totalEquity + periodNetIncome

        val assets = mutableListOf<AssetItem>()
        // Rows with an absolute value of 0.00001 or less are left out of the breakdown but still
        // count in the totals. Asset shares are taken against totalAssets.
        if (kotlin.math.abs(cash) > 0.00001) {
            assets.add(AssetItem("Cash on Hand", cash, balanceSheetPct(cash, totalAssets)))
        }
        if (kotlin.math.abs(accountsReceivable) > 0.00001) {
            assets.add(AssetItem("Accounts Receivable", accountsReceivable, balanceSheetPct(accountsReceivable, totalAssets)))
        }
        if (kotlin.math.abs(inventoryValue) > 0.00001) {
            assets.add(AssetItem("Inventory", inventoryValue, balanceSheetPct(inventoryValue, totalAssets)))
        }

        val liabilities = mutableListOf<LiabilityItem>()
        if (kotlin.math.abs(accountsPayable) > 0.00001) {
            // Accounts Payable is the only liability row, so its share is a fixed 100.
            liabilities.add(LiabilityItem("Accounts Payable", accountsPayable, 100.0))
        }

        val equityItems = mutableListOf<EquityItem>()
        if (kotlin.math.abs(totalEquity) > 0.00001) {
            equityItems.add(
                EquityItem(
                    category = "Owner's Capital",
                    amount = totalEquity,
                    percentage = balanceSheetPct(totalEquity, totalLiabilitiesAndEquity)
                )
            )
        }
        // Retained Earnings is always added, even when zero, while Owner's Capital appears only
        // when non-zero. Both shares use the liabilities-and-equity total as base.
        equityItems.add(
            EquityItem(
                category = "Retained Earnings",
                amount = periodNetIncome,
                percentage = balanceSheetPct(periodNetIncome, totalLiabilitiesAndEquity)
            )
        )

        // All assets go into otherAssets and payables into otherLiabilities, with the current,
        // fixed and long-term figures left at 0.0. The totalEquity field receives the
        // liabilities-and-equity total (8000 in the example above), while ownerEquity holds 5000.
        return BalanceSheet(
            id = UUID.randomUUID().toString(),
            period = "As of $asOfDate",
            generatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            assets = AssetSection(
                otherAssets = totalAssets,
                currentAssets = 0.0,
                fixedAssets = 0.0,
                assetBreakdown = assets
            ),
            liabilities = LiabilitySection(
                otherLiabilities = accountsPayable,
                currentLiabilities = 0.0,
                longTermLiabilities = 0.0,
                liabilityBreakdown = liabilities
            ),
            equity = EquitySection(
                ownerEquity = totalEquity,
                retainedEarnings = periodNetIncome,
                otherEquity = 0.0,
                equityBreakdown = equityItems
            ),
            totalAssets = totalAssets,
            totalLiabilities = accountsPayable,
            totalEquity = totalLiabilitiesAndEquity
        )
    }

    /**
     * A base within 0.00001 of zero gives 0.0. A negative base is still divided, unlike the > 0
     * guards elsewhere, so it flips the sign of the share.
     */
    private fun balanceSheetPct(value: Double, base: Double): Double =
        if (kotlin.math.abs(base) > 0.00001) (value / base) * 100 else 0.0
    
    /**
     * Operating cash is order totalAmount, not the netPayableAmount used by the income statement,
     * less expense amounts. Investing and financing are empty and zero, and beginning cash is 0.0,
     * so ending cash equals the period's net change.
     */
    suspend fun generateCashFlowStatement(startDate: String, endDate: String): CashFlowStatement {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
        
        // Operating Activities
        val cashFromSales = orders.sumOf { it.totalAmount }
        val cashForExpenses = expenses.sumOf { it.amount }
        val netOperatingCashFlow = cashFromSales - cashForExpenses
        
        val operatingItems = listOf(
            CashFlowItem("Sales Revenue", cashFromSales, true),
            CashFlowItem("Operating Expenses", cashForExpenses, false)
        )
        
        // Investing Activities
        val netInvestingCashFlow = 0.0
        val investingItems = listOf<CashFlowItem>()
        
        // Financing Activities
        val netFinancingCashFlow = 0.0
        val financingItems = listOf<CashFlowItem>()
        
        val netCashChange = netOperatingCashFlow + netInvestingCashFlow + netFinancingCashFlow
        
        return CashFlowStatement(
            id = UUID.randomUUID().toString(),
            period = "$startDate to $endDate",
            generatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            operatingActivities = CashFlowSection(netOperatingCashFlow, operatingItems),
            investingActivities = CashFlowSection(netInvestingCashFlow, investingItems),
            financingActivities = CashFlowSection(netFinancingCashFlow, financingItems),
            netCashFlow = netCashChange,
            beginningCash = 0.0,
            endingCash = netCashChange
        )
    }
    
    /**
     * Balances come from each account's stored currentBalance, so asOfDate only appears in the
     * period label.
     */
    suspend fun generateTrialBalance(asOfDate: String): TrialBalance {
        val allAccounts = accountDao.getAllAccounts()
        if (allAccounts.isEmpty()) {
            return TrialBalance(
                id = UUID.randomUUID().toString(),
                period = "As of $asOfDate",
                generatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
                accounts = emptyList<TrialBalanceAccount>(),
                totalDebits = 0.0,
                totalCredits = 0.0,
                isBalanced = true // Empty trial balance is considered balanced
            )
        }

        // Liability, equity and revenue balances are read on the credit side, other accounts on the
        // debit side; a negative balance goes to the other side.
        val accounts = allAccounts.map { account ->
            val balance = if (account.accountType in listOf("LIABILITY", "EQUITY", "REVENUE")) -account.currentBalance else account.currentBalance
            // Example: a LIABILITY account at 500 is negated to -500 and shows as a 500 credit. An
            // ASSET account at -20 shows as a 20 credit. A zero balance lands on the debit side as
            // 0.0. Type names are matched exactly, including case.
            TrialBalanceAccount(
                accountCode = account.accountCode,
                accountName = account.accountName,
                accountType = account.accountType,
                debitBalance = if (balance >= 0.0) balance else 0.0,
                creditBalance = if (balance < 0.0) abs(balance) else 0.0
            )
        }
        val totalDebits = accounts.sumOf { it.debitBalance }
        val totalCredits = accounts.sumOf { it.creditBalance }
        // Totals within 0.01 of each other count as balanced, which absorbs rounding from summing
        // Double values.
        val isBalanced = abs(totalDebits - totalCredits) < 0.01
        
        return TrialBalance(
            id = UUID.randomUUID().toString(),
            period = "As of $asOfDate",
            generatedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            accounts = accounts.sortedBy { it.accountCode },
            totalDebits = totalDebits,
            totalCredits = totalCredits,
            isBalanced = isBalanced
        )
    }
    
    /**
     * Reads no data and only combines the two statements passed in. Each computed ratio falls back
     * to 0.0 when its denominator is not positive, and inventory and receivables turnover are
     * fixed at 0.0. Margins and returns are scaled by 100, while turnover and leverage ratios are
     * plain quotients: net income 300 on revenue 1000 is a 30 margin, and revenue 1000 over assets
     * 10000 is a turnover of 0.1. A sheet from generateBalanceSheet has currentLiabilities 0.0, so
     * every liquidity ratio comes out 0.0.
     */
    suspend fun calculateFinancialRatios(
        incomeStatement: IncomeStatement,
        balanceSheet: BalanceSheet
    ): FinancialRatios {
        // Profitability Ratios
        val profitabilityRatios = ProfitabilityRatios(
            grossProfitMargin = if (incomeStatement.revenue.totalRevenue > 0) 
                (incomeStatement.grossProfit / incomeStatement.revenue.totalRevenue * 100) else 0.0,
            netProfitMargin = if (incomeStatement.revenue.totalRevenue > 0) 
                (incomeStatement.netIncome / incomeStatement.revenue.totalRevenue * 100) else 0.0,
            returnOnAssets = if (balanceSheet.totalAssets > 0) 
                (incomeStatement.netIncome / balanceSheet.totalAssets * 100) else 0.0,
            returnOnEquity = if (balanceSheet.totalEquity > 0) 
                (incomeStatement.netIncome / balanceSheet.totalEquity * 100) else 0.0
        )
        
        // Liquidity Ratios (simplified)
        val liquidityRatios = LiquidityRatios(
            currentRatio = if (balanceSheet.liabilities.currentLiabilities > 0) 
                balanceSheet.assets.currentAssets / balanceSheet.liabilities.currentLiabilities else 0.0,
            quickRatio = if (balanceSheet.liabilities.currentLiabilities > 0) 
                (balanceSheet.assets.currentAssets - (balanceSheet.assets.assetBreakdown.find { it.category == "INVENTORY" }?.amount ?: 0.0)) / balanceSheet.liabilities.currentLiabilities else 0.0,
            cashRatio = if (balanceSheet.liabilities.currentLiabilities > 0) 
                (balanceSheet.assets.assetBreakdown.find { it.category == "CASH" }?.amount ?: 0.0) / balanceSheet.liabilities.currentLiabilities else 0.0
        )
        
        // Efficiency Ratios (only asset turnover is computed)
        val efficiencyRatios = EfficiencyRatios(
            assetTurnover = if (balanceSheet.totalAssets > 0) 
                incomeStatement.revenue.totalRevenue / balanceSheet.totalAssets else 0.0,
            inventoryTurnover = 0.0,
            receivablesTurnover = 0.0
        )
        
        // Leverage Ratios
        val leverageRatios = LeverageRatios(
            debtToEquity = if (balanceSheet.totalEquity > 0) 
                balanceSheet.totalLiabilities / balanceSheet.totalEquity else 0.0,
            debtToAssets = if (balanceSheet.totalAssets > 0) 
                balanceSheet.totalLiabilities / balanceSheet.totalAssets else 0.0,
            equityMultiplier = if (balanceSheet.totalEquity > 0) 
                balanceSheet.totalAssets / balanceSheet.totalEquity else 0.0
        )
        
        // The period label is taken from the income statement, not from the balance sheet.
        return FinancialRatios(
            period = incomeStatement.period,
            profitability = profitabilityRatios,
            liquidity = liquidityRatios,
            efficiency = efficiencyRatios,
            leverage = leverageRatios
        )
    }
}
