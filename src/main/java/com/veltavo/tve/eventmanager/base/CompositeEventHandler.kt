package com.veltavo.tve.eventmanager.base

import com.veltavo.tve.eventmanager.events.AnalyticsEvent

/**
 * Groups several [FilteredEventHandler]s and passes every dispatched
 * [AnalyticsEvent] to each of them.
 */
abstract class CompositeEventHandler {

    abstract val handlers: List<FilteredEventHandler<*>>

    fun dispatch(event: AnalyticsEvent) {
        // Handlers run in list order on the calling thread; an exception from one stops the rest
        // from seeing the event.
        handlers.forEach { it.handle(event) }
    }
}
