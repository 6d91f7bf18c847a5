package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PlaybackEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each playback event to the view model's event manager.
 */
public fun PlayerEventCollector(viewModel: PlayerViewModel): FlowCollector<PlaybackEvent> =
        object : FlowCollector<PlaybackEvent> {
    // Events are handled one at a time, in arrival order, by the same event manager.
    override suspend fun emit(value: PlaybackEvent) {
        eventManagerOf(viewModel).onMediaAction(value)
    }
}
