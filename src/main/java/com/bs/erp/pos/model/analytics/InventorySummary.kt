package com.bs.erp.pos.model.analytics

// Inventory Analytics
data class InventorySummary(
    val totalProducts: Int,
    val totalValue: Double,
    val lowStockItems: Int,
    val outOfStockItems: Int,
    val averageStockValue: Double
)
