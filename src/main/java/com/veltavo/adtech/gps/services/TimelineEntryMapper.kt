/*
 * Dispatches each raw GPS entry to the mapper for its entry type, passing the ad breaks or
 * chapters that mapper needs.
 */
package com.veltavo.adtech.gps.services

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.ralranex.gmss.models.GpsChapter

internal fun mapRawEntry(
    raw: GpsChapter,
    adBreaks: List<AdBreak2>,
    chapters: List<Chapter2>,
): TimelineEntry? {
    // AD and BEACON entries yield null when no quartile matches, and unlisted types return null,
    // so callers must drop null results.
    return when (raw.chapterInfo.entryType()) {
        GpsChapter.Type.AD -> toActionTimelineEntry(raw, adBreaks)
        GpsChapter.Type.AD_BREAK -> toAdBreakTimelineEntry(raw, adBreaks)
        GpsChapter.Type.CHAPTER -> toChapterTimelineEntry(raw, chapters)
        GpsChapter.Type.BEACON -> toBeaconTimelineEntry(raw, adBreaks)
        GpsChapter.Type.PLAYBACK -> toPlaybackTimelineEntry(raw)
        else -> null
    }
}
