package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2

/**
 * One entry of a stream timeline. at is the position in the stream, timelineAt the position on
 * the content timeline (ads removed) and triggerTime when the entry fires during playback.
 */
sealed class TimelineEntry {
    abstract val at: Instant2
    abstract val timelineAt: Instant2
    abstract val triggerTime: Instant2

    /** Start or end of an ad break. */
    data class BreakEvent(
        val boundary: Boundary,
        val index: Int,
        val chapter: AdBreak2,
        override val at: Instant2,
        override val timelineAt: Instant2,
        override val triggerTime: Instant2,
        val subIndex: Int = index,
        val subIndexOfType: Int = -1,
    ) : TimelineEntry() {
        enum class Boundary(private val value: String) {
            START("start"), COMPLETE("end");

            fun value(): String = value
        }
    }

    /** A quartile of an ad. */
    data class AdEvent(
        val action: Quartile,
        val adBreakSequence: Int,
        val adSequence: Int,
        val ad: Ad2,
        val adBreak: AdBreak2,
        override val at: Instant2,
        override val timelineAt: Instant2,
        override val triggerTime: Instant2,
    ) : TimelineEntry() {
        enum class Quartile(private val value: String) {
            START("start"), FIRST_QUARTILE("firstQuartile"), MIDPOINT("midpoint"),
            THIRD_QUARTILE("thirdQuartile"), COMPLETE("complete");

            fun value(): String = value
        }
    }

    /** Start or end of a content chapter. */
    data class BoundaryEvent(
        val boundary: Boundary,
        val index: Int,
        val chapter: Chapter2,
        override val at: Instant2,
        override val timelineAt: Instant2,
        override val triggerTime: Instant2,
    ) : TimelineEntry() {
        enum class Boundary(private val value: String) {
            START("start"), COMPLETE("end");

            fun value(): String = value
        }
    }

    /** Start, end or stream marker of the whole playback. */
    data class PlaybackEntry(
        val type: Type,
        val mediaTimeInfo: Instant2,
        override val timelineAt: Instant2,
        override val triggerTime: Instant2,
    ) : TimelineEntry() {
        override val at: Instant2
            get() = mediaTimeInfo

        enum class Type(private val value: String) {
            START("start"), COMPLETE("end"), STREAM_INITIATE("streamInitiate"), STREAM_COMPLETE("streamComplete");

            fun value(): String = value
        }
    }
}
