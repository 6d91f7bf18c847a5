/*
 * Merges the timeline stream and the trigger-time cutoff stream into TimelineStateImpl values,
 * emitting again whenever either input emits and pairing it with the other input's latest value.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.TimedEvent
import io.reactivex.Observable

fun combineTimelineState(
    timelineInfoObservable: Observable<Timeline2>,
    triggerTimeCutoffObservable: Observable<TimedEvent>
): Observable<TimelineState> {
    // Both inputs are seeded with defaults, an empty timeline and a default TimedEvent, so
    // combineLatest emits at once instead of waiting for both sources to emit.
    val timelineInfo = timelineInfoObservable
        .startWith(Timeline2.EMPTY)

    val triggerTimeCutoff = triggerTimeCutoffObservable
        .startWith(TimedEvent.default())

    return Observable.combineLatest(
        timelineInfo,
        triggerTimeCutoff,
        ::createTimelineState
    )
}

private fun createTimelineState(
    timelineInfo: Timeline2,
    triggerTimeCutoff: TimedEvent
): TimelineState = TimelineStateImpl(timelineInfo, triggerTimeCutoff)
