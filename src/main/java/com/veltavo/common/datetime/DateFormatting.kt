/*
 * Formats a date as text with a Joda-Time pattern through a companion function.
 */
package com.veltavo.common.datetime

import java.util.Date

class DateFormatting {
    companion object {
        fun format(date: Date?, format: String): String {
            return org.joda.time.DateTime(date).toString(format)
        }
    }
}
