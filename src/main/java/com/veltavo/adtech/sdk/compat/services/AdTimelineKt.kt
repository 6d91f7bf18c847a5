/*
 * Turns an ad timeline model into the player's range-based Timeline. The gaps between ad breaks
 * become content chapters, either taken from an ExtendedTimeline's own intervals or derived by
 * toAdRanges. These chapters are merged with the non-empty ad breaks, sorted by position, and
 * passed through buildTimeline's RangeBuilder DSL. The linear ads in each break are numbered in
 * order, and kids bumpers are left out of the count. The private wrappers at the end only forward
 * named arguments to the builder calls.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.ads.isPreroll
import com.veltavo.adtech.core.models.timeline.ExtendedTimeline
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.sdk.compat.services.PlaybackRange.AdBreakRange
import com.veltavo.adtech.sdk.compat.services.PlaybackRange.ChapterRange
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.RangeBuilder
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData

/**
 * Runs the builder block on a fresh RangeBuilder and returns the Timeline it produces.
 */
fun buildTimeline(build: RangeBuilder.() -> Timeline): Timeline = build(RangeBuilder())

/**
 * Content chapters lying between the ad breaks of this timeline; empty chapters are dropped.
 */
private fun Timeline2.toAdRanges(): List<Chapter2> =
    mutableListOf<Chapter2>().apply {
        // Breaks are read in list order, and each chapter starts where the previous break ended.
        // Take a break at 0 ms lasting 30000 ms and a break at 600000 ms lasting 60000 ms. The
        // first break adds no chapter, the second adds a chapter at 30000 ms lasting 570000 ms,
        // and the tail chapter starts at 660000 ms.
        var currentTime = Instant2(0L)
        adBreaks.forEach { adBreak ->
            val adBreakEnd = adBreak.timeOffset + adBreak.duration
            // A break at time zero has no content before it, so it only moves currentTime to its
            // end.
            if (adBreak.timeOffset > Instant2(0L)) {
                add(Chapter2(currentTime, adBreak.timeOffset durationSince currentTime))
            }
            currentTime = adBreakEnd
        }

        // the last chapter runs for two days so it covers the rest of the stream
        add(
            Chapter2(
                currentTime,
                Duration2(172800000L)
            )
        )
    }.filter { it.duration != Duration2(0L) }.toList()

fun Timeline2.toTimeline(isStartWithAnAd: Boolean): Timeline {
    // An ExtendedTimeline carries its own chapter intervals, and any other timeline has them
    // rebuilt from its breaks.
    val adRanges = if (this is ExtendedTimeline) adIntervals else this.toAdRanges()

    val prerollPosition = when {
        // A stream start position is set only when the caller says playback begins with an ad and
        // at least one break is a preroll; otherwise the builder gets null.
        isStartWithAnAd && adBreaks.any { it.isPreroll } -> PlaybackPosition.StreamStartPosition
        else -> null
    }

    // Chapters and ad breaks are wrapped as PlaybackRange values so they can be sorted together by
    // position.
    val chapterRanges = adRanges.map(::ChapterRange)
    val playbackSegments =
        adBreaks
            .filter { it.ads.isNotEmpty() }
            .map(::AdBreakRange) +
            chapterRanges

    val sortedPlaybackSegments = playbackSegments
        .sortedBy { it.position }

    // Index of the next counted ad within the current break.
    var iv = 0
    // The total duration is the sum of all segment lengths, so a derived two-day tail chapter is
    // counted in it.
    val durationMillis = sortedPlaybackSegments.sumOf { it.duration.millis }

    return buildTimeline {timeline(
        name = "unknown",
        position = 0,
        dur = durationMillis,
        data = {
            toTimelineData()
        },
        startPosition = prerollPosition,
        builder = {
            sortedPlaybackSegments.forEach { onSegment ->
                when (onSegment) {
                    is ChapterRange -> {
                        chapter(
                            name = "unknown",
                            position = onSegment.position.millis,
                            dur = onSegment.duration.millis
                        )
                    }

                    is AdBreakRange -> adBreak(
                        name = "unknown",
                        position = onSegment.position.millis,
                        dur = onSegment.duration.millis,
                        data = { onSegment.adBreak.toAdBreakData() },
                        builder = {
                            onSegment.adBreak.ads.forEach { ad ->
                                if (ad.adType == Ad2.AdType.KIDS_BUMPER) {
                                    linearAd(
                                        name = "unknown",
                                        position = ad.timeOffset.millis,
                                        dur = ad.duration.millis,
                                        -1,
                                        // kids bumpers are not counted in the ad index
                                        data = { ad.toLinearAdData() }
                                    )
                                } else {
                                    // For a break holding a bumper followed by two ads, the
                                    // indexes are -1, 0 and 1.
                                    linearAd(
                                        name = "unknown",
                                        position = ad.timeOffset.millis,
                                        dur = ad.duration.millis,
                                        iv,
                                        data = { ad.toLinearAdData() }
                                    )
                                    iv += 1
                                }
                            }
                        }
                    )
                }
                // Runs after every segment, chapters included, so the index is back at 0 before
                // the next segment is built.
                iv = 0
            }
        }
    )
    }
}

// Call forms of the player's range builders under the argument names used above.
private fun RangeBuilder.timeline(
    name: String,
    position: Long,
    dur: Long,
    data: suspend () -> TimelineData,
    startPosition: PlaybackPosition?,
    builder: RangeBuilder.TimelineBuilder.() -> Unit
): Timeline = timeline(name, position, dur, data, startPosition, builder)

private fun RangeBuilder.TimelineBuilder.chapter(name: String, position: Long, dur: Long) =
    chapter(name, position, dur)

private fun RangeBuilder.TimelineBuilder.adBreak(
    name: String,
    position: Long,
    dur: Long,
    data: suspend () -> AdBreakData,
    builder: RangeBuilder.AdBreakBuilder.() -> Unit
) = adBreak(name, position, dur, data, builder)

/**
 * The index is the ad's place in its break's count, or -1 for a kids bumper.
 */
private fun RangeBuilder.AdBreakBuilder.linearAd(
    name: String,
    position: Long,
    dur: Long,
    index: Int,
    data: suspend () -> LinearAdData
) = linearAd(name, position, dur, index, data)
