/*
 * Holds one category's total and average cost, the quantity purchased and a percentage figure.
 */
package com.bs.erp.pos.model.analytics

data class CostAnalysis(
    val categoryName: String,
    val totalCost: Double,
    val averageCost: Double,
    val quantityPurchased: Int,
    val percentage: Double
)
