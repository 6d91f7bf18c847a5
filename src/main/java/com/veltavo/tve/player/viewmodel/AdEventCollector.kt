/*
 * Converts ad range changes from an Rx stream into player store actions: each event goes to the
 * view model's event manager first, then a play or completed action is dispatched.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.tve.player.reducer.MediaAction
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asFlow

internal class AdEventCollector(
    private val adEvents: Observable<ActiveRangeChangeEvent>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        adEvents.asFlow().collect { event: ActiveRangeChangeEvent ->
            viewModel.eventManager.onRangeChanged(event)
            // Only a range whose parent is an AdBreak dispatches play; any other range dispatches
            // the completed action.
            if (event.range.parent is AdBreak) {
                viewModel.playerStore.dispatch(MediaAction.MediaPlayAction)
            } else {
                viewModel.playerStore.dispatch(MediaAction.MediaSetCompletedAction)
            }
        }
    }
}
