/*
 * Per-product sales summary: quantity sold, total revenue and profit, with code and category.
 */
package com.bs.erp.pos.model.analytics

data class TopSellingProduct(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val quantitySold: Int,
    val totalRevenue: Double,
    val profit: Double
)
