/*
 * Pushes the latest timeline and progress values into the view model whenever either flow emits,
 * once both have emitted at least once.
 */
package com.veltavo.tve.player.viewmodel

import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class PlaybackStateCombiner(
    private val playbackProgress: Flow<PlaybackProgressEvent>,
    private val timelineUpdates: Flow<TimelineUpdatedEvent>,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        // The transform yields only Unit, so NoOpCollector just drives collection; run suspends
        // until both flows complete or the coroutine is cancelled.
        playbackProgress
            .combine(timelineUpdates) { playbackInfo, timelineUpdate ->
                viewModel.setPosition(timelineUpdate.contentDurationMs)
                viewModel.setLastPosition(playbackInfo.playheadData.contentPlayheadMs)
            }
            .collect(NoOpCollector)
    }
}
