/*
 * Carries a browse event's screen name and timings. The paint time defaults to 1 and can only be
 * read through getScreenPaintTime.
 */
package com.veltavo.tve.eventtracker.browse.model

import com.veltavo.tve.eventtracker.common.model.EventData

data class BrowseEventModel(
    val screenName: String,
    val contentLoadTime: Long,
    private val screenPaintTime: Long = 1,
    override val immediately: Boolean = false
) : EventData {

    // A screen paint time of 0 is reported as 1ms.
    fun getScreenPaintTime(): Long =
        if (screenPaintTime == 0L) {
            1L
        } else {
            // Negative values pass through unchanged.
            screenPaintTime
        }

    /**
     * The handler passes this flag to trackEvent.
     */
    val isImmediately: Boolean get() = immediately
}
