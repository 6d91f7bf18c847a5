/*
 * Holds two collectors of player streams. One hands each playback event to the event manager. The
 * other turns each player event into a reducer action, updates the video on release, then notifies
 * the event manager.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.tve.extensions.isNull
import io.reactivex.Observable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.asFlow

/**
 * Forwards each playback event to the view model's event manager.
 */
public fun PlayerEventCollector(viewModel: PlayerViewModel): FlowCollector<PlaybackEvent> =
        object : FlowCollector<PlaybackEvent> {
    override suspend fun emit(value: PlaybackEvent) {
        eventManagerOf(viewModel).onMediaAction(value)
    }
}

internal class PlayerEventCollector(
    private val playerEvents: Observable<PlayerEvent>,
    private val viewModel: PlayerViewModel,
) {
    /**
     * Suspends until the Observable completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        playerEvents.asFlow().collect { event: PlayerEvent ->
            viewModel.playerContentMapper.map(event).let { action ->
                viewModel.playerReducer.dispatch(action)
            }
            if (event is PlayerEvent.PlayerReleasedEvent) {
                // Must run before the next assignment, because openShow reads the id from the old
                // video.
                if (viewModel.currentVideo.isNull()) {
                    viewModel.openShow(viewModel.video?.show?.id)
                }
                // After a release, video takes currentVideo's value, even when that value is null.
                viewModel.video = viewModel.currentVideo
            }
            // The manager is told only after the reducer dispatch and the release handling.
            viewModel.eventManager.onPlayerEvent(event)
        }
    }
}
