/*
 * Keeps playhead and duration in milliseconds to decide whether a skip fits and where it lands.
 */
package com.veltavo.player.ui.overlay.playercontrols

class SeekPositionTracker(private val config: PlayerControlsOverlayConfig) {
    var currentPosition: Long = 0
    var durationMs: Long = 0
    var lastPosition: Long = 0

    fun reset(duration: Long, position: Long) {
        durationMs = duration
        lastPosition = position
        currentPosition = position
    }

    /**
     * Strict comparison: with duration 60000, lastPosition 50000 and a 10000 skip, the remaining
     * 10000 is not enough.
     */
    fun canSkipForward(): Boolean = durationMs - lastPosition > config.skipForwardDurationMs

    fun canSkipBackward(): Boolean = lastPosition > config.skipBackwardDurationMs

    /**
     * Clamped: position 55000 plus 10000 gives 65000, capped at a 60000 duration; the backward
     * target is likewise floored at 0.
     */
    fun skipForwardTarget(): Long =
        (currentPosition + config.skipForwardDurationMs).coerceAtMost(durationMs)

    fun skipBackwardTarget(): Long =
        (currentPosition - config.skipBackwardDurationMs).coerceAtLeast(0)

    fun updatePosition(position: Long) {
        lastPosition = position
        currentPosition = position
    }
}
