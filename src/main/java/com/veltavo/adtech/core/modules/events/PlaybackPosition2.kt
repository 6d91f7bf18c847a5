package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils

/**
 * PlaybackPosition2 provides a consistent interface for expressing position between both [Ad] and [Content] time
 */
interface PlaybackPosition2 {
    /**
     * The position within a stream
     */
    val streamPosition: Instant2

    /**
     * The position within the content
     */
    val contentPosition: Instant2

    /**
     * The duration of the current stream on the current period
     */
    val streamDuration: Duration2

    /**
     * The content duration
     */
    val contentDuration: Duration2

    /**
     * The duration of all of the content
     */
    val totalDuration: Long

    companion object {
        /**
         * Shared all-zero position used when no real position exists yet; it is immutable, so
         * sharing one instance is fine.
         */
        private val defaultPosition = object : PlaybackPosition2 {
            override val streamPosition: Instant2 = Instant2(0L)

            override val contentPosition: Instant2 = Instant2(0L)

            override val streamDuration: Duration2 = Duration2(0L)

            override val contentDuration: Duration2= Duration2(0L)

            // totalDuration is a raw Long of milliseconds, unlike the other durations, which are
            // Duration2.
            override val totalDuration: Long = TimeUtils(0L).milliseconds
        }

        fun default(): PlaybackPosition2 {
            return defaultPosition
        }
    }
}
