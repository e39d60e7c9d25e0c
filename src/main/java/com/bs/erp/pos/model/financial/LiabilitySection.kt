/*
 * Groups three liability totals with a LiabilityItem list; the two aren't cross-checked.
 */
package com.bs.erp.pos.model.financial

data class LiabilitySection(
    val currentLiabilities: Double,
    val longTermLiabilities: Double,
    val otherLiabilities: Double,
    val liabilityBreakdown: List<LiabilityItem>
)
