/*
 * Turns GPS ad chapters into quartile AdEvent entries. The chapter boundary picks a Quartile, then
 * the entry is resolved against the known ad breaks, with placeholders used when indices fall
 * outside the list.
 */
package com.veltavo.adtech.gps.services

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.timeline.indexOfBreakOfType
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

internal fun toActionTimelineEntry(
    rawEntry: GpsChapter,
    adBreaks: List<AdBreak2>,
): TimelineEntry.AdEvent? {
    // When no Quartile value matches the boundary, null is returned and no event is produced.
    val action = TimelineEntry.AdEvent.Quartile.values().firstOrNull {
        it.value() == rawEntry.chapterInfo.boundary()
    }

    return action?.let {
        buildActionEntry(rawEntry, adBreaks, it)
    }
}

/**
 * Shared by the ad and beacon mappers, which differ only in how they choose the quartile.
 */
internal fun buildActionEntry(
    rawEntry: GpsChapter,
    adBreaks: List<AdBreak2>,
    action: TimelineEntry.AdEvent.Quartile,
): TimelineEntry.AdEvent {
    // Both ids are required; a null adBreakId or adId fails via !!.
    val adBreakIndex = rawEntry.chapterInfo.adBreakId()!!
    val adSubIndex = rawEntry.chapterInfo.adId()!!
    val typeIndex = indexOfBreakOfType(adBreakIndex, adBreaks)

    // A missing break becomes an unknown placeholder. In either case indexOfType is overwritten
    // with the computed type index.
    val adBreak = (
        adBreaks.getOrNull(adBreakIndex)
            ?: createUnknownAdBreak(rawEntry, adBreakIndex)
        ).copy(indexOfType = typeIndex)

    // An out-of-range ad index yields a zero-duration ad tied to the break's id.
    val ad = adBreak.ads.getOrNull(adSubIndex) ?: Ad2(Duration2(0L), adBreak.id)

    return TimelineEntry.AdEvent(
        action = action,
        adBreakSequence = adBreakIndex,
        adSequence = adSubIndex,
        ad = ad,
        adBreak = adBreak,
        at = Instant2(rawEntry.mediaTimeInfo.mediaTime()),
        timelineAt = Instant2(rawEntry.mediaTimeInfo.breakTime()),
        triggerTime = Instant2(rawEntry.triggerTime()),
    )
}
