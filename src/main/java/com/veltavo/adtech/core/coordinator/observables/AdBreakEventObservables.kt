/*
 * Turns a stream of BrainState snapshots into AdBreakWillStart events. States taken while seeking
 * are dropped. A state passes only if its announceable break differs from the previous state's, or
 * if it carries a Seeked event. toAdBreakOptional wraps each passing state as an Optional, empty
 * ones are filtered out by type, and AdBreakExtractor unwraps the rest.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.wrap
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdBreakEventData
import com.veltavo.adtech.core.modules.events.AdPosition
import com.veltavo.adtech.core.modules.events.BaseEvent
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventData
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

/**
 * Example: three states with break A upcoming, then one InAd state, then A again, emit
 * AdBreakWillStart twice, because the InAd state (announceable null) breaks the run but yields an
 * empty Optional.
 */
fun coordinatorEventStream(
    playerEvents: Observable<BrainState>,
    coordinatorEventData: CoordinatorEventData
): Observable<BaseEvent> {
    return playerEvents
        .filter { streamState ->
            // We are only interested in emitting AdBreakWillStart when NOT seeking
            streamState.playheadEvent !is PlayerEvent.Seeking
        }
        .distinctUntilChanged { left, right ->
            // States count as unchanged while the upcoming ad break stays the same,
            // unless a seek has just completed
            right.playheadEvent !is PlayerEvent.Seeked &&
                announceableAdBreak(left) == announceableAdBreak(right)
        }
        .map {  streamState: BrainState ->
            toAdBreakOptional(coordinatorEventData, streamState)
        }
        .ofType<Optional.OptionalValue<AdBreakEvent.AdBreakWillStart>>()
        .map(AdBreakExtractor)
}

/**
 * Null while inside an ad, so entering an ad counts as a change and the same break can be
 * announced again afterwards.
 */
private fun announceableAdBreak(streamState: BrainState) =
    streamState.upcomingAdBreakStartState?.adBreak.takeUnless {
        streamState.timelineContext is AdPosition.InAd
    }

private fun toAdBreakOptional(
    coordinatorEventData: CoordinatorEventData,
    streamState: BrainState
): Optional<AdBreakEvent.AdBreakWillStart> = streamState.upcomingAdBreakStartState.takeUnless {
    streamState.timelineContext is AdPosition.InAd
}.let {
    // adsTotalInBreak is the size of the break's ad list, and the event also carries the whole
    // state and its stream position.
    wrap(it?.let { breakStartState ->
        AdBreakEvent.AdBreakWillStart(
            AdBreakEventData(
                coordinatorEventData = coordinatorEventData,
                adBreak = breakStartState.adBreak,
                adsTotalInBreak = breakStartState.adBreak.ads.size,
                adBreakIndex = breakStartState.adBreakIndex,
                duration = breakStartState.adBreak.duration,
                typeIndex = breakStartState.adBreak.indexOfType,
            ),
            StreamEventData(
                streamState,
                streamState.streamPosition
            )
        )
    })
}

object AdBreakExtractor : (Optional.OptionalValue<AdBreakEvent.AdBreakWillStart>) -> BaseEvent {
    override fun invoke(it: Optional.OptionalValue<AdBreakEvent.AdBreakWillStart>) = it.value
}
