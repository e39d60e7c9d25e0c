/*
 * Holds the sales, collected and due totals and collection rate for one period label.
 */
package com.bs.erp.pos.model.analytics

data class CollectionSummary(
    val totalSales: Double,
    val totalCollection: Double,
    val totalDue: Double,
    val collectionRate: Double,
    val period: String
)
