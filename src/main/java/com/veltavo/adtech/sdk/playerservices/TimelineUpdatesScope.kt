/*
 * Every input reaches combine still pending. The load and stream waits start as children of the
 * given scope, and the timeline flow is cold, so nothing subscribes to timeline updates until
 * combine collects it.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.sdk.playerservices.awaitLoad as awaitResolutionEnd
import com.veltavo.adtech.sdk.playerservices.awaitStream as awaitStreamInfo
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.StreamInfo
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.asFlow

// Awaits resolution end and stream info in parallel and observes timeline updates on the given
// scheduler until the stop observable emits, then hands everything to the combine step.
class TimelineUpdatesScope(
    private val playerEvents: PlayerEvents,
    private val scheduler: Scheduler,
    private val stopObservable: Observable<Any>,
    private val combine: suspend (
        FlowCollector<Any>,
        PlayerEvent.ContentLoadRequestedEvent,
        Deferred<Result<PlayerEvent.PlaybackInfoResolutionEndEvent>>,
        Deferred<Result<StreamInfo>>,
        Flow<Any>
    ) -> Unit,
    private val collector: FlowCollector<Any>,
    private val event: PlayerEvent.ContentLoadRequestedEvent?,
    private val flow: Flow<Result<PlayerEvent>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both waits read the same flow concurrently, and neither is awaited here.
        val waitForLoad = scope.async { awaitResolutionEnd(flow) }
        val waitForStream = scope.async { awaitStreamInfo(flow) }
        // Built here but not yet subscribed. takeUntil completes the stream once stopObservable
        // emits, and observeOn moves delivery onto scheduler.
        val timelineUpdates = playerEvents.timelineUpdateObservable
            .observeOn(scheduler)
            .takeUntil(stopObservable)
        val timelineFlow = toFlow(timelineUpdates)
        // A null event throws here, after both waits have already started in scope.
        return combine(collector, event!!, waitForLoad, waitForStream, timelineFlow)
    }
}

/**
 * asFlow from kotlinx-coroutines-rx2 subscribes on each collection and disposes the subscription
 * when the collector is cancelled.
 */
private fun <T : Any> toFlow(observable: Observable<T>): Flow<T> = observable.asFlow()
