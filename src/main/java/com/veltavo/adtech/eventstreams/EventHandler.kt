package com.veltavo.adtech.eventstreams

import com.veltavo.adtech.eventstreams.schema.AttributedEventSchema as AdBreakEvent
import com.veltavo.adtech.eventstreams.schema.AdEvent
import com.veltavo.adtech.eventstreams.schema.BeaconEvent
import com.veltavo.adtech.eventstreams.schema.BeaconPayload as ErrorEvent
import com.veltavo.adtech.eventstreams.schema.EventSchema
import com.veltavo.adtech.eventstreams.schema.PlaybackStartEvent
import com.veltavo.adtech.eventstreams.schema.PlayheadEvent
import com.veltavo.adtech.eventstreams.schema.StreamEndEvent
import com.veltavo.adtech.eventstreams.schema.StreamEvent
import com.veltavo.adtech.eventstreams.schema.ViewEvent

/**
 * EventHandler handles events from the [EventStreamsModule]
 */
public interface EventHandler {
    /**
     * [onStreamStart] receives stream start events.
     *
     * @param event an instance of [StreamEvent]
     */
    public fun onStreamStart(event: StreamEvent)

    /**
     * [onViewUpdate] receives view update events.
     *
     * @param event an instance of [ViewEvent]
     */
    public fun onViewUpdate(event: ViewEvent)

    /**
     * [onContent] receives content events.
     *
     * @param event an instance of [EventSchema]
     */
    public fun onContent(event: EventSchema)

    /**
     * [onBeacon] receives beacon events.
     *
     * @param event an instance of [BeaconEvent]
     */
    public fun onBeacon(event: BeaconEvent)

    /**
     * [onPlaybackStart] indicates the beginning of playback.
     *
     * @param event an instance of [PlaybackStartEvent]
     */
    public fun onPlaybackStart(event: PlaybackStartEvent)

    /**
     * [onStreamEnd] receives stream end events.
     *
     * @param event an instance of [StreamEndEvent]
     */
    public fun onStreamEnd(event: StreamEndEvent)

    /**
     * [onError] receives error events.
     *
     * @param event an instance of [ErrorEvent]
     */
    public fun onError(event: ErrorEvent)

    /**
     * [onPlayhead] receives playhead events.
     *
     * @param event an instance of [PlayheadEvent]
     */
    public fun onPlayhead(event: PlayheadEvent)

    /**
     * [onAd] receives ad events.
     *
     * @param event an instance of [AdEvent]
     */
    public fun onAd(event: AdEvent)

    /**
     * [onAdBreak] receives ad break events.
     *
     * @param event an instance of [AdBreakEvent]
     */
    public fun onAdBreak(event: AdBreakEvent)

    /**
     * Empty companion object that exists only so callers can hang extension functions on
     * EventHandler; it holds no state and declares no members of its own.
     */
    public companion object
}
