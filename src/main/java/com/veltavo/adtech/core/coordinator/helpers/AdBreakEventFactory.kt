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
        // The break duration is copied from the break itself rather than computed from its ads.
        val adBreakEventData = AdBreakEventData(
            coordinatorEventData = coordinatorEventData,
            adBreak = adBreakEntry.adBreak,
            numberOfAdsInBreak = adBreakEntry.numberOfAdsInBreak,
            adBreakIndex = adBreakEntry.adBreakIndex,
            adBreakDuration = adBreakEntry.adBreak.duration,
            typeIndex = adBreakEntry.typeIndex
        )
        val streamEventData = StreamEventData(
            streamState = streamState,
            streamTiming = adBreakEntry.streamTiming,
        )
        // Exhaustive over markers, so a new marker value fails to compile here until it is mapped.
        return when (adBreakEntry.marker) {
            TimelineEntry.BreakEvent.Marker.START -> AdBreakEvent.AdBreakPodStarted(adBreakEventData, streamEventData)
            TimelineEntry.BreakEvent.Marker.COMPLETE -> AdBreakEvent.AdBreakPodEnded(adBreakEventData, streamEventData)
        }
    }
}
