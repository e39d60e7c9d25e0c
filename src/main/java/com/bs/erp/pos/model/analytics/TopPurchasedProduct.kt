/*
 * Per-product purchase summary with quantity bought, total cost, average cost and category.
 */
package com.bs.erp.pos.model.analytics

data class TopPurchasedProduct(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val quantityPurchased: Int,
    val totalCost: Double,
    val averageCost: Double
)
