package com.bs.erp.pos.util

/**
 * Per-transaction loyalty breakdown.
 *
 * Invariant:
 *   balance = previousPoints − redeemedPoints + todayPoints
 */
data class LoyaltySnapshot(
    val show: Boolean = false,
    val previousPoints: Double = 0.0,
    val todayPoints: Double = 0.0,
    val eligibleAmount: Double = 0.0,
    /** Loyalty points redeemed against this bill. 0 = no redemption. */
    val redeemedPoints: Double = 0.0,
    /** Value of the redemption (points × point value). 0 when no redemption. */
    val redeemAmount: Double = 0.0
) {
    /**
     * Computed on each read, not stored: 1200 previous − 500 redeemed + 12.5 today = 712.5.
     */
    val balance: Double get() = previousPoints - redeemedPoints + todayPoints
}
