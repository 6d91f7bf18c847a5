package com.veltavo.player.utils.playback

/**
 * Callback pair for playback interruptions such as focus loss.
 */
interface PlaybackFocusListener {
    /**
     * Invoked when playback is interrupted.
     */
    fun onInterrupted()

    /**
     * Invoked when the interruption ends.
     */
    fun onInterruptionEnded()
}
