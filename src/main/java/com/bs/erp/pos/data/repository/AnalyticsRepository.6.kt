package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.ExpenseDao
import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.model.analytics.ExpenseByCategory
import com.bs.erp.pos.model.analytics.ExpenseByType
import com.bs.erp.pos.model.analytics.ExpenseSummary
import com.bs.erp.pos.model.analytics.PaymentByPartyType
import com.bs.erp.pos.model.analytics.PaymentByType
import com.bs.erp.pos.model.analytics.PaymentSummary
import com.bs.erp.pos.model.analytics.SalesPerformance
import com.bs.erp.pos.model.analytics.SalesSummary
import com.bs.erp.pos.model.analytics.TransactionTrend
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

// Analytics queries that build trends, sales performance, expense and payment summaries,
// and breakdowns by type, category or party type over a date range.
@Singleton
class AnalyticsRepository @Inject constructor(
    private val transactionDao: TransactionDao,
    private val expenseDao: ExpenseDao,
    private val paymentDao: PaymentDao
) {
    suspend fun getTransactionTrend(startDate: String, endDate: String, shopIds: List<Int>): List<TransactionTrend> {
        // Returns one entry per distinct date value, in ascending order of that value.
        val transactions = transactionDao.getTransactionsByDateRange(startDate, endDate)
        val filteredTransactions = if (shopIds.isNotEmpty()) {
            // TransactionEntity has no shopId, so no shop filtering is applied
            transactions
        } else {
            transactions
        }

        // Grouping is by the exact date value, so each trend entry covers the transactions that
        // share one date.
        val groupedByDate = filteredTransactions.groupBy { it.date }
        return groupedByDate.map { (date, transactionList) ->
            val totalTransactions = transactionList.size
            // Every group holds at least one transaction, so the zero check below is only a guard.
            val totalRevenue = transactionList.sumOf { it.totalAmount }
            TransactionTrend(
                date = date,
                totalTransactions = totalTransactions,
                totalRevenue = totalRevenue,
                averageTransactionValue = if (totalTransactions > 0) totalRevenue / totalTransactions else 0.0
            )
        }.sortedBy { it.date }
    }

    suspend fun getSalesPerformance(startDate: String, endDate: String): SalesPerformance {
        val currentSummary = getSalesSummary(startDate, endDate)
        
        // Calculate previous period for comparison
        val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        // parse throws ParseException on text it cannot read, so a malformed date fails the whole
        // call.
        val startDateObj = dateFormat.parse(startDate)!!
        val endDateObj = dateFormat.parse(endDate)!!
        // This is the gap between the two parsed midnights. From the 10th to the 16th it is six
        // days.
        val periodLength = endDateObj.time - startDateObj.time
        
        // The previous range ends just before the current start. With the 10th to the 16th, it
        // runs from the 4th to the 9th.
        val previousStartDate = Date(startDateObj.time - periodLength)
        // One millisecond before the start-day midnight formats as the day before.
        val previousEndDate = Date(startDateObj.time - 1) // One day before current start
        
        val previousStartDateStr = dateFormat.format(previousStartDate)
        val previousEndDateStr = dateFormat.format(previousEndDate)
        
        val previousSummary = getSalesSummary(previousStartDateStr, previousEndDateStr)
        
        val revenueChange = currentSummary.totalSales - previousSummary.totalSales
        // With a previous total of 1200 and a current total of 1500, the change is 300 and the
        // percent is 25.0. It stays 0.0 when the previous total is zero or negative.
        val revenueChangePercent = if (previousSummary.totalSales > 0) {
            (revenueChange / previousSummary.totalSales) * 100
        } else 0.0

        return SalesPerformance(
            period = "$startDate to $endDate",
            totalRevenue = currentSummary.totalSales,
            previousPeriodRevenue = previousSummary.totalSales,
            revenueChangePercent = revenueChangePercent,
            revenueChange = revenueChange
        )
    }

    // Expense Analytics
    suspend fun getExpenseSummary(startDate: String, endDate: String): ExpenseSummary {
        val expenses = expenseDao.getExpensesByDateRange(startDate, endDate)
        val totalExpenses = expenses.size
        val totalAmount = expenses.sumOf { it.amount }

        // totalExpenses receives the summed amount, and totalTransactions receives the number of
        // rows.
        return ExpenseSummary(
            totalExpenses = totalAmount,
            totalTransactions = totalExpenses,
            averageExpenseValue = if (totalExpenses > 0) totalAmount / totalExpenses else 0.0,
            period = "$startDate to $endDate"
        )
    }

    suspend fun getExpensesByType(startDate: String, endDate: String): List<ExpenseByType> {
        val expensesByType = expenseDao.getExpensesByTypeAndDateRange(startDate, endDate)
        // Each row's percentage is its share of this sum. For example, 250 out of 1000 gives 25.0.
        // Every row gets 0.0 when the sum is not positive.
        val totalExpenses = expensesByType.sumOf { it.total }

        return expensesByType.map { expense ->
            ExpenseByType(
                expenseType = expense.expenseType,
                totalAmount = expense.total,
                0,
                percentage = if (totalExpenses > 0) (expense.total / totalExpenses) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    suspend fun getExpensesByCategory(startDate: String, endDate: String): List<ExpenseByCategory> {
        val expensesByCategory = expenseDao.getExpensesByCategoryAndDateRange(startDate, endDate)
        val totalExpenses = expensesByCategory.sumOf { it.total }

        return expensesByCategory.map { expense ->
            ExpenseByCategory(
                category = expense.category,
                amount = expense.total,
                0,
                percentage = if (totalExpenses > 0) (expense.total / totalExpenses) * 100 else 0.0
            )
        }.sortedByDescending { it.amount }
    }

    // Payment Analytics
    suspend fun getPaymentSummary(startDate: String, endDate: String): PaymentSummary {
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
        val totalPayments = payments.size
        val totalAmount = payments.sumOf { it.amount }

        // totalPayments receives the summed amount, and totalTransactions receives the number of
        // payments.
        return PaymentSummary(
            totalPayments = totalAmount,
            totalTransactions = totalPayments,
            averagePaymentValue = if (totalPayments > 0) totalAmount / totalPayments else 0.0,
            period = "$startDate to $endDate"
        )
    }

    suspend fun getPaymentsByType(startDate: String, endDate: String): List<PaymentByType> {
        val paymentsByType = paymentDao.getPaymentsByTypeAndDateRange(startDate, endDate)
        // Percentages below are shares of this sum and are 0.0 when the sum is not positive.
        val totalPayments = paymentsByType.sumOf { it.total }

        return paymentsByType.map { payment ->
            PaymentByType(
                paymentType = payment.paymentType,
                totalAmount = payment.total,
                0,
                percentage = if (totalPayments > 0) (payment.total / totalPayments) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

    suspend fun getPaymentsByPartyType(startDate: String, endDate: String): List<PaymentByPartyType> {
        val paymentsByPartyType = paymentDao.getPaymentsByPartyTypeAndDateRange(startDate, endDate)
        val totalPayments = paymentsByPartyType.sumOf { it.total }

        return paymentsByPartyType.map { payment ->
            PaymentByPartyType(
                partyType = payment.partyType,
                totalAmount = payment.total,
                0,
                percentage = if (totalPayments > 0) (payment.total / totalPayments) * 100 else 0.0
            )
        }.sortedByDescending { it.totalAmount }
    }

}
