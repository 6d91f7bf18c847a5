/*
 * Parses UTC ISO 8601 date-times of the form yyyy-mm-ddThh:mm:ss[.fraction]Z into epoch
 * milliseconds. It matches the whole string against one regex and then fills a GMT calendar from
 * the captured groups.
 */
package com.veltavo.adtech.common

import com.veltavo.adtech.common.extensions.isNotEmpty
import timber.log.Timber
import java.math.BigDecimal
import java.text.ParseException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.regex.Pattern

object Iso8601Parser {

    /**
     * Group 8 holds the fraction digits, which may follow either a dot or a comma; only a Z or z
     * suffix matches, so numeric zone offsets are rejected.
     */
    private val ISO_PATTERN: Pattern = Pattern.compile(
        "(\\d\\d\\d\\d)\\-(\\d\\d)\\-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([\\.,](\\d+))?([Zz])"
    )

    /**
     * @param value must be a valid ISO 8601 date-time format such as yyyy-mm-ddThh:mm:ssZ with optional fractional seconds.
     *
     * @throws ParseException if [value] does not meet the format requirements.
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseToMillis(value: String): Long {
        val matcher = ISO_PATTERN.matcher(value)
        if (!matcher.matches()) {
            Timber.e("Invalid date/time format: $value")
            throw ParseException("Invalid date/time format: $value", 0)
        }

        val year: Int? = matcher.group(1)?.toInt()
        val month: Int? = matcher.group(2)?.toInt()?.minus(1) // ISO8601 is 1-indexed
        val day: Int? = matcher.group(3)?.toInt()
        val hours: Int? = matcher.group(4)?.toInt()
        val minutes: Int? = matcher.group(5)?.toInt()
        val seconds: Int? = matcher.group(6)?.toInt()
        val decimalSeconds: String? = matcher.group(8)

        if (year == null || month == null || day == null || hours == null || minutes == null || seconds == null) {
            val errorString = "Invalid date/time format: $value"
            throw ParseException(errorString, 0)
        }

        val calendar =
            GregorianCalendar(TimeZone.getTimeZone("GMT"))
        // The calendar starts out holding the current time, and clearing it leaves no stray
        // milliseconds when the input has no fraction.
        calendar.clear()
        calendar[year, month, day, hours, minutes] = seconds

        if (decimalSeconds.isNotEmpty()) {
            // The fraction is read as a decimal and moved three places: .5 gives 500, and .1234
            // gives 123.4, which toInt truncates to 123.
            val millis = BigDecimal("0.$decimalSeconds").movePointRight(3)
            calendar[Calendar.MILLISECOND] = millis.toInt()
        }

        return calendar.timeInMillis
    }
}
