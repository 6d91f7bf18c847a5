/*
 * Turns picture-in-picture state events from Rx into a flow and hands every event to one
 * PlaybackStateCollector built for the view model.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PipStateChangedEvent
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asFlow

internal class EventStreamCollector(
    private val events: Observable<PipStateChangedEvent>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        events.asFlow().collect(PlaybackStateCollector(viewModel))
    }
}
