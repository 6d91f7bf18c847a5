/*
 * Builds one stream of error actions from two sources. Ping errors in the module output stream are
 * mapped with createErrorEvent, using the ping category and ping source. Player error events in
 * the module input stream are mapped with createPlaybackError. The two mapped streams are then
 * merged.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.eventstreams.models.ErrorSource as Event
import com.veltavo.adtech.eventstreams.models.EventCategory
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.ErrorAction
import com.veltavo.adtech.eventstreams.module.helpers.ErrorEventMapper
import com.veltavo.adtech.verizon.ping.module.PingModules

import io.reactivex.Observable

internal fun mergeEvents(
    moduleInputEvents: Observable<BaseEvent>,
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<ErrorAction> {
    // share() multicasts the output stream, so more than one subscriber can use one upstream
    // subscription; here only the ping branch subscribes to it.
    val sharedModuleEvents = moduleOutputEvents.share()

    val e1 = sharedModuleEvents.pingEvents(errorEventMapper)
    val e2 = moduleInputEvents.adBreakEvents(errorEventMapper)

    return Observable.merge(e1, e2)
}

private fun Observable<Any>.pingEvents(
    errorEventMapper: ErrorEventMapper
): Observable<ErrorAction> =
    this.ofType(PingModules.PingOutputEvent.PingError::class.java)
        .map { it.toPingEvent(errorEventMapper) }

/**
 * Event is the ErrorSource type under an alias, so the category and the source are both given as
 * PING values.
 */
private fun PingModules.PingOutputEvent.PingError.toPingEvent(
    errorEventMapper: ErrorEventMapper
): ErrorAction =
    errorEventMapper.createErrorEvent(this, EventCategory.PING.value, Event.PING.value)

private fun Observable<BaseEvent>.adBreakEvents(
    errorEventMapper: ErrorEventMapper
): Observable<ErrorAction> =
    this.ofType(PlayerEvent.PlayerErrorEvent::class.java)
        .map { it.toAdBreakEvent(errorEventMapper) }

/**
 * Player errors use createPlaybackError instead of createErrorEvent, so no category or source is
 * passed from here.
 */
private fun PlayerEvent.PlayerErrorEvent.toAdBreakEvent(
    errorEventMapper: ErrorEventMapper
) = errorEventMapper.createPlaybackError(this)
