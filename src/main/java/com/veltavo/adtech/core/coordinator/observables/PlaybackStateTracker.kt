package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.adskip.SeekEvent
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.helpers.BrainStateDefaults
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import io.reactivex.Observable
import kotlin.collections.plus

/**
 * [Observable] that tracks the last observed [BrainState] from the given [brainStateObservable] together with the last
 * observed [SeekEvent.EmptyAdBreakCouldHavePlayed] from the given [moduleOutputEvents].
 *
 * Once a [BrainState] for [PlayerEvent.Play] arrives whose streamPosition is no longer before any matching
 * [TimelineEntry.BreakEvent], those entries are added to its timeline entries and the emptyAdBreak is dropped.
 */
internal fun observeState(
    brainStateObservable: Observable<BrainState>,
    moduleOutputEvents: Observable<Any>
): Observable<BrainState> {
    // Both inputs are merged into one stream so a single scan sees ad break and state events in
    // arrival order.
    return Observable.merge<Any>(
        moduleOutputEvents.ofType(SeekEvent.EmptyAdBreakCouldHavePlayed::class.java),
        brainStateObservable
    )
        .scan(INITIAL_STATE, ::reduceState)
        .skip(1)
        .map { it.second }
        .distinctUntilChanged()
}

/**
 * The seed only exists for scan; skip(1) drops it, so the default state is never emitted unless a
 * real event repeats it.
 */
private val INITIAL_STATE: Pair<SeekEvent.EmptyAdBreakCouldHavePlayed?, BrainState> =
    null to BrainStateDefaults.defaultState

private fun reduceState(
    pair: Pair<SeekEvent.EmptyAdBreakCouldHavePlayed?, BrainState>,
    event: Any
): Pair<SeekEvent.EmptyAdBreakCouldHavePlayed?, BrainState> {
    // The first element is the pending empty ad break (null when none), the second is the last
    // BrainState seen.
    val (lastAdBreak, brainState) = pair
    return when {
        // A new empty ad break replaces any pending one; the current state is kept, so
        // distinctUntilChanged suppresses a re-emit.
        event is SeekEvent.EmptyAdBreakCouldHavePlayed -> event to brainState
        // Only a Play event can release a pending ad break; other playhead events fall through and
        // keep it pending.
        event is BrainState && event.playheadEvent is PlayerEvent.Play && lastAdBreak != null -> {
            val matchingAdBreakEntries = findMatchingEntries(lastAdBreak, event)

            // While a matching ad break is still ahead of the stream position, keep waiting for it.
            // Else, add its entries to the timeline entries and drop it
            if (matchingAdBreakEntries.any { it.at > event.streamPosition }) {
                lastAdBreak to event
            } else {
                // Matching entries go before the existing timeline entries. If none match, the
                // list is unchanged and the break is still dropped.
                null to event.copy(timelineEntries = matchingAdBreakEntries + event.timelineEntries)
            }
        }
        event is BrainState -> lastAdBreak to event
        else -> lastAdBreak to brainState
    }
}

private fun findMatchingEntries(
    adBreak: SeekEvent.EmptyAdBreakCouldHavePlayed,
    state: BrainState
): List<TimelineEntry> {
    // Only BreakEvent entries whose adBreakIndex equals the pending break's index count; an empty
    // result means nothing is waiting.
    return state.timelineState.events.filter {
        it is TimelineEntry.BreakEvent && it.index == adBreak.adBreakIndex
    }
}
