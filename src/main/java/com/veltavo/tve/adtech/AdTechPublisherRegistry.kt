package com.veltavo.tve.adtech

import com.veltavo.tve.adtech.publishers.AdTechPublisher
import com.veltavo.tve.adtech.state.AdTechStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registry for managing AdTech publishers.
 * Centralizes the wiring of publishers to the state reducer.
 */
class AdTechPublisherRegistry(
    private val publishers: List<AdTechPublisher>,
    private val sessionMetadataReducer: AdTechStateStore
) {
    /**
     * Starts all publishers and subscribes them to the state reducer.
     */
    fun startPublishers() {
        // Each publisher gets its own scope, which is not kept, so collection is never cancelled
        // from here.
        publishers.forEach { publisher ->
            CoroutineScope(Dispatchers.Default).launch {
                // Collection starts before start() is called, so states emitted at start are not
                // missed by a publisher whose state replays or buffers them.
                publisher.state.collect { partial ->
                    sessionMetadataReducer.emit(partial)
                }
            }
            // Called right after launch without waiting, so the collector may not yet be running
            // when start() returns.
            publisher.start()
        }
    }
}
