/*
 * Reacts the same way to the start and the end of a playback interruption: if the event handler
 * reports a ready player state, it clears load errors and resets.
 */
package com.veltavo.player.utils.playback

import com.veltavo.player.exoplayer.ExoPlayerEventHandler

class ExoPlaybackFocusListener(
    private val eventHandler: ExoPlayerEventHandler
) : PlaybackFocusListener {

    override fun onInterrupted() = pauseIfPlaying()

    override fun onInterruptionEnded() = pauseIfPlaying()

    fun pauseIfPlaying() {
        if (eventHandler.isPlayerStateReady) {
            eventHandler.clearLoadErrorsAndReset()
        }
    }
}
