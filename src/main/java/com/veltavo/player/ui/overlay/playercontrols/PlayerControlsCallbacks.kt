/*
 * Declares the player control actions; each short-named default method forwards to one of them,
 * and play and pause pass userInitiated as true through the parameter defaults.
 */
package com.veltavo.player.ui.overlay.playercontrols

interface PlayerControlsCallbacks {
    fun playButtonAction(userInitiated: Boolean = true)
    fun pauseButtonAction(userInitiated: Boolean = true)
    fun onSkipForward()
    fun onSkipBackward()
    fun onFastForward()
    fun onRewind()

    fun play() = playButtonAction()
    fun pause() = pauseButtonAction()
    fun rewind() = onRewind()
    fun fastForward() = onFastForward()
    fun skipBack() = onSkipBackward()
    fun skipForward() = onSkipForward()
}
