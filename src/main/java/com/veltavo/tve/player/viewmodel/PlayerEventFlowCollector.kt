/*
 * Builds a coroutine block that collects the Rx playback stream as a Flow and hands each event to
 * the event manager.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PlaybackEvent
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.asFlow

public fun PlayerEventFlowCollector(source: Observable<PlaybackEvent>, viewModel: PlayerViewModel): suspend CoroutineScope.() -> Unit = {
    source.asFlow().collect(PlayerEventCollector(viewModel))
}
