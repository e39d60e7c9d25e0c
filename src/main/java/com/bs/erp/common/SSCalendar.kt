/*
 * Formats the current clock into fixed string patterns and converts, compares and does arithmetic
 * on date strings, almost all read as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" in the default time
 * zone with an English locale. Parsing goes through getDateFromSting and getDateTimeFromSting,
 * which print the stack trace on a ParseException and return null. The difference and calendar
 * helpers call them, then work either in epoch milliseconds or through Calendar fields. Formatters
 * are created per call, so the object holds no state.
 */
package com.bs.erp.common

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

object SSCalendar {
    /**
     * Current local time as yyyy-MM-dd HH:mm:ss with a 24-hour HH; getCurrentTimeStamp1 and
     * getYMDHMS return the same string.
     */
    @JvmStatic
    fun getCurrentTimeStamp(): String {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(Date())
        return currentDateAndTime
    }
    fun getCurrentTimeStamp1(): String {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(Date())
        return currentDateAndTime
    }
    /**
     * Same timestamp cut to the minute, without seconds.
     */
    fun getCurrentTimeMin(): String {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(Date())
        return currentDateAndTime
    }

    /**
     * Underscore-separated variant of the full timestamp, keeping colons between the time fields.
     */
    fun getCurrentTimeStampFileName(): String {
        val sdf1 = SimpleDateFormat("yyyy_MM_dd_HH:mm:ss", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(Date())
        return currentDateAndTime
    }

    @JvmStatic
    fun getCurrentTime(): String {
        val sdf1 = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
        val currentTime = sdf1.format(Date())
        return currentTime
    }

    /**
     * Parses both texts as times of day on the same base day and moves each forward one day. It
     * returns true only when the second is strictly later, so "09:00:00" against "10:30:00" gives
     * true. Equal times give false, and so does a text that throws ParseException.
     */
    @JvmStatic
    fun timeAfter(time1Text: String?, time2Text: String?): Boolean {
        val date1: Date
        val calendar1: Calendar
        try {
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            date1 = sdf.parse(time1Text)
            calendar1 = Calendar.getInstance()
            calendar1.time = date1
            calendar1.add(Calendar.DATE, 1)
            val sdf2 = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            val date2 = sdf2.parse(time2Text)
            val calendar2 = Calendar.getInstance()
            calendar2.time = date2
            calendar2.add(Calendar.DATE, 1)
            val date3 = calendar2.time
            return date3.after(calendar1.time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * getCurrentDate, getYMD and getCurrentDate2 all give today's date in the same yyyy-MM-dd
     * form.
     */
    @JvmStatic
    fun getCurrentDate(): String {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentTime = sdf1.format(Date())
        return currentTime
    }

    /**
     * Rewrites a yyyy-MM-dd string as dd/MM/yyyy, swapping day and year. On a ParseException the
     * result stays the empty string it started as.
     */
    fun convertYMDtoDMY(date: String?): String {
        val sourceDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val targetDate = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        var result = ""
        try {
            result = targetDate.format(sourceDate.parse(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Compares calendar days only, because the yyyy-MM-dd parser stops after the day and ignores
     * any trailing text. Every compared pair is logged through Utils.log. A ParseException leads
     * to false.
     */
    fun isSameDate(t1: String, t2: String): Boolean {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        var date1: Date? = null
        var date2: Date? = null;
        try {
            date1 = sdf1.parse(t1)
            date2 = sdf1.parse(t2)

            if (date1 != null) {
                Utils.log("COM: " + t1 + ":" + t2 + ": " + date1.compareTo(date2))
                if (date1.compareTo(date2) == 0) {
                    return true
                }
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }


        return false
    }

    @JvmStatic
    fun getYMD(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDateAndTime = sdf.format(Date())
        return currentDateAndTime
    }


    /**
     * Digits only: eight characters, year then month then day, zero-padded so they sort in date
     * order.
     */
    fun getYMDNoHypen(): String {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val currentDateAndTime = sdf.format(Date())
        return currentDateAndTime
    }

    @JvmStatic
    fun getYMDHMS(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val currentDateAndTime = sdf.format(Date())
        return currentDateAndTime
    }

    /**
     * Fourteen zero-padded digits from year down to second, so the strings sort in time order.
     */
    @JvmStatic
    fun getYMDHMSNoHypen(): String {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        val currentDateAndTime = sdf.format(Date())
        return currentDateAndTime
    }

    fun getCurrentDate2(): String {
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentTime = sdf1.format(Date())
        return currentTime
    }


    /**
     * Parses the input as yyyy-MM-dd, then reuses the same formatter with applyPattern so the
     * output follows the caller's pattern. For example, "MMM yyyy" yields the English short month
     * name and the year.
     */
    fun formatDate(date: String?, dateFormat: String?): String {
        val sourceDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        var tempDate: Date? = null
        try {
            tempDate = sourceDate.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        sourceDate.applyPattern(dateFormat)
        return sourceDate.format(tempDate)
    }

    /**
     * Returns dateTime1 minus dateTime2 in seconds, signed. The Long division truncates toward
     * zero. Both values must parse as full timestamps, or the !! on the null result throws.
     */
    @JvmStatic
    fun secTimeDifference(dateTime1: String?, dateTime2: String?): Int {
        val date1: Date? = getDateTimeFromSting(dateTime1)
        val date2: Date? = getDateTimeFromSting(dateTime2)
        val diff = date1!!.time - date2!!.time
        //used diff / 1000 to get in secs, you can do it for ms, hours etc.
        val sec = diff / 1000
        return sec.toInt()
    }

    /**
     * Returns the local midnight of a yyyy-MM-dd string, or null after printing the trace. Several
     * helpers below parse their dates through this.
     */
    fun getDateFromSting(date: String?): Date? {
        val format = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.ENGLISH
        )
        var dateTime: Date? = null
        try {
            dateTime = format.parse(date)
            return dateTime
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateTime
    }

    /**
     * Tests whether now lies between the bounds. The after check compares the full current instant
     * with the start's midnight, so the start day counts once any time has passed since midnight.
     * The before check first truncates now to its day by formatting and reparsing, so the whole
     * end day is included. The equality branch catches the exact midnight instant of the start.
     */
    fun dateInRange(startDate: String?, endDate: String?): Boolean {
        var before: Boolean
        var after: Boolean
        var start: Date? = null
        var end: Date? = null

        val format = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.ENGLISH
        )
        val current: Date = Date()

        try {
            start = format.parse(startDate)
            end = format.parse(endDate)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (start != null && end != null) {
            after = current.after(start)
            before = !format.parse(format.format(current)).after(end)
            if (before && after) {
                return true
            } else if (current == start) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * Full-timestamp counterpart of getDateFromSting, used by the second, minute and day
     * differences; it returns null on a ParseException.
     */
    fun getDateTimeFromSting(dateTime: String?): Date? {
        val format = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
        var date: Date? = null
        try {
            date = format.parse(dateTime)
            return date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * Renders a yyyy-MM-dd string as an ordinal day, the full month name and the year, with a
     * leading space taken from the pattern; day 22 prints as " 22nd".
     */
    @JvmStatic
    fun getFormattedDate(date: String?): String {
        val format = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.ENGLISH
        )
        var newDate: Date? = null
        try {
            newDate = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal = Calendar.getInstance()
        cal.time = newDate
        val suffix = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH))
        // The suffix sits inside single quotes so SimpleDateFormat copies it literally, instead of
        // reading letters such as t, h or d as pattern fields.
        val postFormater = SimpleDateFormat(" d'$suffix' MMMM yyyy", Locale.ENGLISH)
        val newDateStr = postFormater.format(cal.time)
        return newDateStr
    }


    /**
     * Ordinal rendering for a full timestamp with a 12-hour clock. KK counts hours 0-11, so half
     * past noon prints as 00:30 PM.
     */
    @JvmStatic
    fun getMsgDate(date: String?): String {
        val format = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
        var newDate: Date? = null
        try {
            newDate = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val cal = Calendar.getInstance()
        cal.time = newDate
        val suffix = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH))
        val postFormater = SimpleDateFormat("d'$suffix' MMMM yyyy KK:mm a", Locale.ENGLISH)
        val newDateStr = postFormater.format(cal.time)
        return newDateStr
    }

    /**
     * Both arguments must parse as yyyy-MM-dd, or the !! throws.
     */
    @JvmStatic
    fun dayDifference(date1: String?, date2: String?): Int {
        val sdate1: Date? = getDateFromSting(date1)
        val sdate2: Date? = getDateFromSting(date2)
        val diff = sdate1!!.time - sdate2!!.time
        // 86,400,000 ms per day. Both dates are local midnights, so the gap is rounded to whole
        // days to absorb a daylight-saving hour, and the result is positive when date1 is later.
        val day = Math.round(diff.toDouble() / (24 * 60 * 60 * 1000))
        return day.toInt()
    }

    /**
     * Unsigned gap in whole minutes. The millisecond difference is truncated by Long division
     * before abs, so 90 seconds in either direction gives 1.
     */
    @JvmStatic
    fun minTimeDifference(dateTime1: String?, dateTime2: String?): Int {
        val date1: Date? = getDateTimeFromSting(dateTime1)
        val date2: Date? = getDateTimeFromSting(dateTime2)
        val diff = date1!!.time - date2!!.time
        val min = diff / (60 * 1000)
        return abs(min.toInt())
    }

    /**
     * Signed whole days between two timestamps, truncated toward zero with no rounding. A gap of
     * 47 hours gives 1, and -47 hours gives -1.
     */
    fun dayTimeDifference(dateTime1: String?, dateTime2: String?): Int {
        val date1: Date? = getDateTimeFromSting(dateTime1)
        val date2: Date? = getDateTimeFromSting(dateTime2)
        val diff = date1!!.time - date2!!.time
        val day = diff / (24 * 60 * 60 * 1000)
        return day.toInt()
    }

    /**
     * Month number 1-12 after stepping back dayMinus days. Calendar.MONTH is zero-based, hence the
     * +1, and a negative dayMinus steps forward. Day 3 with dayMinus 5 lands in the previous
     * month.
     */
    @JvmStatic
    fun month(date1: String?, dayMinus: Int): Int {
        val previousDate = getDateFromSting(date1)
        val c = GregorianCalendar()
        c.time = previousDate
        c.add(Calendar.DAY_OF_MONTH, -dayMinus)
        return c.get(Calendar.MONTH) + 1
    }

    /**
     * Year of a yyyy-MM-dd string as read by GregorianCalendar.
     */
    @JvmStatic
    fun year(date1: String?): Int {
        val previousDate = getDateFromSting(date1)
        val c = GregorianCalendar()
        c.time = previousDate
        return c.get(Calendar.YEAR)
    }

    @JvmStatic
    fun dayName(): String {
        val date: Date = Date()
        val formatter = SimpleDateFormat("EEEE", Locale.ENGLISH)
        return formatter.format(date)
    }

    /**
     * Full English weekday name, such as "Monday", for a yyyy-MM-dd string.
     */
    @JvmStatic
    fun dayName(date1: String?): String {
        val previousDate = getDateFromSting(date1)
        val formatter = SimpleDateFormat("EEEE", Locale.ENGLISH)
        return formatter.format(previousDate)
    }

    @JvmStatic
    fun year(): String {
        val sdf1 = SimpleDateFormat("yyyy", Locale.ENGLISH)
        val currentTime = sdf1.format(Date())
        return currentTime
    }

    /**
     * Takes a 1-based month and returns its last day as yyyy-MM-dd; month 2 of a leap year gives
     * day 29. The calendar is set to day 1 first, because keeping today's day 31 in a 30-day month
     * would roll into the next month before getActualMaximum is read.
     */
    fun getLastDate(year: Int, month: Int): String {
        val cal = Calendar.getInstance()
        cal.set(year, month - 1, 1)
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE))
        val result = cal.time
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(result)
        return currentDateAndTime
    }

    /**
     * Calendar.add carries across month and year boundaries, so subtracting 5 days from day 3
     * gives a late day of the previous month.
     */
    @JvmStatic
    fun dateByMinusDayMonth(date1: String?, dayMinus: Int): String {
        val previousDate = getDateFromSting(date1)
        val calendar = Calendar.getInstance()
        calendar.time = previousDate
        calendar.add(Calendar.DAY_OF_MONTH, -dayMinus)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(calendar.time)
        return currentDateAndTime
    }

    /**
     * After stepping back dayMinus days, moves to the last day of whichever month that lands in.
     * Day 10 with dayMinus 15 yields the end of the previous month.
     */
    @JvmStatic
    fun lastDateByMinusDay(date1: String?, dayMinus: Int): String {
        val previousDate = getDateFromSting(date1)
        val calendar = Calendar.getInstance()
        calendar.time = previousDate
        calendar.add(Calendar.DAY_OF_MONTH, -dayMinus)
        calendar[Calendar.DATE] = calendar.getActualMaximum(Calendar.DATE)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val currentDateAndTime = sdf1.format(calendar.time)
        return currentDateAndTime
    }

    /**
     * One-based month of a yyyy-MM-dd string.
     */
    @JvmStatic
    fun month(date1: String?): Int {
        val previousDate = getDateFromSting(date1)
        val c = Calendar.getInstance()
        c.time = previousDate
        return c.get(Calendar.MONTH) + 1
    }

    @JvmStatic
    fun dayOfMonth(date1: String?): Int {
        val previousDate = getDateFromSting(date1)
        val c = Calendar.getInstance()
        c.time = previousDate
        return c.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Ordinal day, month name and a 12-hour hh clock (01-12) with AM/PM, without the year.
     */
    @JvmStatic
    fun getDateTime(date: String?): String {
        val format = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
        var newDate: Date? = null
        try {
            newDate = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal = Calendar.getInstance()
        cal.time = newDate
        val suffix = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH))
        val postFormater = SimpleDateFormat("d'$suffix' MMMM hh:mm a", Locale.ENGLISH)
        val newDateStr = postFormater.format(cal.time)
        return newDateStr
    }

    /**
     * Keeps only the time of a full timestamp, as hh:mm with AM/PM.
     */
    @JvmStatic
    fun getDate(date: String?): String {
        val format = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        )
        var newDate: Date? = null
        try {
            newDate = format.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal = Calendar.getInstance()
        cal.time = newDate
        val postFormater = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

        var newDateStr = postFormater.format(cal.time)
        return newDateStr
    }

    /**
     * The month goes straight into Calendar.MONTH, so it is zero-based here (0 is January), unlike
     * getLastDate. Fields that are not set keep the current instant's values.
     */
    @JvmStatic
    fun getDate(
        year: Int,
        month: Int,
        day: Int
    ): String {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, day)
        val sdf1 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf1.format(cal.time)
    }

    /**
     * Calendar.DAY_OF_WEEK for now, where 1 is Sunday and 7 is Saturday.
     */
    fun getDayOfWeek(): Int {
        val calendar: Calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * English ordinal suffix. 11, 12 and 13 are checked first because their last digits would
     * otherwise give st, nd and rd; so 12 gives th while 22 gives nd.
     */
    private fun getDayNumberSuffix(day: Int): String {
        if (day >= 11 && day <= 13) {
            return "th"
        }
        when (day % 10) {
            1 -> return "st"
            2 -> return "nd"
            3 -> return "rd"
            else -> return "th"
        }
    }

    /**
     * Splits on single spaces. Anything other than exactly two pieces, such as a bare date or a
     * double space, gives a pair of empty strings.
     */
    fun splitDateTime(dateTime: String): Pair<String, String> {
        val dateTIme = dateTime.split(" ")
        return if (dateTIme.size == 2) Pair(dateTIme[0], dateTIme[1]) else Pair("", "")
    }
}
