/*
 * Wraps a Flow<PlaybackState> so that each upstream value passes through PlaybackEventCollector,
 * and only Playing, Paused and Buffering reach the downstream collector.
 */
package com.veltavo.tve.player.ui

import com.veltavo.tve.player.model.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEventFlow(private val flow: Flow<PlaybackState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        flow.collect(PlaybackEventCollector(collector))
    }
}
