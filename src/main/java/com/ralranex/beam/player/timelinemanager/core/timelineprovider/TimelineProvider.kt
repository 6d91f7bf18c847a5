package com.ralranex.beam.player.timelinemanager.core.timelineprovider

import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest

/**
 * A timeline source that is loaded once and then fed manifest and timed-metadata updates.
 */
interface TimelineProvider : TimelineSource {
    fun setManifest(manifest: StreamManifest)

    fun setTimelineItems(timedMetadata: List<Any>)

    fun load()
}
