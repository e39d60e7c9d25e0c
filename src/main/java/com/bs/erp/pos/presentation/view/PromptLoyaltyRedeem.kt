/*
 * Lets the user pick a loyalty redemption amount or none, stores it in pendingLoyaltyRedeemPoints,
 * then calls saveOrder; with no options it saves at once.
 */
package com.bs.erp.pos.presentation.view

import com.bs.erp.pos.util.LoyaltyCalculator
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal fun SalesFragment.promptLoyaltyRedeem(redeemable: List<Double>, previous: Double) {
    if (redeemable.isEmpty()) {
        pendingLoyaltyRedeemPoints = 0.0
        saveOrder()
        return
    }
    val options = redeemable
        .map { "Redeem ${LoyaltyCalculator.formatRedeemBlock(it)} points" }
        .toMutableList<CharSequence>()
        .apply { add("Don't redeem") }
    MaterialAlertDialogBuilder(requireContext())
        .setTitle("Loyalty points: ${LoyaltyCalculator.format(previous)}")
        .setItems(options.toTypedArray()) { _, which ->
            pendingLoyaltyRedeemPoints = if (which < redeemable.size) redeemable[which] else 0.0
            saveOrder()
        }
        .setNegativeButton("Cancel", null)
        .show()
}
