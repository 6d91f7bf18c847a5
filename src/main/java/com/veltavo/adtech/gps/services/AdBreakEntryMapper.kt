/*
 * Maps GPS ad-break chapters to BreakEvent entries. It also supplies the placeholder AdBreak2 used
 * here and by the ad mapper when a chapter points past the end of the ad-break list.
 */
package com.veltavo.adtech.gps.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

internal fun toAdBreakTimelineEntry(
    rawEntry: GpsChapter,
    adBreaks: List<AdBreak2>,
): TimelineEntry.BreakEvent {
    val subIndex = rawEntry.chapterInfo.adBreakId()!!
    // it can go out of bounds for empty ad breaks
    val adBreak = adBreaks.getOrNull(subIndex)
    val totalTypeMatchingBreaks = adBreak?.breakType
    // typeIndex is the break's position among breaks sharing its breakType. For example, breaks of
    // types X, Y, X with subIndex 2 give 1. When adBreak is null, indexOf(null) finds nothing, so
    // the value is -1.
    val typeIndex =
        adBreaks
            .groupBy { it.breakType }[totalTypeMatchingBreaks]
            ?.indexOf(adBreak) ?: -1
    // An unmatched boundary value or a null index fails via !!.
    val boundary = TimelineEntry.BreakEvent.Boundary.values().find { it.value() == rawEntry.chapterInfo.boundary() }!!
    val index = rawEntry.chapterInfo.index()!!
    // falls back to an unknown ad break when out of bounds
    val currentChapter = adBreaks.getOrNull(subIndex) ?: createUnknownAdBreak(rawEntry, subIndex)
    val mediaTimeInfo = Instant2(rawEntry.mediaTimeInfo.mediaTime())
    val timeIndicatorInfo = Instant2(rawEntry.mediaTimeInfo.breakTime())
    val triggerTime = Instant2(rawEntry.triggerTime())

    return TimelineEntry.BreakEvent(
        boundary = boundary,
        index = index,
        chapter = currentChapter,
        at = mediaTimeInfo,
        timelineAt = timeIndicatorInfo,
        triggerTime = triggerTime,
        subIndex = subIndex,
        subIndexOfType = typeIndex,
    )
}

/**
 * Builds a zero-length, ad-free UNKNOWN break placed at the chapter's media time. subIndex only
 * shapes breakId and positionName, so 3 gives "unknown-3" and "unknown-type-3".
 */
internal fun createUnknownAdBreak(rawEntry: GpsChapter, subIndex: Int): AdBreak2 {
    val totalAds = emptyList<Ad2>()
    val duration = Duration2(0L)
    val pos = Instant2(rawEntry.mediaTimeInfo.mediaTime())
    val id = "unknown"
    val type = AdBreak2.BreakType.UNKNOWN
    val breakId = "unknown-$subIndex"
    val events = AdBreak2.AdBreakTrackingEvents(emptyList(), emptyList())
    val typeName = "unknown-type-$subIndex"
    val index = -1

    return AdBreak2(
        id = id,
        positionName = typeName,
        breakId = breakId,
        ads = totalAds,
        duration = duration,
        timeOffset = pos,
        breakType = type,
        trackingEvents = events,
        indexOfType = index,
    )
}
