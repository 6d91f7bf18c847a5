package com.veltavo.debugoverlay

import com.veltavo.debugoverlay.tracking.TrackingEvent

/**
 * Collects the extra lines the debug overlay shows besides the player's own debug text.
 */
interface ExtraDebugInfoHelper {
    fun addInfo(key: String, event: TrackingEvent)

    /** Content position reported by the segment tracker (null when there is none). */
    fun updatePosition(position: Long?)

    /** Position reported on every tick of the playback position tracker. */
    fun updateCurrentPosition(position: Long)
}
