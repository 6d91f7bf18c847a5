/*
 * Counts overlay events per key in a shared map: recordEvent raises the count, markLatest
 * refreshes the time, and an unseen key starts at count 1 with the current time.
 */
package com.veltavo.player.ui.core.overlay

internal class EventRateTracker {
    val eventRates = mutableMapOf<OverlayEventKey, EventRate>()

    fun recordEvent(eventRateKey: OverlayEventKey): EventRate {
        val newRecord = eventRates[eventRateKey]?.let {
            // Keeps the stored time, so a third call yields count 3.
            it.copy(count = it.count + 1)
        } ?: EventRate(System.currentTimeMillis(), 1)
        eventRates[eventRateKey] = newRecord
        return newRecord
    }

    fun markLatest(eventRateKey: OverlayEventKey) {
        val newRecord = eventRates[eventRateKey]?.let {
            it.copy(latestEventTime = System.currentTimeMillis())
        } ?: EventRate(System.currentTimeMillis(), 1)
        eventRates[eventRateKey] = newRecord
    }
}
