/*
 * Builds one ordered observable of module events from a coordinator state snapshot. Timeline
 * entries before the current position are replayed at once, followed by stream-end events and the
 * current playhead event. Later entries are emitted on timers, in batches that share the same
 * delay. Each section is concatenated, so a section starts only after the one before it completes.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.extensions.timerObservable
import com.veltavo.adtech.core.coordinator.events.InteractionEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState as CoordinatorState
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.BaseEvent as ModuleInputEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.toObservable

fun buildEventStream(
    state: CoordinatorState,
    coordinatorEventData: CoordinatorEventData,
    timelineLeeway: Duration2,
    schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
): Observable<ModuleInputEvent> {
    // Entries for which no relative event can be built are dropped here.
    val groupedStreamEventInfos = state.timelineEntries.mapNotNull {
        createRelativeEntryEvent(it, state, coordinatorEventData)
    }
    // takeWhile stops at the first entry at or after the current position, so entries must be in
    // trigger-time order; these already passed events carry no delay.
    val passStreamEventInfos = groupedStreamEventInfos
        .takeWhile { info -> info.triggerTime < state.streamPosition }
        .map { it as ModuleInputEvent }
    // Stream-end entries are emitted whatever the position; results that are not module input
    // events are dropped.
    val streamEndEvents = state.streamEndTimelineEntries.mapNotNull {
        createEntryEvent(it, state, coordinatorEventData) as? ModuleInputEvent
    }
    // Delays are measured from stream positions minus the leeway and floored at zero, e.g. with 1s
    // leeway, events 4s and 0.5s ahead get 3s and 0s; batches 2s and 5s then wait 2s, then 3s.
    val futureEvents = groupedStreamEventInfos.dropWhile { info -> info.triggerTime < state.streamPosition }

    // Future events are grouped by their delay from the current position, brought forward by the leeway
    val batches = futureEvents
        .groupBy { (it.time.streamPosition.durationSince(state.streamPosition) - timelineLeeway).coerceAtLeast(Duration2(0)) }
        .entries
        .sortedWith(kotlin.Comparator { o1, o2 -> compareValues(o1.key, o2.key) })
        .fold(Pair(Duration2(0), Observable.empty<ModuleInputEvent>())) { (timeOffset, observable), (key, value) ->
            val mapToBatch: (Long) -> ObservableSource<ModuleInputEvent> = {
                value.sortedWith(EventTimeComparator<StreamEventInfo>())
                    .map { event -> event as ModuleInputEvent }
                    .toObservable()
            }
            // Batches run one after another, so each timer waits only for the gap since the previous batch
            Pair(
                key,
                observable.concatWith(
                    (key - timeOffset).timerObservable(schedulerProvider.computation2())
                        .flatMap(mapToBatch)
                )
            )
        }
        .second
    // The playhead event yields at most one event and becomes an empty observable when mapping
    // gives null.
    val playerEvent = state.playheadEvent
        .let {
            // Interactions are resolved as ad events; any other playhead event goes through the
            // timeline state mapping.
            if (it is InteractionEvent)
                createAdEvent(it, state, coordinatorEventData)
            else mapPlayheadEvent(it, state, state.timelineState, coordinatorEventData)
        }
        .let { if (it != null) Observable.just(it) else Observable.empty<ModuleInputEvent>() }
    // Past events come first, so timers for future batches start only after everything immediate
    // has been delivered.
    return passStreamEventInfos
        .toObservable()
        .concatWith(streamEndEvents.toObservable())
        .concatWith(playerEvent)
        .concatWith(batches)
}
