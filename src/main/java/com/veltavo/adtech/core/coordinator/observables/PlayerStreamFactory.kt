package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.coordinator.helpers.TimelineSource
import com.veltavo.adtech.core.coordinator.helpers.buildEventStream
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.PlayerEvent2
import com.veltavo.adtech.core.modules.events.TimedEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import io.reactivex.Observable

/**
 * Returns an observable that emits all events that need to go back to the client (app). It starts with listening
 * for [PlayerEvent.StreamRequested], which indicates the intent to play a piece of content.
 */
internal fun buildPlayerStreams(
    config: CoordinatorConfig,
    playerAdapterEvents: Observable<PlayerEvent>,
    moduleOutputEvents: Observable<Any>,
    timelineProvider: TimelineSource
): Observable<BaseEvent> {
    // share() lets several ofType subscribers use a single upstream subscription.
    val playerAdapterEventsShared = playerAdapterEvents.share()
    // The request stream is shared because groupJoin subscribes to it both as the left source and
    // as each window's end signal.
    val streamRequestedEvents = playerAdapterEventsShared
        .ofType(PlayerEvent.StreamRequested::class.java)
        .share()

    // Group all events together so when a new StreamRequested is received, all previous observables
    // are disposed and a new stream is built.
    val streams = streamRequestedEvents.groupJoin(
        playerAdapterEventsShared,
        { streamRequestedEvents },
        { Observable.empty<Any>() },
        { streamRequested, events -> buildRequestStreams(timelineProvider, moduleOutputEvents, config, streamRequested, events) }
    ).switchMap { it }

    // ContentMetadataRequested passes through outside any stream request, so it is reported even
    // before the first StreamRequested.
    val playerEvents = Observable.merge<BaseEvent>(
        playerAdapterEvents
            .ofType(PlayerEvent.ContentMetadataRequested::class.java)
            .map { PlayerEvent2.PlaybackRequest(it) },
        streams
    )

    return playerEvents
}

/**
 * Given a request for a piece of content, return an [Observable] with the events for that request, always starting
 * with a [PlayerEvent2.StreamInitiateRequest], followed by the cast, end and seek streams of the request.
 */
private fun buildRequestStreams(
    timelineProvider: TimelineSource,
    moduleOutputEvents: Observable<Any>,
    config: CoordinatorConfig,
    streamRequest: PlayerEvent.StreamRequested,
    playerEvents: Observable<PlayerEvent>
): Observable<BaseEvent> {
    // Shared so the cast, end and seek branches all read the same per-request events without
    // resubscribing.
    val sharedPlayerEvents = playerEvents.share()

    val requestEvents = sharedPlayerEvents
        .ofType(PlayerEvent.CastConnected::class.java)
        .map { PlayerEvent2.CastConnected(streamRequest) }

    val streams = Observable.merge(
        requestEvents,
        buildEndStream(streamRequest, sharedPlayerEvents),
        buildSeekStreams(timelineProvider, moduleOutputEvents, config, streamRequest, sharedPlayerEvents)
    )

    // startWith guarantees StreamInitiateRequest is the first event of every request, ahead of any
    // player-driven event.
    return streams.startWith(PlayerEvent2.StreamInitiateRequest(streamRequest))
}

/**
 * Waits for the first [PlayerEvent.LoadedMetadata] that arrives before a [PlayerEvent.Exit] or
 * [PlayerEvent.CastConnected] and returns the streams built for it.
 */
