/*
 * Turns beacon events from a module's output stream into event stream actions, each marked as sent
 * or acknowledged. beaconEvents splits the stream into two branches: ChapterEventSink events
 * become sent actions through toSentEvent, and ChapterEventSource events become acknowledged
 * actions through toAckEvent. Both helpers pick one of three mapper methods from the event's
 * concrete subtype and wrap the result in an Optional. Only results holding a value are kept, and
 * the two branches are merged into one stream.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.core.modules.events.ChapterEventSource
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction
import com.veltavo.adtech.eventstreams.module.helpers.AdEventMapper
import com.veltavo.adtech.eventstreams.schema.BeaconAction
import com.veltavo.adtech.freewheel.videoview.events.VideoViewBeaconEvent
import com.veltavo.adtech.freewheel.videoview.events.VideoViewProgressEvent
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventInfo
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventTiming
import com.veltavo.adtech.ssaibeaconing.events.BeaconEventWithMetadata
import com.veltavo.adtech.ssaibeaconing.events.BeaconTrackingInfo

import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

internal fun beaconEvents(
    moduleOutputEvents: Observable<Any>,
    mapper: AdEventMapper
): Observable<EventStreamAction> {
    // Only events that mapped to a value are passed on
    val sentEvents = moduleOutputEvents
        .ofType(ChapterEventSink::class.java)
        .map { toSentEvent(mapper, it) }
        .ofType<Optional.OptionalValue<EventStreamAction>>()
        .map { it.value }

    // Same filtering as the sent branch, but for acknowledged beacons, so an event that is not a
    // ChapterEventSource never reaches toAckEvent.
    val ackEvents = moduleOutputEvents
        .ofType(ChapterEventSource::class.java)
        .map { toAckEvent(mapper, it) }
        .ofType<Optional.OptionalValue<EventStreamAction>>()
        .map { it.value }

    // Merging lets sent and acknowledged actions come out in the order each branch emits them, not
    // one branch after the other.
    return Observable.merge(sentEvents, ackEvents)
}

private fun toSentEvent(
    mapper: AdEventMapper,
    beaconEvent: ChapterEventSink
): Optional<EventStreamAction> {
    val sent = BeaconAction.Action.SENT
    // A subtype not listed here reaches the else branch and gives null, and toOptional turns that
    // null into an Optional that the OptionalValue filter in beaconEvents drops.
    return when (beaconEvent) {
        is BeaconEventTiming -> mapper.createAdEvent(
            beaconEvent.beacon,
            beaconEvent.offset,
            beaconEvent.eventInfo,
            sent
        )

        is BeaconTrackingInfo -> mapper.createAdBreakEvent(
            beaconEvent.beacon,
            beaconEvent.trackingInfo,
            sent
        )

        is VideoViewBeaconEvent -> mapper.createFreewheelAdEvent(
            beaconEvent.beacon,
            beaconEvent.progressEvent,
            sent
        )

        else -> null
    }.toOptional()
}

private fun toAckEvent(
    mapper: AdEventMapper,
    ackEvent: ChapterEventSource
): Optional<EventStreamAction> {
    // The action value is the only difference from toSentEvent, so both mappings share the same
    // three mapper methods.
    val acknowledged = BeaconAction.Action.ACKNOWLEDGED
    // Timing and offset events go to createAdEvent, break-level tracking info goes to
    // createAdBreakEvent, and progress events go to createFreewheelAdEvent; any other type maps to
    // null and is filtered out.
    return when (ackEvent) {
        is BeaconEventWithMetadata -> mapper.createAdEvent(
            ackEvent.beacon,
            ackEvent.offset,
            ackEvent.eventInfo,
            acknowledged
        )

        is BeaconEventInfo -> mapper.createAdBreakEvent(
            ackEvent.beacon,
            ackEvent.trackingInfo,
            acknowledged
        )

        is VideoViewProgressEvent -> mapper.createFreewheelAdEvent(
            ackEvent.beacon,
            ackEvent.progressEvent,
            acknowledged
        )

        else -> null
    }.toOptional()
}
