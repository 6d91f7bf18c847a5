/*
 * Models the player's transport state as six singleton objects implementing State. Each overrides
 * toString with a fixed label, so logs show a short name instead of the default data-object text.
 */
package com.veltavo.tve.player.model

import com.veltavo.tve.data.model.State

sealed class PlaybackState : State {
    data object Buffering : PlaybackState() {
        override fun toString(): String = "Buffering"
    }
    data object FastForwarding : PlaybackState() {
        override fun toString(): String = "FastForwarding"
    }
    /**
     * Prints "None" rather than "PlaybackNone", the same label AdState.AdNone prints, so toString
     * alone cannot tell the two apart.
     */
    data object PlaybackNone : PlaybackState() {
        override fun toString(): String = "None"
    }
    data object Paused : PlaybackState() {
        override fun toString(): String = "Paused"
    }
    data object Playing : PlaybackState() {
        override fun toString(): String = "Playing"
    }
    data object Rewinding : PlaybackState() {
        override fun toString(): String = "Rewinding"
    }
}
