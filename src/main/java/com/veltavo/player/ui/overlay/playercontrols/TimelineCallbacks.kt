package com.veltavo.player.ui.overlay.playercontrols

interface TimelineCallbacks {
    /**
     * The value given is the absolute scrubbed position, not a duration to move by.
     */
    fun seekForward(duration: Long)
    fun seekBackward(duration: Long)
}

/** A scrub start or move. */
fun TimelineCallbacks.onScrubPositionChanged(position: Long) = seekForward(position)

/** A scrub ends at [position]. */
fun TimelineCallbacks.onScrubStopped(position: Long) = seekBackward(position)
