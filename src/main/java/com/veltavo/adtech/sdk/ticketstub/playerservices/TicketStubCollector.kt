/*
 * Turns each timeline update into a Streaming state for the ticket-stub feature. It combines the
 * timeline's own data with the resolution event, load request and selected stream fixed at
 * construction. Each timeline received produces exactly one emission downstream, even when the
 * timeline has no ticket-stub ad.
 */
package com.veltavo.adtech.sdk.ticketstub.playerservices

import com.veltavo.adtech.sdk.compat.services.toStreamType
import com.veltavo.adtech.sdk.compat.services.metadataToPlaybackType
import com.veltavo.adtech.sdk.playerservices.eventName
import com.veltavo.adtech.sdk.playerservices.getPirStreamMode
import com.veltavo.adtech.ticketstub.domain.interactor.Stream as TicketStubStreamInfo
import com.veltavo.adtech.ticketstub.domain.interactor.StreamState
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.flow.FlowCollector

internal class TicketStubCollector(
    private val collector: FlowCollector<StreamState>,
    private val resolutionEndEvent: PlaybackInfoResolutionEndEvent,
    private val loadRequest: ContentLoadRequestedEvent,
    private val streamInfo: StreamInfo
) : FlowCollector<TimelineUpdatedEvent> {
    override suspend fun emit(event: TimelineUpdatedEvent) {
        // The ad and the stream provider session id both come from this single getData result.
        val timelineData = event.timeline.getData()
        // Only the first non-linear ad whose type equals "ticket-stub" is mapped; if none matches,
        // ticketStubAd is null and the state is still built and emitted.
        val ticketStubAd = timelineData.nonLinearAdData.firstOrNull { it.type == "ticket-stub" }?.toAdModel()

        val ticketStubStreamInfo = TicketStubStreamInfo(
            ticketStubAd = ticketStubAd,
            playbackId = resolutionEndEvent.eventName,
            playbackStartType = loadRequest.contentMetadata.metadataToPlaybackType(),
            videoId = loadRequest.contentMetadata.id,
            streamType = streamInfo.toStreamType(),
            streamProviderSessionId = timelineData.streamProviderSessionId,
            clientStreamType = resolutionEndEvent.playable?.getPirStreamMode()
        )
        // emit suspends until the downstream collector accepts the value, so slow subscribers slow
        // down timeline collection.
        collector.emit(StreamState.Streaming(stream = ticketStubStreamInfo))
    }
}
