/*
 * Converts video durations and Date instants into Comscore metadata values, with each public
 * function handing off to a private helper. Dates are read through a Calendar fixed to UTC, so the
 * same instant gives the same airing date and time whatever the device's default time zone is.
 * Each call builds its own Calendar, so calls share no state.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.comscore.domain.models.AiringMetadata.AiringDate
import com.veltavo.adtech.comscore.domain.models.AiringMetadata.AiringTime
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Pure functions that map video metadata to Comscore metadata types.
 */
object ComscoreMapper {

    /** Classify video as SHORT_FORM or LONG_FORM based on duration. */
    fun toVideoFormat(duration: Duration): MediaType =
        mediaTypeFor(duration)

    /** Map a Date to Comscore calendar date. */
    fun toCalendarDate(date: Date): AiringDate =
        calendarDateOf(date)

    /** Map a Date to Comscore time of day. */
    fun toTimeOfDay(date: Date): AiringTime =
        timeOfDayOf(date)

    /**
     * A duration exactly equal to the threshold counts as short form. Only strictly longer
     * durations become long form.
     */
    private fun mediaTypeFor(duration: Duration): MediaType =
        if (duration <= ComscoreContentMetadata.shortFormThreshold()) MediaType.SHORT_FORM_ON_DEMAND else MediaType.LONG_FORM_ON_DEMAND

    /**
     * A new instance is made per call because Calendar is mutable, and a shared one would let
     * callers overwrite each other's time.
     */
    private fun utcCalendar(date: Date): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = date
        }
    }

    private fun calendarDateOf(date: Date): AiringDate {
        val calendar = utcCalendar(date)
        // Calendar.MONTH is zero-based, so January (0) becomes 1. Year and day of month are used
        // as they are.
        return AiringDate(
            year = calendar[Calendar.YEAR],
            month = calendar[Calendar.MONTH] + 1,
            day = calendar[Calendar.DAY_OF_MONTH],
        )
    }

    private fun timeOfDayOf(date: Date): AiringTime {
        val calendar = utcCalendar(date)
        return AiringTime(
            hours = calendar[Calendar.HOUR_OF_DAY],
            minutes = calendar[Calendar.MINUTE],
        )
    }
}
