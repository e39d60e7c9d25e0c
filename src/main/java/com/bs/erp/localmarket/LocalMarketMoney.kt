package com.bs.erp.localmarket

import android.content.Context
import com.bs.erp.common.User
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Amounts on the Local Market screens: the signed-in user's currency symbol, then the amount with
 * two decimals, e.g. "৳ 1,234.50"; without a symbol just "1,234.50".
 */
object LocalMarketMoney {
    fun format(context: Context, amount: Double): String {
        val symbol = User.getInstance(context).get()?.currencySymb?.trim().orEmpty()
        val text = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).format(amount)
        return if (symbol.isEmpty()) text else "$symbol $text"
    }
}
