/*
 * Models a stretch of playback as either an ad break or a chapter, each carrying its position
 * index and the time range taken from its model's timeOffset. Equality and hashing use only the
 * index and the time range, so two segments with the same values count as the same segment even if
 * other fields of the wrapped model differ.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.modules.events.AdBreakPositioned
import com.veltavo.adtech.core.modules.events.ChapterPositioned

internal sealed class PlaybackSegment {

    abstract val timeRange: Instant2

    class AdBreakSegment(
        override val adBreakIndex: Int,
        override val adBreak: AdBreak2
    ) : PlaybackSegment(), AdBreakPositioned {
        override val timeRange: Instant2 = adBreak.timeOffset

        /**
         * Compares only the index and the time range, so the other fields of adBreak do not affect
         * equality.
         */
        override fun equals(other: Any?): Boolean {
            return (other is AdBreakSegment) &&
                adBreakIndex == other.adBreakIndex && timeRange == other.timeRange
        }

        /**
         * Built from the same two fields that equals checks, so equal segments get equal hashes;
         * for example index 2 gives 2 plus the time range's hash.
         */
        override fun hashCode(): Int = adBreakIndex + timeRange.hashCode()

        override fun toString(): String =
            "AdBreakSegment(adBreakIndex=$adBreakIndex, adBreak=$adBreak)"
    }

    class ChapterSegment(
        override val chapterIndex: Int,
        override val chapter: Chapter2
    ) : PlaybackSegment(), ChapterPositioned {
        override val timeRange: Instant2 = chapter.timeOffset

        override fun equals(other: Any?): Boolean {
            return (other is ChapterSegment) &&
                chapterIndex == other.chapterIndex && timeRange == other.timeRange
        }

        /**
         * Same rule as AdBreakSegment: the chapter index plus the time range's hash.
         */
        override fun hashCode(): Int = chapterIndex + timeRange.hashCode()

        override fun toString(): String =
            "ChapterSegment(chapterIndex=$chapterIndex, chapter=$chapter)"
    }
}
