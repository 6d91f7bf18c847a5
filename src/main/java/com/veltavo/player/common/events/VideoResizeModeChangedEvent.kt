/*
 * Reports a new video resize mode, which is assigned after construction.
 */
package com.veltavo.player.common.events

import com.veltavo.player.common.core.VideoResizeMode

class VideoResizeModeChangedEvent : PlaybackEvent() {
    /**
     * Reading mode before it is assigned throws, and equals, hashCode and toString all read it.
     */
    lateinit var mode: VideoResizeMode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoResizeModeChangedEvent) return false
        return mode == other.mode
    }

    override fun hashCode(): Int = mode.hashCode()

    override fun toString(): String = "VideoResizeModeChangedEvent(mode=$mode)"
}
