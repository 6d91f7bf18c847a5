package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

/**
 * Base timeline: ordered events plus the ad breaks they came from.
 */
interface Timeline {
    companion object {
        /**
         * Shared placeholder with no events and no ad breaks.
         */
        val EMPTY = object : Timeline {
            override val events: List<TimelineEntry> = emptyList()
            override val adBreaks: List<AdBreak> = emptyList()
        }
    }

    val events: List<TimelineEntry>
        get() = forecastTimeline

    /** The same entries under the name the live timelines (ping, AdSparx) give them; override one of the two. */
    val forecastTimeline: List<TimelineEntry>
        get() = events
    val adBreaks: List<AdBreak>
}
