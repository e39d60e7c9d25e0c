/*
 * Formats and parses yyyy-MM-dd strings in the US locale, and turns non-ASCII decimal digits into
 * ASCII before parsing. Formatting and parsing go through one lock, while ymd builds its strings
 * straight from numeric fields.
 */
package com.bs.erp.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ApiDates {

    private val ymdLock = Any()

    /**
     * Each access builds a new formatter, so every call below works on its own instance.
     */
    private val ymdFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun today(): String = synchronized(ymdLock) { ymdFormat.format(Date()) }

    fun format(date: Date): String = synchronized(ymdLock) { ymdFormat.format(date) }

    fun format(millis: Long): String = format(Date(millis))

    fun ymd(year: Int, month1Based: Int, day: Int): String =
        String.format(Locale.US, "%04d-%02d-%02d", year, month1Based, day)

    /**
     * Calendar.MONTH counts from zero, so the +1 turns January's 0 into 1, printed as 01.
     */
    fun ymd(calendar: Calendar): String =
        ymd(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

    fun toAscii(value: String?): String {
        if (value.isNullOrBlank()) return value.orEmpty()
        val sb = StringBuilder(value.length)
        for (ch in value) {
            // Maps the Bengali, Devanagari and Arabic-Indic digit blocks onto ASCII digits: 0x09E7
            // - 0x09E6 + 48 gives 49, the character 1.
            val mapped = when (ch.code) {
                in 0x09E6..0x09EF -> ch.code - 0x09E6 + '0'.code
                in 0x0966..0x096F -> ch.code - 0x0966 + '0'.code
                in 0x0660..0x0669 -> ch.code - 0x0660 + '0'.code
                else -> ch.code
            }
            sb.append(mapped.toChar())
        }
        return sb.toString()
    }

    fun parseYmd(value: String?): Date? {
        val ascii = toAscii(value)
        // Null, empty or blank input gives null, and so does any parse failure through the catch
        // below.
        if (ascii.isBlank()) return null
        return try {
            synchronized(ymdLock) { ymdFormat.parse(ascii) }
        } catch (_: Exception) {
            null
        }
    }
}
