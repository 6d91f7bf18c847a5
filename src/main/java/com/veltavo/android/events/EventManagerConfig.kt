package com.veltavo.android.events

/**
 * How the [DiscoveryEventManager] batches events: it sends the queue every
 * [batchFrequencyInSeconds], or at once when [eventsLimit] events are waiting; a session ends after
 * [sessionTTLInSeconds] without events.
 */
data class EventManagerConfig(
    val batchFrequencyInSeconds: Int = 30,
    val eventsLimit: Int = 20,
    val sessionTTLInSeconds: Long = 30 * 60L,
)
