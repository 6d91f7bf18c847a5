/*
 * Builds a coroutine block that collects the Rx overlay stream as a Flow and forwards each event
 * to the view model's event manager.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.SenderOverlayEvent
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.asFlow

public fun CommandEventFlowCollector(source: Observable<SenderOverlayEvent>, viewModel: PlayerViewModel): suspend CoroutineScope.() -> Unit = {
    source.asFlow().collect(CommandEventCollector(viewModel))
}
