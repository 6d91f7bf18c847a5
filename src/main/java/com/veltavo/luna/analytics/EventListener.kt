/*
 * Receiver contract for analytics events, where context data may be null.
 */
package com.veltavo.luna.analytics

interface EventListener {
    fun onEvent(event: BaseEvent, eventContextData: EventContextData?)
}
