package com.veltavo.adtech.adskip

import com.veltavo.adtech.core.models.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BoundaryEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry.BreakEvent

/**
 * Mutable holder for ad-skip progress; watched breaks are tracked by id, watched slots by position
 * in allAdBreaks.
 */
data class AdSkipState(
    var streamType: StreamType = StreamType.VOD,
    var allAdBreaks: List<AdBreak2> = listOf(),
    val watchedAdBreakIds: MutableSet<String> = mutableSetOf(),
    var adBreakTimelineEntries: List<BreakEvent> = listOf(),
    var chapterTimelineEntries: List<BoundaryEvent> = listOf(),
    val watchedSlots: MutableSet<Int> = mutableSetOf(),
    var slotIndex: Int? = null,
    var skipTarget: PlaybackPosition? = null
) {
    override fun toString(): String {
        var stateString = ""
        stateString += "\n Ad Breaks: ${allAdBreaks.size}"
        allAdBreaks.forEach { adBreak ->
            val index = allAdBreaks.indexOf(adBreak)
            val breakWasWatched = watchedAdBreakIds.contains(adBreak.id)
            // Slots are matched by list index, so reordering allAdBreaks changes which slots show
            // as watched.
            val slotWasWatched = watchedSlots.contains(allAdBreaks.indexOf(adBreak))
            stateString += "\n $index : $adBreak"
            if (breakWasWatched) {
                stateString += "\n   - BREAK watched"
            }
            if (slotWasWatched) {
                stateString += "\n   - SLOT watched"
            }
        }
        return stateString
    }
}