private fun buildSeekStreams(
    timelineProvider: TimelineSource,
    moduleOutputEvents: Observable<Any>,
    config: CoordinatorConfig,
    streamRequest: PlayerEvent.StreamRequested,
    playerEvents: Observable<PlayerEvent>
): Observable<BaseEvent> {
    // takeUntil comes before ofType, so an Exit or CastConnected arriving first ends the wait and
    // no metadata streams are built. take(1) ignores any later LoadedMetadata.
    val loadedMetadataEvents =
        playerEvents
            .takeUntil { it is PlayerEvent.Exit || it is PlayerEvent.CastConnected }
            .ofType(PlayerEvent.LoadedMetadata::class.java)
            .take(1)

    // The never() window keeps the loaded metadata joined with all later player events; only
    // take(1) limits it to one group.
    return loadedMetadataEvents
        .groupJoin(
            playerEvents,
            { Observable.never<Any>() },
            { Observable.empty<Any>() },
            { loadedMetadata, adapterEventsPerLoadedMetadata ->
                buildMetadataStreams(timelineProvider, moduleOutputEvents, config, streamRequest, loadedMetadata, adapterEventsPerLoadedMetadata) }
        )
        .flatMap { it }
}

/**
 * Builds the streams for loaded content until the player exits: the [LoadedMetadata] event, the events built from
 * the tracked playback state and the coordinator event stream.
 */
private fun buildMetadataStreams(
    timelineProvider: TimelineSource,
    moduleOutputEvents: Observable<Any>,
    config: CoordinatorConfig,
    streamRequest: PlayerEvent.StreamRequested,
    loadedMetadata: PlayerEvent.LoadedMetadata,
    adapterEventsPerLoadedMetadata: Observable<PlayerEvent>
): Observable<BaseEvent> {
    // The inclusive takeUntil lets the Exit through and then completes, which ends the timeline
    // coordination for this content.
    val untilStreamEnds =
        adapterEventsPerLoadedMetadata.takeUntil { it is PlayerEvent.Exit }

    val analyticsTimelineEventsObservable =
        combineTimelineState(
            timelineProvider.observeTimeline(),
            moduleOutputEvents.ofType(TimedEvent::class.java)
        )

    // Shared because observeState and coordinatorEventStream both consume the coordinated
    // timeline.
    val sharedPlaybackProvider =
        coordinate(untilStreamEnds, analyticsTimelineEventsObservable, config)
        .share()

    val coordinatorEventData = CoordinatorEventData(
        playbackStartedBy = loadedMetadata.playback,
        streamProviderSessionId = loadedMetadata.session?.sessionId,
        playbackId = streamRequest.sessionId,
        streamType = loadedMetadata.streamType,
        videoId = streamRequest.videoId,
        playlistId = loadedMetadata.playlistId,
        clientStreamType = loadedMetadata.streamMode
    )

    val loadedEvent = Observable.just(
        LoadedMetadata(
            data = coordinatorEventData,
            videoMetadata = loadedMetadata.contentInfo,
            mediaInfo = loadedMetadata.streamProvider,
            sessionInfo = loadedMetadata.session
        )
    )

    // concatMap keeps each state's events in order and finishes them before the next state's
    // events start.
    val heartbeats = observeState(sharedPlaybackProvider, moduleOutputEvents)
        .concatMap { buildEventStream(it, coordinatorEventData, config.timelineLeeway) }

    val adBreakEvents = coordinatorEventStream(sharedPlaybackProvider, coordinatorEventData)

    return Observable.merge(listOf(loadedEvent, heartbeats, adBreakEvents))
}

/**
 * Build an end stream that reports a player error or an exit before the metadata was loaded. It ends on
 * [PlayerEvent.LoadedMetadata], [PlayerEvent.Exit] or [PlayerEvent.CastConnected].
 */
private fun buildEndStream(
    streamRequest: PlayerEvent.StreamRequested,
    playerEvents: Observable<PlayerEvent>
): Observable<BaseEvent> {
    return playerEvents
        .takeUntil {
            // The event that ends the stream is still emitted, so an Exit before metadata still
            // produces ExitBeforeLoaded.
            it is PlayerEvent.LoadedMetadata || it is PlayerEvent.Exit || it is PlayerEvent.CastConnected
        }.flatMap { event ->
            when (event) {
                is PlayerEvent.PlayerErrored ->
                    Observable.just(PlayerEvent2.ErrorBeforeLoaded(streamRequest, event.playerError))
                is PlayerEvent.Exit ->
                    Observable.just(PlayerEvent2.ExitBeforeLoaded(streamRequest))
                else -> Observable.empty()
            }
        }
}
