package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Instant2

/**
 * Represents a playback position.
 *
 * @see Comparable
 * @see Instant2
 */
sealed class PlaybackPosition2 : Comparable<PlaybackPosition2> {

    /** Represents live edge playback position */
    data object LiveEdgePosition : PlaybackPosition2() {
        /**
         * Overall order is StreamStartPosition < StreamPlaybackPosition < LiveStreamPositionUtc <
         * LiveEdgePosition; every subclass must keep this rank so sorting stays consistent.
         */
        override fun compareTo(other: PlaybackPosition2): Int =
            if (other is LiveEdgePosition) {
                0
            } else {
                1 // any other position is less than live edge
            }
    }

    /** UTC position in a live stream */
    data class LiveStreamPositionUtc(val position: Instant2) : PlaybackPosition2() {
        /**
         * The else branch covers both StreamStartPosition and StreamPlaybackPosition, which rank
         * below any UTC position.
         */
        override fun compareTo(other: PlaybackPosition2): Int =
            when (other) {
                is LiveStreamPositionUtc -> position.compareTo(other.position)
                is LiveEdgePosition -> -1 // any position is less than live edge
                else -> 1 // any other position is less than a UTC position
            }
    }

    /** Playback position within the stream */
    data class StreamPlaybackPosition(val position: Instant2) : PlaybackPosition2() {
        /**
         * This when lists every subclass without else, so adding a subclass makes it fail to
         * compile until it is ranked here.
         */
        override fun compareTo(other: PlaybackPosition2): Int =
            when (other) {
                is StreamPlaybackPosition -> position.compareTo(other.position)
                is LiveStreamPositionUtc,
                is LiveEdgePosition -> -1 // any time based position is less than live edge and live stream positions
                is StreamStartPosition -> 1
            }
    }

    /** Stream start position */
    data object StreamStartPosition : PlaybackPosition2() {
        /**
         * Only equal to itself, so two stream start positions compare as 0.
         */
        override fun compareTo(other: PlaybackPosition2): Int =
            if (other is StreamStartPosition) {
                0
            } else {
                -1 // stream start is always less than any other position
            }
    }
}
