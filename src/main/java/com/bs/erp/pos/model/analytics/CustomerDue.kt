/*
 * Holds one customer's sales, collections, outstanding due and days overdue; the phone and last
 * payment date may be null.
 */
package com.bs.erp.pos.model.analytics

data class CustomerDue(
    val customerId: Long,
    val customerName: String,
    val customerPhone: String?,
    val totalSales: Double,
    val totalCollection: Double,
    val outstandingDue: Double,
    val lastPaymentDate: String?,
    val daysOverdue: Int
)
