package com.bs.erp.pos.data.repository

import com.bs.erp.pos.data.dao.OrderMasterDao
import com.bs.erp.pos.data.dao.PaymentDao
import com.bs.erp.pos.data.dao.TransactionDao
import com.bs.erp.pos.model.analytics.CollectionSummary
import com.bs.erp.pos.model.analytics.CustomerDue
import com.bs.erp.pos.model.analytics.DueForwarding
import com.bs.erp.pos.model.analytics.TransactionByType
import com.bs.erp.pos.model.analytics.TransactionType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnalyticsRepository(
    private val orderMasterDao: OrderMasterDao,
    private val transactionDao: TransactionDao,
    private val paymentDao: PaymentDao
) {
    suspend fun getTransactionByType(
        startDate: String,
        endDate: String
    ): List<TransactionByType> = getTransactionByType(startDate, endDate, emptyList())

    suspend fun getTransactionByType(
        startDate: String,
        endDate: String,
        shopIds: List<Int>
    ): List<TransactionByType> {
        val transactions = if (shopIds.isEmpty()) {
            transactionDao.getTransactionsByDateRange(startDate, endDate)
        } else {
            // Shop filter is not applied; date range only
            transactionDao.getTransactionsByDateRange(startDate, endDate)
        }
        
        // Create a simple transaction by type
        val totalTransactions = transactions.size
        // The average is computed only when there is at least one transaction, and is 0.0
        // otherwise.
        val totalValue = transactions.sumOf { it.totalAmount }
        
        // Every transaction is reported under one SALE entry.
        return listOf(
            TransactionByType(
                type = TransactionType.SALE,
                count = totalTransactions,
                totalValue = totalValue,
                averageValue = if (totalTransactions > 0) totalValue / totalTransactions else 0.0,
                percentage = 100.0 // Since we're only tracking sales
            )
        )
    }

    // ===== COLLECTION & DUE ANALYTICS =====
    
    /**
     * Get collection summary for a date range
     */
    suspend fun getCollectionSummary(startDate: String, endDate: String): CollectionSummary {
        val salesSummary = getSalesSummary(startDate, endDate)
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
        
        // Filter customer payments (collections)
        val customerPayments = payments.filter { 
            // Only payments that are both CUSTOMER_PAYMENT and from a CUSTOMER party count as
            // collections. Customer dues use the same rule.
            it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER"
        }
        
        val totalCollected = customerPayments.sumOf { it.amount }
        // Due is taken against net sales, while the rate divides by total sales. With total sales
        // 1000 and 250 collected, the rate is 25.0.
        val totalDue = salesSummary.netSales - totalCollected
        // Zero sales give a rate of 0.0 instead of dividing by zero.
        val collectionRate = if (salesSummary.totalSales > 0) {
            (totalCollected / salesSummary.totalSales) * 100
        } else 0.0
        
        return CollectionSummary(
            totalSales = salesSummary.totalSales,
            totalCollected = totalCollected,
            totalDue = totalDue,
            collectionRate = collectionRate,
            period = "$startDate to $endDate"
        )
    }
    
    /**
     * Get detailed customer dues with aging
     */
    suspend fun getCustomerDues(startDate: String, endDate: String): List<CustomerDue> {
        val orders = orderMasterDao.getOrdersByDateRange(startDate, endDate)
            .filter { it.customerId != null }
        val payments = paymentDao.getPaymentsByDateRange(startDate, endDate)
            .filter { it.paymentType == "CUSTOMER_PAYMENT" && it.partyType == "CUSTOMER" }
        
        // The non-null assertion holds because orders without a customer ID were filtered out just
        // above.
        val customerDues = orders.groupBy { it.customerId!! }
            .map { (customerId, customerOrders) ->
                val totalBilled = customerOrders.sumOf { it.netPayableAmount }
                // Customer IDs are widened to Long to match payment party IDs, so customer 7
                // matches partyId 7L.
                val totalPaid = payments.filter { it.partyId == customerId.toLong() }
                    .sumOf { it.amount }
                // This can go negative when payments exceed billing, for example billed 500 and
                // paid 650 gives -150. Such customers are dropped by the positive-due filter
                // below.
                val outstandingDue = totalBilled - totalPaid
                
                // The latest date is picked by string order, which matches date order for
                // yyyy-MM-dd values such as 2024-03-09 before 2024-11-02.
                val lastPaymentDate = payments.filter { it.partyId == customerId.toLong() }
                    .maxByOrNull { it.paymentDate }?.paymentDate
                
                // Age counts days since the customer's last payment, or since their latest order
                // when they have paid nothing. Whole days are truncated, so 36 hours gives 1.
                val daysOverdue = if (lastPaymentDate != null) {
                    // A null parse result yields 0 days rather than a failure.
                    val lastDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(lastPaymentDate)
                    val currentDate = Date()
                    if (lastDate == null) 0 else {
                        val diffInMillis = currentDate.time - lastDate.time
                        (diffInMillis / (1000 * 60 * 60 * 24)).toInt()
                    }
                } else {
                    // If no payment, use order date
                    val latestOrder = customerOrders.maxByOrNull { it.orderDate }
                    val orderDate = latestOrder?.orderDate
                    val daysSinceOrder = if (orderDate != null) {
                        val orderDateObj = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(orderDate)
                        val currentDate = Date()
                        if (orderDateObj == null) 0 else {
                            val diffInMillis = currentDate.time - orderDateObj.time
                            (diffInMillis / (1000 * 60 * 60 * 24)).toInt()
                        }
                    } else 0
                    daysSinceOrder
                }
                
                // Name and phone come from the first order in the group. A missing name becomes
                // "Unknown".
                CustomerDue(
                    customerId = customerId,
                    customerName = customerOrders.first().customerName ?: "Unknown",
                    customerPhone = customerOrders.first().customerPhone,
                    totalBilled = totalBilled,
                    totalPaid = totalPaid,
                    outstandingDue = outstandingDue,
                    lastPaymentDate = lastPaymentDate,
                    daysOverdue = daysOverdue
                )
            }
            .filter { it.outstandingDue > 0 } // Only customers with due
            .sortedByDescending { it.outstandingDue }
        
        return customerDues
    }
    
    /**
     * Get due forwarding summary for a period
     */
    suspend fun getDueForwardingSummary(periodId: Int): DueForwarding {
        val customerDues = getCustomerDues("", "")
        val totalDueAmount = customerDues.sumOf { it.outstandingDue }
        val customerCount = customerDues.size
        
        // The forwarding date is today's date, formatted as yyyy-MM-dd.
        return DueForwarding(
            fromPeriodId = periodId,
            fromPeriodName = "Period $periodId",
            totalDueAmount = totalDueAmount,
            customerCount = customerCount,
            forwardingDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        )
    }

}
