/*
 * Snapshot of one product's stock within its category, with reorder level, stock value and a
 * status.
 */
package com.bs.erp.pos.model.analytics

data class StockLevel(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val currentStock: Int,
    val reorderLevel: Int,
    val stockValue: Double,
    val status: StockStatus
)
