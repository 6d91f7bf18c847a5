/*
 * Wraps a Flow<AdState> so that each upstream value passes through EventCollector, and only
 * AdPlaying and AdCompleted reach the downstream collector.
 */
package com.veltavo.tve.player.ui

import com.veltavo.tve.player.model.AdState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventFlow(private val flow: Flow<AdState>) : Flow<AdState> {
    override suspend fun collect(collector: FlowCollector<AdState>) {
        flow.collect(EventCollector(collector))
    }
}
