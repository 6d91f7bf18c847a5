package com.veltavo.tve.adtech

import com.veltavo.tve.adtech.publishers.AdTechPublisher
import com.veltavo.tve.adtech.state.AdTechStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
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
            // Started undispatched, so the collector subscribes before launch returns.
            CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) {
                // Collection starts before start() is called, so states emitted at start are not
                // missed.
                publisher.state.collect { partial ->
                    sessionMetadataReducer.emit(partial)
                }
            }
            publisher.start()
        }
    }
}
