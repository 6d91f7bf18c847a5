/*
 * Builds a fresh playhead snapshot from the player wrapper on every call, with a missing playback
 * duration reported as 0. Construction registers this provider with the event handler.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.models.PlayheadData

class PlayheadDataProvider(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    exoPlayerEventHandler: ExoPlayerEventHandler
) : PlayheadProvider {

    init {
        exoPlayerEventHandler.setPlayheadDataProvider(this)
    }

    override fun getPlayheadData(): PlayheadData =
        PlayheadData(
            streamPlayheadMs = exoPlayerWrapper.getPositionInStreamMs(),
            contentPlayheadMs = exoPlayerWrapper.getPlayerPositionInContentTimeMs(),
            pdtData = exoPlayerWrapper.getProgramDateTimeMs(),
            playbackDurationMs = exoPlayerWrapper.getPlaybackDurationMs() ?: 0L
        )

}
