package com.veltavo.adtech.gps.services

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

/**
 * A beacon entry maps its keep-alive value to an ad event quartile other than COMPLETE.
 */
internal fun toBeaconTimelineEntry(
    rawEntry: GpsChapter,
    adBreaks: List<AdBreak2>,
): TimelineEntry.AdEvent? {
    // COMPLETE is excluded, so a keep-alive equal to its value yields no event.
    return TimelineEntry.AdEvent.Quartile.values()
        .filter { it != TimelineEntry.AdEvent.Quartile.COMPLETE }
        .find { it.value() == rawEntry.chapterInfo.keepAlive() }
        ?.let {
            buildActionEntry(rawEntry, adBreaks, it)
        }
}
