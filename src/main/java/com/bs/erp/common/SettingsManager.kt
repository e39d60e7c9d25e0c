/*
 * Reads the currency, profit margin and VAT settings from the private "auth" shared-preferences
 * file, opening it through the supplied Context on each call. Missing keys fall back to "USD" and
 * 0. Nothing here writes these values.
 */
package com.bs.erp.common

import android.content.Context

object SettingsManager {
    private const val PREFS_NAME = "auth"

    private const val KEY_CURRENCY = "currency"
    private const val KEY_PROFIT_MARGIN = "profitMargin"
    private const val KEY_VAT = "vatPercentage"

    fun getCurrency(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The elvis also covers a stored null, so callers always receive a non-null code.
        return prefs.getString(KEY_CURRENCY, "USD") ?: "USD"
    }

    fun getProfitMargin(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(KEY_PROFIT_MARGIN, 0)
    }

    fun getVat(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(KEY_VAT, 0)
    }

}
