/*
 * Records one product's stock in, stock out and net movement for a date.
 */
package com.bs.erp.pos.model.analytics

data class StockMovement(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val stockIn: Int,
    val stockOut: Int,
    val netMovement: Int,
    val date: String
)
