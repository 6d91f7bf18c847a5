/*
 * Converts a stream's period list and timed video markers into the video periods and content items
 * used by the timeline manager. toPeriods keeps only periods of type "main" or "promo". For each
 * kept period, extractMarkers attaches the markers that lie entirely within it and have a
 * supported annotation type. A null period list yields an empty result, and so does a null marker
 * list for each period, and every unsupported entry is dropped rather than reported.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.TimedVideoMarker
import com.ralranex.beam.player.timelinemanager.common.core.ContentTime
import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoContentItem
import com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model.VideoPeriod

/**
 * Only SKIP and END_CREDITS are mapped, to SKIP and UP_NEXT. Every other annotation type returns
 * null, and the caller drops that marker.
 */
private fun mapAnnotationType(marker: TimedVideoMarker): VideoContentItem.ItemType? {
    return when (marker.type) {
        AnnotationType.SKIP -> VideoContentItem.ItemType.SKIP
        AnnotationType.END_CREDITS -> VideoContentItem.ItemType.UP_NEXT
        else -> null
    }
}

private fun mapPeriodType(period: StreamInfo.Period): VideoPeriod.PeriodType? {
    return when (period.type) {
        "main" -> VideoPeriod.PeriodType.MAIN
        "promo" -> VideoPeriod.PeriodType.PROMO
        else -> null
    }
}

/** Maps the stream's main and promo periods, with the markers inside each, to TimelineManager periods. */
internal fun StreamInfo.toPeriods(): List<VideoPeriod> {
    // A stream with no period list produces an empty list, not an error.
    val streamPeriods = periods ?: return emptyList()
    return streamPeriods.mapNotNull { period ->
        val periodType = mapPeriodType(period) ?: return@mapNotNull null
        val duration = period.duration
        VideoPeriod(
            periodType = periodType,
            startTimeMs = ContentTime.fromMs(period.start),
            durationMs = Duration2.normalize(duration),
            items = extractMarkers(videoMarkers, period),
        )
    }
}

private fun extractMarkers(markers: List<TimedVideoMarker>?, period: StreamInfo.Period): List<VideoContentItem> {
    val start = period.start
    // The bounds are inclusive. For a period starting at 1000 with duration 500, a marker from
    // 1200 to 1500 is kept, while one from 1400 to 1600 is dropped because its end falls outside.
    val end = period.start + period.duration

    return markers?.mapNotNull { marker ->
        if (marker.start in start..end && marker.end in start..end) {
            // Returning from mapNotNull inside the constructor arguments skips the marker before
            // any item is built. A marker whose secondary type is null gets an empty string.
            VideoContentItem(
                type = mapAnnotationType(marker) ?: return@mapNotNull null,
                startTimeMs = ContentTime.fromMs(marker.start),
                endTimeMs = ContentTime.fromMs(marker.end),
                label = marker.label,
                secondaryType = marker.secondaryType ?: "",
            )
        } else {
            null
        }
    } ?: emptyList()
}
