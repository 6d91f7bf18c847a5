/*
 * Produces at most one start event per playback request: a stream start event once metadata has
 * loaded and the stream starts or plays, or an exit-before-start event if the player exits first.
 * The events for each loaded init data are shared and cut off at the first CastConnected, and a
 * new PlaybackRequest replaces the pending attempt. The start event carries the session id, the
 * time since the request and, for VOD, the ad count.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent.ExitEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.PlayEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent.StreamStartedEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent2.CastConnected
import com.veltavo.adtech.core.modules.events.PlayerEvent2.PlaybackRequest
import com.veltavo.adtech.core.modules.events.switchToOutputObservable
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.StreamStartEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.VideoEventMapper
import com.veltavo.adtech.eventstreams.module.helpers.countAds
import com.veltavo.adtech.eventstreams.schema.ViewEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.Date

/**
 * By default timestampProvider gives milliseconds since the epoch; it is read once per request and
 * once per start event.
 */
internal fun streamInitEvents(
    inputEvents: Observable<BaseEvent>,
    streamStartEventMapper: StreamStartEventMapper,
    playerEventMapper: VideoEventMapper,
    timestampProvider: () -> Long = { Date().time }
): Observable<EventStreamAction> =
    inputEvents.switchToOutputObservable { loadedInitStreamData, streamEvents ->
        loadedInitStreamEvents(
            timestampProvider,
            playerEventMapper,
            streamStartEventMapper,
            loadedInitStreamData,
            streamEvents
        )
    }

/**
 * share lets the ofType subscriptions below use one upstream subscription; they subscribe only
 * once a PlaybackRequest arrives, so an ExitEvent or LoadedMetadata counts only if it comes after
 * that request.
 */
private fun loadedInitStreamEvents(
    timestampProvider: () -> Long,
    playerEventMapper: VideoEventMapper,
    streamStartEventMapper: StreamStartEventMapper,
    loadedInitStreamData: LoadedInitStreamData,
    streamEvents: Observable<BaseEvent>
): Observable<EventStreamAction> =
    streamEvents
        .takeWhile { it !is CastConnected }
        .share()
        .let { streamEvents ->
            streamEvents.ofType(PlaybackRequest::class.java)
                .switchMap {
                    // switchMap disposes the previous request's race when a new PlaybackRequest
                    // arrives, resetting the start time.
                    exitBeforeStartOrMetadata(
                        timestampProvider,
                        loadedInitStreamData,
                        streamEvents,
                        playerEventMapper,
                        streamStartEventMapper,
                        it
                    )
                }
        }

// Emits either an exit-before-start event or the stream start event, whichever source emits first.
private fun exitBeforeStartOrMetadata(
    timestampProvider: () -> Long,
    loadedInitStreamData: LoadedInitStreamData,
    streamEvents: Observable<BaseEvent>,
    playerEventMapper: VideoEventMapper,
    streamStartEventMapper: StreamStartEventMapper,
    playbackRequest: PlaybackRequest
): ObservableSource<EventStreamAction> {
    // Elapsed time is measured from here, e.g. request at 1000 and StreamStartedEvent at 1750 give
    // 750.
    val startTime = timestampProvider()
    val sessionId = loadedInitStreamData.sessionMetadata.sessionId
    return streamEvents
        .ofType(ExitEvent::class.java)
        .map { it.toExitBeforeStartEvent(playerEventMapper) }
        .let {
            // This source emits only after a LoadedMetadata and a following start or play, so an
            // exit before then wins; each LoadedMetadata opens its own inner stream.
            val metadataObservable = streamEvents.ofType(LoadedMetadata::class.java)
                .flatMap { loadedMetadata ->
                    metadataStreamEvents(
                        streamEvents,
                        timestampProvider,
                        startTime,
                        streamStartEventMapper,
                        sessionId,
                        loadedMetadata
                    )
                }
            // take(1) ends the result after one event, so a later exit, play or second
            // LoadedMetadata adds nothing.
            Observable.amb(listOf(it, metadataObservable))
        }
        .take(1)
}

private fun ExitEvent.toExitBeforeStartEvent(playerEventMapper: VideoEventMapper) =
    playerEventMapper.createVideoEvent(
        ViewEvent.Action.EXIT_BEFORE_START,
        this,
        streamType
    )

@Suppress("UNCHECKED_CAST")
private fun metadataStreamEvents(
    streamEvents: Observable<BaseEvent>,
    timestampProvider: () -> Long,
    startTime: Long,
    streamStartEventMapper: StreamStartEventMapper,
    sessionId: String?,
    loadedMetadata: LoadedMetadata
) = streamEvents
    .let {
        // Ads are counted only for VOD; other stream types, and VOD without sessionInfo, report 0.
        val adCount =
            if (loadedMetadata.streamType == StreamType.VOD) {
                loadedMetadata.sessionInfo?.countAds() ?: 0
            } else 0
        // The filter admits only events the mapping turns into start events; the cast restores the
        // element type that ofType erased.
        it.filter { streamEvent -> streamEvent.isStreamStartOrPlay }
            .map { streamEvent ->
                streamEvent.streamStartOrPlayEvent(
                    timestampProvider,
                    startTime,
                    streamStartEventMapper,
                    sessionId,
                    adCount
                )
            }
            .ofType(Optional.OptionalValue::class.java)
            .map(EventResultValueExtractor) as Observable<EventStreamAction>
    }

private fun BaseEvent.streamStartOrPlayEvent(
    timestampProvider: () -> Long,
    startTime: Long,
    streamStartEventMapper: StreamStartEventMapper,
    sessionId: String?,
    adCount: Int
): Optional<*> {
    // Elapsed time is read when the event is mapped, not from the event's own timestamp.
    val elapsedTimeMs = timestampProvider() - startTime
    return when {
        this is StreamStartedEvent ->
            streamStartEventMapper.createStreamStartEvent(
                this,
                timestamp, sessionId, elapsedTimeMs, adCount
            )
        this is PlayEvent ->
            streamStartEventMapper.createStreamStartEvent(
                this,
                timestamp, sessionId, elapsedTimeMs, adCount
            )
        else -> null
    }.toOptional()
}

/**
 * Mirrors the two branches of streamStartOrPlayEvent, so the filter and the mapping must change
 * together.
 */
private val BaseEvent.isStreamStartOrPlay get() = this is StreamStartedEvent || this is PlayEvent
