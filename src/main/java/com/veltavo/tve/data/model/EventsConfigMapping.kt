package com.veltavo.tve.data.model

import com.veltavo.android.events.EventManagerConfig

/**
 * The event manager's batching settings from the events config; a setting the config leaves out
 * keeps the manager's default.
 */
fun EventsConfig.toEventManagerConfig(): EventManagerConfig {
    val defaults = EventManagerConfig()
    return EventManagerConfig(
        batchFrequencyInSeconds = batchFrequencyInSeconds ?: defaults.batchFrequencyInSeconds,
        eventsLimit = eventsLimit ?: defaults.eventsLimit,
        sessionTTLInSeconds = sessionTTLInSeconds ?: defaults.sessionTTLInSeconds
    )
}
