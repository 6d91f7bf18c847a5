/*
 * Defines the two events that the AdSparx live module publishes. One is a timeline update holding
 * forecast entries, ad breaks and an optional stub ad. The other is an API error that takes its
 * position and session data from the objects it is built from.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.AdTimeline
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.ErrorEvent as BaseEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.core.modules.events.TimelineEventData

/**
 * Because the class is sealed, a when over it covers exactly these two subclasses.
 */
internal sealed class AdSparxLiveEvent : Event {

    data class LiveTimelineUpdate(
        override val forecastTimeline: List<TimelineEntry> = emptyList(),
        override val adBreaks: List<AdBreak> = emptyList(),
        override val adState: TicketStubAd? = null,
    ) : AdSparxLiveEvent(), TimelineEventData, AdTimeline

    class ApiErrorEvent(
        override val message: String,
        streamTime: PlaybackPosition,
        coordinatorContext: StreamSession,
    ) : AdSparxLiveEvent(), BaseEvent, PlaybackPosition by streamTime, StreamSession by coordinatorContext {
        /**
         * Every instance reports API_RESPONSE, whatever its message.
         */
        override val eventType = BaseEvent.Type.API_RESPONSE
    }
}
