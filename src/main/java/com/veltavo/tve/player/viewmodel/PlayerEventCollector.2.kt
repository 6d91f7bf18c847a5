package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.tve.extensions.isNull
import io.reactivex.Observable as t
import kotlinx.coroutines.rx2.asFlow

internal class PlayerEventCollector(
    private val playerEvents: t<PlayerEvent>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        playerEvents.asFlow().collect { event: PlayerEvent ->
            viewModel.playerContentMapper.map(event).let { action ->
                viewModel.playerReducer.dispatch(action)
            }
            // Releasing the player stores the current video as the last one; with no current
            // video, the show of the previous video is opened first.
            if (event is PlayerEvent.PlayerReleasedEvent) {
                if (viewModel.currentVideo.isNull()) {
                    viewModel.openShow(viewModel.video?.show?.id)
                }
                viewModel.video = viewModel.currentVideo
            }
            // The event manager sees every event, after the reducer has handled it.
            viewModel.eventManager.onPlayerEvent(event)
        }
    }
}
