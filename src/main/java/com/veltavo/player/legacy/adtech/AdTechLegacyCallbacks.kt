package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline

/**
 * This interface should be removed when legacy AdTech plugin is decommissioned
 */

@Deprecated(message = """This interface should be removed when legacy AdTech plugin is decommissioned""")
interface AdTechLegacyCallbacks {
    /**
     * A seek to an absolute [PlaybackPosition] is requested.
     *
     * @param position time to which the player should seek to.
     */
    fun onSeek(position: PlaybackPosition)

    /**
     * Call this method when the ads plugin is ready for use.
     */
    fun onPluginReady()

    /**
     * Call this method when the timeline changes.
     *
     * @param timeline The new updated timeline
     */
    fun onTimelineUpdated(timeline: Timeline)


    /**
     * Call this method when the active range changes, e.g. when a new range becomes active or when
     * a previous range ends and is no longer active.
     *
     * @param range The currently active range.
     */
    fun onActiveRangeChanged(range: Range, atRangeStart: Boolean)
}
