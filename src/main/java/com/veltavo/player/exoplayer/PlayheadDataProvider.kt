package com.veltavo.player.exoplayer

import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.models.PlayheadData

/**
 * Registers itself with the event handler on construction, so building an instance is enough to
 * wire it up.
 */
class PlayheadDataProvider(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    exoPlayerEventHandler: ExoPlayerEventHandler
) : PlayheadProvider {

    init {
        exoPlayerEventHandler.setPlayheadDataProvider(this)
    }

    override val playheadData: PlayheadData
        get() {
            return PlayheadData(
                playerPositionInStreamMs = exoPlayerWrapper.getPositionInStreamMs(),
                playerPositionInContentTimeMs = exoPlayerWrapper.getPlayerPositionInContentTimeMs(),
                playbackDurationMs = exoPlayerWrapper.getPlaybackDurationMs() ?: 0L
            )
        }

}
