/*
 * Immutable value holder keyed by an integer hour, with transaction count, total and average.
 */
package com.bs.erp.pos.model.analytics

data class PeakHours(
    val hour: Int,
    val transactionCount: Int,
    val totalAmount: Double,
    val averageAmount: Double
)
