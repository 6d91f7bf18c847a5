package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PipStateChangedEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the enabled flag of each event to the view model's event manager.
 */
public fun PlaybackStateCollector(viewModel: PlayerViewModel): FlowCollector<PipStateChangedEvent> =
        object : FlowCollector<PipStateChangedEvent> {
    // Only the isEnabled flag is forwarded; every event overwrites the previous setting, so the
    // last one wins.
    override suspend fun emit(value: PipStateChangedEvent) {
        eventManagerOf(viewModel).mediaEventsEnabled = value.isEnabled
    }
}
