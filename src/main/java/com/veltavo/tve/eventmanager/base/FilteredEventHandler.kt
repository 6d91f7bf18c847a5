package com.veltavo.tve.eventmanager.base

import com.veltavo.tve.eventmanager.events.AnalyticsEvent

/**
 * A handler that only deals with the [AnalyticsEvent]s meeting its [accepts]
 * criteria. Each accepted event is turned into an [E] by [mapEvent],
 * which then gets consumed by [consume].
 *
 * @param E the type produced by [mapEvent] and taken by [consume].
 */
abstract class FilteredEventHandler<E> {

    /**
     * If it returns true, a given [AnalyticsEvent] will be consumed by this handler.
     */
    abstract fun accepts(event: AnalyticsEvent): Boolean

    /**
     * Maps an [AnalyticsEvent] into an [E].
     */
    abstract fun mapEvent(event: AnalyticsEvent): E

    /**
     * Consumes [event]; only called for events that [accepts] returned true for.
     */
    abstract fun consume(event: E)

    /**
     * Checks if [event] is accepted and, if so, maps it to an [E] and [consume]s it.
     */
    fun handle(event: AnalyticsEvent) {
        // mapEvent is only reached for accepted events, so implementations may assume the accepts
        // criteria already hold.
        if (accepts(event)) {
            // Each accepted event is mapped exactly once per dispatch, and the mapped value goes
            // straight to consume without being kept.
            consume(mapEvent(event))
        }
    }
}
