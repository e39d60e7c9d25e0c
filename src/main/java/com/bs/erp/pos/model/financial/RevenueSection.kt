package com.bs.erp.pos.model.financial

// Income Statement Models
data class RevenueSection(
    val totalRevenue: Double,
    val salesRevenue: Double,
    val vatRevenue: Double,
    val otherRevenue: Double,
    val revenueBreakdown: List<RevenueItem>
)
