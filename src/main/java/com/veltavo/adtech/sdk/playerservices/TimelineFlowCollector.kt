/*
 * Serves as the downstream of a flow of content load requests. Each emit builds that request's
 * event flow and handles it fully before returning, so the next request waits for the previous
 * one.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import io.reactivex.Observable
import io.reactivex.Scheduler
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.supervisorScope

// For each content load request, builds its player event flow and handles it in a supervisor scope.
class TimelineFlowCollector<T>(
    private val collector: FlowCollector<T>,
    private val observableB: Observable<Any>?,
    private val observableC: Observable<Any>?,
    private val playerEvents: PlayerEvents,
    private val scheduler: Scheduler,
    private val combine: suspend (
        FlowCollector<T>,
        PlayerEvent.ContentLoadRequestedEvent,
        Observable<Any>,
        Observable<Any>,
        PlayerEvents,
        Scheduler
    ) -> Unit
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value of another type fails this cast, and a null value or a null observableB or
        // observableC throws on the next line.
        val event = value as PlayerEvent.ContentLoadRequestedEvent?
        val flow = playerEventResults(event!!, observableB!!, observableC!!)
        // supervisorScope suspends until the handler and its children finish, and a failing child
        // does not cancel its siblings.
        supervisorScope(
            ContentLoadHandler(playerEvents, scheduler, observableC, combine, collector, event, flow, observableB)
        )
    }
}
