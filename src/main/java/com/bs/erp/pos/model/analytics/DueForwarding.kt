package com.bs.erp.pos.model.analytics

/**
 * Due Forwarding data class
 */
data class DueForwarding(
    val periodId: Int,
    val periodName: String,
    val totalDueForwarded: Double,
    val customerCount: Int,
    val forwardingDate: String
)
