/*
 * Immutable per-category inventory row holding total value, product count, average value and
 * percentage.
 */
package com.bs.erp.pos.model.analytics

data class InventoryValue(
    val categoryName: String,
    val totalValue: Double,
    val productCount: Int,
    val averageValue: Double,
    val percentage: Double
)
