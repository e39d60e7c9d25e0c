/*
 * Value object carrying asset, inventory and receivables turnover ratios as plain doubles.
 */
package com.bs.erp.pos.model.financial

data class EfficiencyRatios(
    val assetTurnover: Double,
    val inventoryTurnover: Double,
    val receivablesTurnover: Double
)
