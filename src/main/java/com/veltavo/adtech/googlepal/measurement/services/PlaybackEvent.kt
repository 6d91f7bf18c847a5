/*
 * Player lifecycle events read by the tracker, each carrying whether its stream may be measured.
 */
package com.veltavo.adtech.googlepal.measurement.services

sealed class PlaybackEvent {
    abstract val shouldTrackStream: Boolean

    data class StreamStarted(override val shouldTrackStream: Boolean) : PlaybackEvent() {
        /**
         * The flag is left out, so logs show only the kind of event.
         */
        override fun toString(): String = "StreamStarted"
    }

    data class StreamEnded(override val shouldTrackStream: Boolean) : PlaybackEvent() {
        override fun toString(): String = "StreamEnded"
    }

    /**
     * Ends the tracker's collection, and its flag is fixed at false.
     */
    object PlayerExited : PlaybackEvent() {
        override val shouldTrackStream = false

        override fun toString(): String = "PlayerExited"
    }
}
