/*
 * Maps the currency code stored in settings to a display symbol, and maps a display symbol to
 * plain ASCII text for thermal receipts. Amounts use a US-locale pattern with grouping and two
 * decimals, and the symbol is prefixed with no space. The Context overloads read the setting
 * through SettingsManager on each call. The String overload formats with a symbol the caller
 * already holds.
 */
package com.bs.erp.pos.utils

import android.content.Context

import com.bs.erp.common.SettingsManager

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Currency utilities for multi-currency support.
 *
 * Maps ISO 4217 currency codes to display symbols; use
 * [getThermalPrintableSymbol] for receipt text.
 */
object CurrencyUtils {

    /**
     * US symbols fix comma grouping and a dot decimal whatever the device locale, e.g. 1234.5
     * becomes 1,234.50.
     */
    private val moneySymbols = DecimalFormatSymbols(Locale.US)

    /**
     * DecimalFormat is not thread-safe, so a new one per call avoids sharing it, while the symbols
     * object is only read.
     */
    private fun moneyFormatter(): DecimalFormat =
        DecimalFormat("#,##0.00", moneySymbols)

    /**
     * Get currency symbol for currently selected currency
     * @param context Android context to read settings
     * @return Currency symbol (e.g., "$", "€", "£", "₹", "¥"), or the stored code if unknown
     */
    fun getCurrencySymbol(context: Context): String {
        val currency = SettingsManager.getCurrency(context)
        // Uppercased so a stored code such as eur still matches, while unknown codes fall to else
        // and return the stored text unchanged.
        val code = currency.uppercase(Locale.US)
        return when (code) {
            "USD", "MXN" -> "$"
            "EUR" -> "\u20ac"
            "GBP" -> "\u00a3"
            "JPY" -> "\u00a5"
            "INR" -> "\u20b9"
            "AED" -> "\u062f.\u0625"
            "SAR" -> "\ufdfc"
            "BDT" -> "\u09f3"
            "HKD" -> "HK$"
            "SGD" -> "S$"
            "NZD" -> "NZ$"
            "AUD" -> "A$"
            "CAD" -> "C$"
            "BRL" -> "R$"
            "MYR" -> "RM"
            "KRW" -> "\u20a9"
            "CNY" -> "\u00a5"
            "RUB" -> "\u20bd"
            "TRY" -> "\u20ba"
            "CHF" -> "CHF"
            "SEK", "NOK", "DKK" -> "kr"
            "ZAR" -> "R"
            "IDR" -> "Rp"
            "PHP" -> "\u20b1"
            "THB" -> "\u0e3f"
            "VND" -> "\u20ab"
            "ILS" -> "\u20aa"
            "CZK" -> "K\u010d"
            "HUF" -> "Ft"
            "PLN" -> "z\u0142"
            else -> currency
        }
    }

    /**
     * Symbol safe for ESC/POS thermal receipts: non-ASCII symbols are replaced by ASCII text.
     */
    fun getThermalPrintableSymbol(displaySymbol: String): String {
        // Trimmed before matching so padded symbols still hit the table, and blank input gives an
        // empty string.
        val trimmed = displaySymbol.trim()
        if (trimmed.isEmpty()) return ""

        // JPY and CNY share the yen sign, so both print as Y.
        return when (trimmed) {
            "\u20ac" -> "EUR"      // €
            "\u00a3" -> "GBP"      // £
            "\u20b9" -> "Rs"       // ₹ (INR)
            "\u00a5" -> "Y"        // ¥
            "\u20bd" -> "RUB"
            "\u20ba" -> "TRY"
            "\u20a9" -> "KRW"
            "\u20ab" -> "VND"
            "\u20aa" -> "ILS"
            "\u20b1" -> "PHP"
            "\u0e3f" -> "THB"
            "\u09f3" -> "Tk"       // BDT
            "\u062f.\u0625" -> "AED"
            "\ufdfc" -> "SAR"
            "K\u010d" -> "CZK"
            "z\u0142" -> "PLN"
            else -> {
                // Symbols already in printable ASCII pass through, e.g. HK$ or kr. Otherwise
                // non-ASCII characters are stripped, and if nothing printable remains the text Tk
                // is returned.
                if (trimmed.all { it in '\u0020'..'\u007e' }) trimmed
                else trimmed.filter { it in '\u0020'..'\u007e' }.ifBlank { "Tk" }
            }
        }
    }

    /**
     * Chains both lookups, e.g. a stored INR becomes the rupee sign and then Rs.
     */
    fun getThermalPrintableSymbol(context: Context): String =
        getThermalPrintableSymbol(getCurrencySymbol(context))

    fun formatCurrency(amount: Double, context: Context): String {
        val symbol = getCurrencySymbol(context)
        // Uses the display symbol, which may be non-ASCII. A negative amount puts the minus after
        // the symbol, e.g. $-5.00.
        return "$symbol${moneyFormatter().format(amount)}"
    }

    fun formatCurrency(amount: Double, symbol: String): String =
        "$symbol${moneyFormatter().format(amount)}"

    /**
     * Returns the raw stored setting, not uppercased.
     */
    fun getCurrencyCode(context: Context): String =
        SettingsManager.getCurrency(context)

    /**
     * Same result as formatCurrency(amount, context), with the arguments in the other order.
     */
    fun formatCurrency(context: Context, amount: Double): String =
        formatCurrency(amount, context)
}
