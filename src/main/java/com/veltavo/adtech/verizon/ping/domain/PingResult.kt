/*
 * Models a ping's outcome as one of three cases. PingData holds the next scheduled time, forecast
 * timeline and ad breaks, and also serves as timeline event data and as a timeline itself.
 * PingError holds an error message, and PingNextTime holds only a next time. Each case overrides
 * toString for logging.
 */
package com.veltavo.adtech.verizon.ping.domain

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.TimelineEventData

sealed class PingResult {

    data class PingData(
        val nextTime: Instant2,
        override val forecastTimeline: List<TimelineEntry>,
        override val adBreaks: List<AdBreak2>
    ) : PingResult(), TimelineEventData, Timeline2 {
        /**
         * Built once at construction, one ad break per line, so toString doesn't re-join the list
         * on every call.
         */
        private val description = adBreaks.joinToString("\n")

        override fun toString(): String {
            return "${this::class.java.simpleName}  " +
                "next: $nextTime " +
                "adBreaks: \n${description}"
        }
    }

    data class PingError(val error: String) : PingResult() {
        override fun toString(): String {
            return "${this::class.java.simpleName}  " +
                error
        }
    }

    data class PingNextTime(val nextTime: Instant2) : PingResult() {
        override fun toString(): String {
            return "${this::class.java.simpleName}" +
                " " +
                "next: ${nextTime}"
        }
    }
}
