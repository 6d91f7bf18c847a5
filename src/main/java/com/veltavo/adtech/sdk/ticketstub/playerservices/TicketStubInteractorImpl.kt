/*
 * Exposes three shared flows built from the player's event streams, all shared in the given
 * overlay scope. The stream-state flow emits StreamInitiating and then, once playback resolution
 * succeeds, one Streaming state per timeline update. The overlay flow reports whether the active
 * range is a Chapter. The player-state flow maps start, playhead and destroy events to PlayerState
 * values. The overlay and player-state flows start collecting at construction, while the
 * stream-state flow starts at its first subscriber.
 */
package com.veltavo.adtech.sdk.ticketstub.playerservices

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.sdk.playerservices.ResolutionState
import com.veltavo.adtech.sdk.playerservices.getPlayheadMs
import com.veltavo.adtech.sdk.playerservices.transformPlayerFlow
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerState
import com.veltavo.adtech.ticketstub.domain.interactor.StreamState
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerEvents as TicketStubInteractor
import com.veltavo.player.common.events.LifecycleEvent.OnDestroy
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackStartedEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlayheadEvent
import com.veltavo.player.common.models.timeline.Chapter
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx2.asFlow

internal class TicketStubInteractorImpl(
    playerEvents: PlayerEvents,
    overlayScope: CoroutineScope,
    schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : TicketStubInteractor {

    /**
     * StreamInitiating is emitted before awaiting resolution, so subscribers see it even if
     * resolution never succeeds. Lazily keeps the flow running after its first subscriber, and
     * distinctUntilChanged drops a state equal to the one before it.
     */
    val stateFlow: SharedFlow<StreamState> = transformPlayerFlow(playerEvents, schedulerProvider.computation2()) {
            collector: FlowCollector<StreamState>,
            loadRequest: ContentLoadRequestedEvent,
            resolutionDeferred: Deferred<ResolutionState>,
            timelinesFlow ->
        collector.emit(StreamState.StreamInitiating)
        // Suspends until resolution finishes. For any result other than ResolutionSuccess, this
        // run's last emission stays StreamInitiating.
        when (val resolutionState = resolutionDeferred.await()) {
            is ResolutionState.ResolutionSuccess -> {
                val ticketStubCollector = TicketStubCollector(
                    collector, resolutionState.playbackInfoResolutionEndEvent, loadRequest, resolutionState.selectedStream
                )
                // Suspends for as long as timelinesFlow keeps emitting, and each update passes
                // through TicketStubCollector.emit.
                timelinesFlow.collect(ticketStubCollector)
            }
            else -> {
                // Without a resolved stream there is nothing to collect
            }
        }
    }.distinctUntilChanged().shareIn(overlayScope, SharingStarted.Lazily)

    /**
     * Repeats are dropped after the Chapter check, and takeUntil completes right after passing on
     * the first true. For example, ranges giving false, false, true emit false and then true, and
     * nothing after that; replay 1 gives late subscribers the last value.
     */
    val overlayVisibleFlow: SharedFlow<Boolean> = playerEvents.activeRangeChangeObservable
        .map { it.range is Chapter }
        .distinctUntilChanged()
        .takeUntil { isChapter: Boolean -> isChapter }
        .asFlow()
        .shareIn(overlayScope, SharingStarted.Eagerly, 1)

    /**
     * Merges state, progress and lifecycle events on the computation scheduler. Any event type not
     * matched below maps to null, and after toOptional, ofType keeps only OptionalValue wrappers,
     * which are then unwrapped. The unlimited buffer stops the Rx source from waiting on slow
     * collectors.
     */
    val playerStateFlow: SharedFlow<PlayerState> = Observable.merge(
        playerEvents.playbackStateEventsObservable,
        playerEvents.playbackProgressObservable,
        playerEvents.lifecycleEventObservable
    )
        .observeOn(schedulerProvider.computation2())
        .map {
            // Start and playhead events carry the same three playhead readings but map to Playing
            // and Progress respectively, and OnDestroy maps to Exiting.
            when (it) {
                is PlaybackStartedEvent -> {
                    val playhead = it.playhead
                    PlayerState.Playing(
                        streamPosition = Instant(playhead.streamPlayheadMs),
                        contentPosition = Instant(playhead.contentPlayheadMs),
                        elapsedTimeMillis = Pdt(playhead.getPlayheadMs())
                    )
                }
                is PlayheadEvent -> {
                    val playhead = it.playhead
                    PlayerState.Progress(
                        streamPosition = Instant(playhead.streamPlayheadMs),
                        contentPosition = Instant(playhead.contentPlayheadMs),
                        elapsedTimeMillis = Pdt(playhead.getPlayheadMs())
                    )
                }
                is OnDestroy -> PlayerState.Exiting
                else -> null
            }.toOptional()
        }
        .ofType<Optional.OptionalValue<PlayerState>>()
        .map { it.value }
        .distinctUntilChanged()
        .asFlow()
        .buffer(Channel.UNLIMITED)
        .shareIn(overlayScope, SharingStarted.Eagerly, 1)

    override fun observeState(): SharedFlow<PlayerState> = playerStateFlow

    /**
     * Returns the Chapter-visibility flow defined above.
     */
    override fun observePlaying(): SharedFlow<Boolean> = overlayVisibleFlow

    /**
     * Returns the stream-state flow, which holds StreamInitiating and Streaming values.
     */
    override fun observeProgress(): SharedFlow<StreamState> = stateFlow
}
