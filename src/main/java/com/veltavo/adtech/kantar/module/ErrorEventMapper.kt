/*
 * Turns the first ad error into a Kantar error payload. It pairs the error with the latest stream
 * timing and ad event from the core module. The payload carries ad and break ids, positions, the
 * ad source, and the message with its stack trace.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.kantar.module.KantarErrorDetails as CoordinatorEventData
import com.veltavo.adtech.ssaibeaconing.utils.datamodel.AdSource
import com.veltavo.adtech.ssaibeaconing.utils.datamodel.Playhead
import io.reactivex.Observable

/**
 * Nothing is emitted until the error subject, a StreamEventInfo and an ad PlaybackEvent have each
 * emitted once. After that, take(1) ends the stream, so each subscription reports at most one
 * error.
 */
internal fun io.reactivex.subjects.PublishSubject<AdEvent>.streamErrors(coordinatorApi: CoreModule) =
    Observable.combineLatest(
        ofType(AdEvent.Error::class.java),
        coordinatorApi.moduleEvents.ofType(StreamEventInfo::class.java),
        coordinatorApi.moduleEvents.ofType(PlaybackEvent.AdEvent::class.java),
        ::buildErrorEvent
    )
        .take(1)

/**
 * Break and ad start positions are fixed at zero. A null ad id, ad source or error message becomes
 * an empty string.
 */
internal fun buildErrorEvent(
    errorEvent: AdEvent.Error,
    streamEvent: StreamEventInfo,
    adData: PlaybackEvent.AdEvent
) = KantarErrorPayload(
    adId = adData.ad.adId ?: "",
    adBreakId = adData.adBreak.breakId,
    playhead = Playhead(
        streamPosition = streamEvent.time.streamPosition,
        streamBreakStartPosition = Instant(0.0),
        contentPosition = streamEvent.time.contentPosition,
        streamAdStartPosition = Instant(0.0),
    ),
    playback = AdSource(
        originalAdSource = adData.ad.adSourceMetadata?.adSource ?: "",
    ),
    error = CoordinatorEventData(
        message = errorEvent.throwable.localizedMessage ?: "",
        details = errorEvent.throwable.stackTraceToString()
    ),
)
