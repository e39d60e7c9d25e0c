/*
 * Holds three leverage ratio values as plain doubles, without validation.
 */
package com.bs.erp.pos.model.financial

data class LeverageRatios(
    val debtToEquity: Double,
    val debtToAssets: Double,
    val equityMultiplier: Double
)
