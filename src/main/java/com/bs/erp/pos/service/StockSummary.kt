/*
 * Immutable snapshot of a shop's inventory totals, low-stock count and percentage margin.
 */
package com.bs.erp.pos.service

data class StockSummary(
    val totalCost: Double,
    val totalValue: Double,
    val lowStockCount: Int,
    val totalProductCount: Int,
    val profitMargin: Double
)
