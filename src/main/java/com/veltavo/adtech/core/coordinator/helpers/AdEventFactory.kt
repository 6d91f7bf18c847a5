/*
 * Turns a timeline ad entry into an ad progress event. Ad and break details and the stream state
 * go into two data objects, and the entry's quartile action selects which of five event types is
 * returned.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventData
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData

internal object AdEventFactory {
    fun createAdEvent(
        coordinatorEventData: CoordinatorEventData,
        adEntry: TimelineEntry.AdEvent,
        streamState: RelativeStreamState
    ): AdEvent {
        // adSequence becomes the ad's position in its break and adBreakSequence the break's index;
        // duration is the ad's own length, not the break's.
        val adEventData = AdEventData(
            coordinatorEventData = coordinatorEventData,
            ad = adEntry.ad,
            adBreak = adEntry.adBreak,
            adIndexInBreak = adEntry.adSequence,
            adBreakIndex = adEntry.adBreakSequence,
            duration = adEntry.ad.duration,
        )
        val streamEventData = StreamEventData(
            time = streamState,
            triggerTime = adEntry.triggerTime,
        )

        // START maps to AdStarted and COMPLETE to AdEnded, and the three middle marks map one to
        // one; with no else branch, a new Quartile value stops compilation here.
        return when (adEntry.action) {
            TimelineEntry.AdEvent.Quartile.START -> AdEvent.AdStarted(adEventData, streamEventData)
            TimelineEntry.AdEvent.Quartile.FIRST_QUARTILE -> AdEvent.AdFirstQuartile(adEventData, streamEventData)
            TimelineEntry.AdEvent.Quartile.MIDPOINT -> AdEvent.AdMidpoint(adEventData, streamEventData)
            TimelineEntry.AdEvent.Quartile.THIRD_QUARTILE -> AdEvent.AdThirdQuartile(adEventData, streamEventData)
            TimelineEntry.AdEvent.Quartile.COMPLETE -> AdEvent.AdEnded(adEventData, streamEventData)
        }
    }
}
