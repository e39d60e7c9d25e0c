package com.bs.erp.access

/** Loyalty settings read from the shop form, in the units of the matching ShopEntity fields. */
data class ShopLoyaltyValues(
    val enabled: Int,
    val earnAmount: Double,
    val earnPoints: Double,
    val pointValue: Double,
    val redeemSmall: Double,
    val redeemLarge: Double
)
