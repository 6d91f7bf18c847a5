/*
 * Turns a timeline break-boundary entry into an ad break event. The break's chapter details and
 * the stream state are packed into two data objects, and the entry's boundary then picks the
 * started or the ended event.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal object AdBreakEventFactory {
    fun createAdBreakEvent(
        coordinatorEventData: CoordinatorEventData,
        adBreakEntry: TimelineEntry.BreakEvent,
        streamState: RelativeStreamState
    ): AdBreakEvent {
        // Ad count and duration both come from the entry's chapter, so a break with no ads reports
        // adsTotalInBreak as 0.
        val adBreakEventData = AdBreakEventData(
            coordinatorEventData = coordinatorEventData,
            adBreak = adBreakEntry.chapter,
            adsTotalInBreak = adBreakEntry.chapter.ads.size,
            adBreakIndex = adBreakEntry.index,
            duration = adBreakEntry.chapter.duration,
            typeIndex = adBreakEntry.subIndexOfType
        )
        val streamEventData = StreamEventData(
            time = streamState,
            triggerTime = adBreakEntry.triggerTime,
        )
        // The when has one branch per Boundary value and no else, so adding a Boundary value makes
        // it non-exhaustive and stops compilation until that value is mapped.
        return when (adBreakEntry.boundary) {
            TimelineEntry.BreakEvent.Boundary.START -> AdBreakEvent.AdBreakPodStarted(adBreakEventData, streamEventData)
            TimelineEntry.BreakEvent.Boundary.COMPLETE -> AdBreakEvent.AdBreakPodEnded(adBreakEventData, streamEventData)
        }
    }
}
