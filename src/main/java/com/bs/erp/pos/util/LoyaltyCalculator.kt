package com.bs.erp.pos.util

import com.bs.erp.pos.data.entity.ShopEntity
import com.bs.erp.pos.model.CartItem
import com.bs.erp.pos.model.SalesMemo
import kotlin.math.abs

/**
 * Loyalty point math + per-transaction snapshot.
 */
object LoyaltyCalculator {

    /** Default point blocks for a redemption. Overridden by
     *  [ShopEntity.loyaltyRedeemSmall] / [ShopEntity.loyaltyRedeemLarge] when positive. */
    const val DEFAULT_REDEEM_SMALL = 500.0
    const val DEFAULT_REDEEM_LARGE = 1000.0

    /** The small and large redeem blocks in effect for this shop. Non-positive
     *  settings fall back to the defaults. A small and large block that collapse to the
     *  same amount yield a single point block. */
    fun redeemBlocks(shop: ShopEntity?): List<Double> {
        // A null shop or a zero/negative setting falls back to 500.
        val small = (shop?.loyaltyRedeemSmall ?: DEFAULT_REDEEM_SMALL)
            .takeIf { it > 0 } ?: DEFAULT_REDEEM_SMALL
        val large = (shop?.loyaltyRedeemLarge ?: DEFAULT_REDEEM_LARGE)
            .takeIf { it > 0 } ?: DEFAULT_REDEEM_LARGE
        // Doubles are compared within 0.0001: small 500 and large 500 give only [500].
        return if (abs(large - small) < 0.0001) listOf(small) else listOf(small, large)
    }

    /** Sum of line totals for items whose product is loyalty-eligible. */
    fun eligibleAmount(items: List<CartItem>): Double =
        items.filter { it.product.loyaltyEligible == 1 }
            .sumOf { it.calculateTotal() }

    /** Points earned for a single transaction with [eligible] sales, rounded to 4dp. */
    fun pointsEarned(eligible: Double, earnAmount: Double, earnPoints: Double): Double {
        // Any non-positive input gives 0, which also keeps a zero earnAmount from being used as a
        // divisor.
        if (earnAmount <= 0 || earnPoints <= 0 || eligible <= 0) return 0.0
        // Example: 1250 eligible at 1 point per 100 gives 12.5 points. Scaling by 10 000 before
        // rounding keeps 4 decimals.
        return kotlin.math.round(eligible / earnAmount * earnPoints * 10_000.0) / 10_000.0
    }

    /** Value of one loyalty point. Non-positive/blank → 1.0 so the
     *  redeem discount equals the point count until a shop sets a real conversion. */
    fun pointValue(shop: ShopEntity?): Double {
        val v = shop?.loyaltyPointValue ?: 1.0
        return if (v > 0.0) v else 1.0
    }

    /**
     * Pure clamp/whitelist for a desired redemption. Returns the points to actually apply:
     * 0 unless [requested] is one of the configured redeem blocks (small / large),
     * the customer can afford it ([previousPoints]), and its value fits the bill
     * remaining [billRemaining] (so loyalty can't push a sale below 0).
     */
    fun normalizeRedeemPoints(
        requested: Double,
        previousPoints: Double,
        billRemaining: Double,
        shop: ShopEntity?
    ): Double {
        val value = pointValue(shop)
        // Only an exact block (within 0.0001) is honoured; any other amount gives 0 rather than
        // being clamped down to a block.
        val allowed = redeemBlocks(shop).firstOrNull { abs(it - requested) < 0.0001 }
            ?: return 0.0
        // The 0.0001 slack lets a balance such as 499.99995 still afford a 500 block.
        if (previousPoints + 0.0001 < allowed) return 0.0
        // Checks money value, not point count: at 0.5 per point, a 500-point block needs 250 left
        // on the bill.
        if (billRemaining + 0.0001 < value * allowed) return 0.0
        return allowed
    }

    /**
     * Build the per-transaction snapshot we freeze onto the memo.
     *
     * Returns `show = false` when:
     *  - no customer is attached to the sale, or
     *  - loyalty is disabled at the shop level and there is no previous balance,
     *    no earned points, and no redemption to show.
     *
     * @param redeemPoints raw UI intent (caller may leave at 0 to skip redemption).
     * @param billRemaining cap on redeemed value so a block can't push the sale
     *   below zero (defaults to unbounded).
     */
    fun snapshot(
        shop: ShopEntity?,
        hasCustomer: Boolean,
        previousPoints: Double,
        items: List<CartItem>,
        redeemPoints: Double = 0.0,
        billRemaining: Double = Double.MAX_VALUE
    ): LoyaltySnapshot {
        // Earning needs both the shop switch and a customer; redemption below checks only for a
        // customer.
        val enabled = shop?.loyaltyEnabled == 1 && hasCustomer
        val eligible = if (enabled) eligibleAmount(items) else 0.0
        val today = if (enabled && shop != null)
            pointsEarned(eligible, shop.loyaltyEarnAmount, shop.loyaltyEarnPoints)
        else 0.0
        // Without a customer, previous balance and redemption are both zeroed, so show is false.
        val previous = if (hasCustomer) previousPoints else 0.0
        val redeemed = if (!hasCustomer) 0.0
            else normalizeRedeemPoints(redeemPoints, previous, billRemaining, shop)
        // Value of the redemption (points × point value), 2dp like a money amount.
        val redeemAmount = kotlin.math.round(pointValue(shop) * redeemed * 100.0) / 100.0
        val show = hasCustomer && (enabled || previous > 0 || today > 0 || redeemed > 0)
        return LoyaltySnapshot(show, previous, today, eligible, redeemed, redeemAmount)
    }

    /** Two-decimal display. */
    fun format(points: Double): String = String.format("%.2f", points)

    /**
     * Compact display for a redemption block: a whole value shows without decimals
     * (`500`, not `500.00`), a fractional one keeps its 2dp (`2.50`).
     */
    fun formatRedeemBlock(points: Double): String {
        // The tolerance absorbs float noise: 499.99999 prints as "500", 2.5 as "2.50".
        val whole = abs(points - kotlin.math.round(points)) < 0.0001
        return if (whole) kotlin.math.round(points).toLong().toString() else format(points)
    }

    /**
     * Returns a multi-line text block ready to drop into the bill slip when the
     * snapshot should be shown, or an empty string otherwise.
     *
     * Adds "Redeemed points" between Previous and Today only when a redemption
     * was applied — keeps the slip compact when there isn't one.
     */
    fun textBlock(snapshot: LoyaltySnapshot): String {
        if (!snapshot.show) return ""
        // Starts with a newline and is appended to the Previous line, so it lands between Previous
        // and Today.
        val redeemed = if (snapshot.redeemedPoints > 0)
            "\nRedeemed points: -${format(snapshot.redeemedPoints)}"
        else ""
        // trimIndent drops the blank first and last lines; content lines start at column 0, so
        // nothing else is stripped.
        return """
Previous points: ${format(snapshot.previousPoints)}$redeemed
Today points: ${format(snapshot.todayPoints)}
Points balance: ${format(snapshot.balance)}
        """.trimIndent()
    }

    /** Convenience overload for memo-level printing. */
    fun textBlock(memo: SalesMemo): String = textBlock(
        LoyaltySnapshot(
            show           = memo.showLoyalty,
            previousPoints = memo.previousPoints,
            todayPoints    = memo.todayPoints,
            redeemedPoints = memo.redeemedPoints
        )
    )
}
