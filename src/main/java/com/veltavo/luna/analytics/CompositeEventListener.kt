/*
 * Logs each event at debug level, then forwards it to every listener in list order; an exception
 * thrown by one listener stops the later ones.
 */
package com.veltavo.luna.analytics

import timber.log.Timber

class CompositeEventListener(private val plugins: List<EventListener>) : EventListener {
    override fun onEvent(event: BaseEvent, eventContextData: EventContextData?) {
        Timber.d(event.toString())
        plugins.forEach { it.onEvent(event, eventContextData) }
    }
}
