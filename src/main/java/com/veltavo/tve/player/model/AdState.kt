/*
 * Models the ad phase of playback as three singleton states implementing State, each with a fixed
 * toString label.
 */
package com.veltavo.tve.player.model

import com.veltavo.tve.data.model.State

sealed class AdState : State {
    data object AdCompleted : AdState() {
        override fun toString(): String = "AdCompleted"
    }
    /**
     * Prints "None" rather than its own name, which is the same text PlaybackState.PlaybackNone
     * prints.
     */
    data object AdNone : AdState() {
        override fun toString(): String = "None"
    }
    data object AdPlaying : AdState() {
        override fun toString(): String = "AdPlaying"
    }
}
