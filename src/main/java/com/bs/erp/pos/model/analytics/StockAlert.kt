/*
 * Pairs a product's current stock and reorder level with an alert type; daysUntilOutOfStock may be
 * null.
 */
package com.bs.erp.pos.model.analytics

data class StockAlert(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val currentStock: Int,
    val reorderLevel: Int,
    val daysUntilOutOfStock: Int?,
    val alertType: AlertType
)
