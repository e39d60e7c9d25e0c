/*
 * Immutable per-product row of turnover figures, identified by product and category, with average
 * stock, cost of goods sold, turnover ratio and days in inventory.
 */
package com.bs.erp.pos.model.analytics

data class InventoryTurnover(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val averageStock: Int,
    val costOfGoodsSold: Double,
    val turnoverRatio: Double,
    val daysInInventory: Double
)
