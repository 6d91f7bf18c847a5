package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent2
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.VideoEventMapper
import com.veltavo.adtech.eventstreams.schema.ViewEvent
import io.reactivex.Observable

/**
 * The viewer's requests around a stream as video player actions: a stream initiate, a playback
 * request and a cast connection each give the action of the same name. Errors and exits before
 * the stream loaded give none here (an exit before start comes from streamInitEvents).
 */
internal fun PlayerEventStreams(
    inputEvents: Observable<BaseEvent>,
    mapper: VideoEventMapper
): Observable<EventStreamAction> =
    inputEvents
        .ofType(PlayerEvent2::class.java)
        .concatMap { event ->
            when (event) {
                is PlayerEvent2.StreamInitiateRequest -> ViewEvent.Action.STREAM_INITIATE
                is PlayerEvent2.PlaybackRequest -> ViewEvent.Action.PLAYBACK_REQUEST
                is PlayerEvent2.CastConnected -> ViewEvent.Action.CAST_SUCCESS
                else -> null
            }?.let { action ->
                Observable.just<EventStreamAction>(mapper.createVideoEventFromPlayer(action, event, event.streamType))
            } ?: Observable.empty()
        }
