/*
 * Per-vendor expense summary: total amount, number of expenses and average amount.
 */
package com.bs.erp.pos.model.analytics

data class TopExpenseVendor(
    val vendorName: String,
    val totalAmount: Double,
    val expenseCount: Int,
    val averageAmount: Double
)
