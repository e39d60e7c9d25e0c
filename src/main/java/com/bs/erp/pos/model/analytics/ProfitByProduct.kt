/*
 * Holds one product's revenue, cost, profit, margin and units sold, with its name, code and
 * category.
 */
package com.bs.erp.pos.model.analytics

data class ProfitByProduct(
    val productId: Long,
    val productName: String,
    val productCode: String,
    val categoryName: String,
    val revenue: Double,
    val cost: Double,
    val profit: Double,
    val profitMargin: Double,
    val quantitySold: Int
)
