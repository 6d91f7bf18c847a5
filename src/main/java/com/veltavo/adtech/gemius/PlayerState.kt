package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Instant2

/**
 * Player states; each one exposes the playhead it holds.
 */
internal sealed class PlayerState {
    abstract val playhead: Playhead

    data object InitState : PlayerState() {
        /**
         * Stream and content positions both start at zero before playback.
         */
        val INITIAL_PLAYHEAD = Playhead(Instant2(0L), Instant2(0L))
        override val playhead: Playhead
            get() = INITIAL_PLAYHEAD
        override fun toString() = "Init"
    }

    data class PlayingState(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Playing(playhead=$playhead)"
    }

    data class PausedState(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Paused(playhead=$playhead)"
    }

    data class BufferingState(override val playhead: Playhead) : PlayerState() {
        override fun toString() = "Buffering(playhead=$playhead)"
    }

    /**
     * Holds both the new playhead and the one before the seek.
     */
    data class SeekedState(
        override val playhead: Playhead,
        val origin: Playhead
    ) : PlayerState() {
        override fun toString() = "Seeked(playhead=$playhead, origin=$origin)"
    }
}
