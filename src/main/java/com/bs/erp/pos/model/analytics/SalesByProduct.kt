/*
 * Immutable record of one product's sales figures, with its category name, for analytics.
 */
package com.bs.erp.pos.model.analytics

data class SalesByProduct(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val totalSales: Double,
    val quantitySold: Int,
    val averagePrice: Double,
    val profit: Double
)
