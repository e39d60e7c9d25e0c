/*
 * Carries three liquidity ratio values as doubles; nothing here computes them.
 */
package com.bs.erp.pos.model.financial

data class LiquidityRatios(
    val currentRatio: Double,
    val quickRatio: Double,
    val cashRatio: Double
)
