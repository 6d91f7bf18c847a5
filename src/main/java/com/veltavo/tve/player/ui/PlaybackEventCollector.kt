/*
 * Filters playback progress: Playing, Paused and Buffering go on to the wrapped collector and all
 * other states are dropped. In PlayerContainerView this means the picture-in-picture actions are
 * rebuilt only for those three states.
 */
package com.veltavo.tve.player.ui

import com.veltavo.tve.player.model.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEventCollector(private val collector: FlowCollector<PlaybackState>) :
    FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        when (value) {
            is PlaybackState.Playing,
            is PlaybackState.Paused,
            is PlaybackState.Buffering -> collector.emit(value)
            else -> Unit
        }

    }
}
