/*
 * Formats a Date as hour and minute with an AM/PM marker in the default locale, and returns an
 * empty string for null.
 */
package com.veltavo.tve.extensions

import com.veltavo.common.datetime.DateFormatting
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun DateFormatting.Companion.formatTime(date: Date?): String {
    val formatter = SimpleDateFormat("h:mm a", Locale.getDefault())
    return date?.run { formatter.format(this) }.orEmpty()
}
