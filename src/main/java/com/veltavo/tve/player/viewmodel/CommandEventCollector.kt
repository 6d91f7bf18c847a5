package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.SenderOverlayEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each overlay event to the view model's event manager.
 */
public fun CommandEventCollector(viewModel: PlayerViewModel): FlowCollector<SenderOverlayEvent> =
        object : FlowCollector<SenderOverlayEvent> {
    // Events are handled one at a time, in arrival order, by the same event manager.
    override suspend fun emit(value: SenderOverlayEvent) {
        eventManagerOf(viewModel).onOverlayEvent(value)
    }
}
