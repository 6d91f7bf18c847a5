package com.veltavo.presenter

import android.view.KeyEvent

/**
 * Input entry points for the player, used for remote-control keys and skipping to the next item.
 */
interface KeyEventHandler {

    /**
     * Provides a method to handle key events in the player.
     *
     * @param keyEvent The key event to handle
     *
     * @see KeyEvent
     */
    fun handleKeyEvent(keyEvent: KeyEvent?)

    /**
     * Provides a method to handle playback of the next item.
     */
    fun playNext()
}
