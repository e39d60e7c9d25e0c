/*
 * bind writes the checkbox and five numbers into views found under root, and values reads them
 * back. Every lookup tolerates a missing view, so a form without the section is left untouched.
 */
package com.bs.erp.access

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bs.erp.R
import com.bs.erp.pos.data.entity.ShopEntity

/**
 * Fills and reads the loyalty section (include_shop_loyalty_settings) of a shop form. A new shop
 * (null) shows the ShopEntity defaults; blank or unreadable numbers are read back as those defaults.
 */
object ShopLoyaltyUi {

    /**
     * This is built once so both directions share the ShopEntity constructor defaults for the
     * loyalty fields.
     */
    private val defaults = ShopEntity(name = "", address = null, ownerName = null, mobile = null, type = "")

    fun bind(root: View, shop: ShopEntity?) {
        // Without the checkbox the section is taken as absent, and no input is filled.
        val enabled = root.findViewById<CheckBox>(R.id.loyalty_enabled_checkbox) ?: return
        val s = shop ?: defaults
        // The entity stores the flag as an Int; only 1 counts as on.
        enabled.isChecked = s.loyaltyEnabled == 1
        // Double.toString shows whole numbers with a fraction, so 10 appears as "10.0".
        input(root, R.id.loyalty_earn_amount_input)?.setText(s.loyaltyEarnAmount.toString())
        input(root, R.id.loyalty_earn_points_input)?.setText(s.loyaltyEarnPoints.toString())
        input(root, R.id.loyalty_point_value_input)?.setText(s.loyaltyPointValue.toString())
        input(root, R.id.loyalty_redeem_small_input)?.setText(s.loyaltyRedeemSmall.toString())
        input(root, R.id.loyalty_redeem_large_input)?.setText(s.loyaltyRedeemLarge.toString())
    }

    /**
     * A missing or unchecked box reads as 0.
     */
    fun values(root: View): ShopLoyaltyValues = ShopLoyaltyValues(
        enabled = if (root.findViewById<CheckBox>(R.id.loyalty_enabled_checkbox)?.isChecked == true) 1 else 0,
        earnAmount = number(root, R.id.loyalty_earn_amount_input, defaults.loyaltyEarnAmount),
        earnPoints = number(root, R.id.loyalty_earn_points_input, defaults.loyaltyEarnPoints),
        pointValue = number(root, R.id.loyalty_point_value_input, defaults.loyaltyPointValue),
        redeemSmall = number(root, R.id.loyalty_redeem_small_input, defaults.loyaltyRedeemSmall),
        redeemLarge = number(root, R.id.loyalty_redeem_large_input, defaults.loyaltyRedeemLarge)
    )

    private fun input(root: View, id: Int): EditText? = root.findViewById(id)

    /**
     * The input is trimmed before parsing, so " 2.5 " gives 2.5, while "" or "abc" gives the
     * default.
     */
    private fun number(root: View, id: Int, default: Double): Double =
        input(root, id)?.text?.toString()?.trim()?.toDoubleOrNull() ?: default
}
