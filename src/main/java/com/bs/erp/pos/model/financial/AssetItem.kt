/*
 * Immutable value pairing one asset category with its amount and percentage.
 */
package com.bs.erp.pos.model.financial

data class AssetItem(
    val category: String,
    val amount: Double,
    val percentage: Double
)
