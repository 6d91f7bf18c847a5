package com.veltavo.player.ui.overlay.playercontrols

interface TimelineCallbacks {
    /**
     * The value given is a duration to move by, not an absolute target position.
     */
    fun seekForward(duration: Long)
    fun seekBackward(duration: Long)
}

/** A scrub start or move. */
fun TimelineCallbacks.onScrubPositionChanged(position: Long) = seekForward(position)

/** A scrub ends at [position]. */
fun TimelineCallbacks.onScrubStopped(position: Long) = seekBackward(position)
