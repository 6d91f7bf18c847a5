package com.veltavo.tve.data.model.events

/**
 * Told once a batch holding a session event has been sent to the events API.
 */
fun interface EventsAPICallback {
    fun onComplete()
}
