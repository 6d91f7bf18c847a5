/*
 * Player states, each exposing a playhead; Seeking also keeps the origin playhead the seek started
 * from. Some toString labels differ from the names, so logs print Init for Idle and Seeked for
 * Seeking.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

internal sealed class PlayerState {
    abstract val playhead: Playhead

    data object Idle : PlayerState() {
        /**
         * Idle always returns this one fixed playhead, built from two zero Instant2 values.
         */
        val INITIAL_PLAYHEAD = Playhead(Instant2(0L), Instant2(0L))
        override val playhead: Playhead
            get() = INITIAL_PLAYHEAD
        override fun toString() = "Init"
    }

    data class Playing(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Playing(playhead=$playhead)"
    }

    data class Paused(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Paused(playhead=$playhead)"
    }

    data class Buffering(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Buffering(playhead=$playhead)"
    }

    data class Seeking(
        override val playhead: Playhead,
        val origin: Playhead
    ) : PlayerState() {
        override fun toString() = "Seeked(playhead=$playhead, origin=$origin)"
    }
}
