/*
 * Filters ad states: AdPlaying and AdCompleted go on to the wrapped collector, which suspends
 * until it has handled them, and every other AdState is dropped.
 */
package com.veltavo.tve.player.ui

import com.veltavo.tve.player.model.AdState
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val collector: FlowCollector<AdState>) : FlowCollector<AdState> {
    override suspend fun emit(value: AdState) {
        when (value) {
            is AdState.AdPlaying,
            is AdState.AdCompleted -> collector.emit(value)
            else -> Unit
        }
    }
}
