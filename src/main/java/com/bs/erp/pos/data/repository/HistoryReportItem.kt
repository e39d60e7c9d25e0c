/*
 * Flat history-report row pairing a poId with its supplier, date, totals and status.
 */
package com.bs.erp.pos.data.repository

data class HistoryReportItem(
    val type: String,
    val poId: Long,
    val supplierName: String,
    val date: String,
    val totalQuantity: Int,
    val totalAmount: Double,
    val status: String
)
