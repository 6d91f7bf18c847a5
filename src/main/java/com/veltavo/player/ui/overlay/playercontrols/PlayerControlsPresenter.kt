package com.veltavo.player.ui.overlay.playercontrols

/**
 * The overlay calls onAttachedToWindow on attach and release on teardown.
 */
interface PlayerControlsPresenter {
    fun onAttachedToWindow()
    fun release()
    /**
     * Only cancels the auto-hide timer; it does not request that the controls hide.
     */
    fun hideControls()
    /** Playback has started: the auto-hide countdown starts. */
    fun onPlaybackStarted()
}
