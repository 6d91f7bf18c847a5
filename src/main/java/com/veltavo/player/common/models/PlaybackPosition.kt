package com.veltavo.player.common.models

/**
 * Represents a playback position that can be used to resume playback.
 */
sealed class PlaybackPosition {
    /**
     * Represents the playback position in the content.
     */
    data class ContentPlaybackPosition(val positionMs: Long) : PlaybackPosition()

    /**
     * Represents the playback position that signals resuming playback at the start of the content.
     */
    class ContentStartPosition protected constructor() : PlaybackPosition()

    /**
     * Represents the playback position that signals resuming playback at the start of the stream.
     */
    data object StreamStartPosition : PlaybackPosition() {
        /**
         * Gives this object the fixed name "StreamStartPosition" when it is printed or logged;
         * LiveEdgePosition declares no override and relies on the data object's own string form.
         */
        override fun toString(): String {
            // Hard-coded, so renaming the object leaves this text unchanged.
            return "StreamStartPosition"
        }
    }

    /**
     * Represents the playback position in the full stream.
     */
    data class StreamPlaybackPosition(val positionMs: Long) : PlaybackPosition()

    /**
     * Represents the playback position that signals resuming playback at the live edge.
     */
    data object LiveEdgePosition : PlaybackPosition()

    /**
     * Represents the playback position that is relative to the main stream period (inside live stream).
     * @param positionMs The position in milliseconds.
     */
    data class MainContentRelativePlaybackPosition(val positionMs: Long) : PlaybackPosition()

    /**
     * Represents the playback position that is in UTC time.
     * @param positionInUtcMs The position in milliseconds.
     */
    data class LiveStreamPositionUtc(val positionInUtcMs: Long) : PlaybackPosition()
}
