/*
 * Routes each time conversion between player time and stream time to one of two converters. The
 * feature flag is read again on every call, so a flag change takes effect on the next conversion.
 * Because each direction checks it separately, a flag flip between calls can send the two
 * directions through different converters.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.timeline.ContentTimeConverter
import com.veltavo.player.timeline.PlayerTimeConverter
import com.veltavo.player.timeline.TimelineManagerTimeConverter

class CompositeTimeConverter(
    private val defaultPlayerTimeConverter: ContentTimeConverter,
    private val timelineManagerPlayerTimeConverter: TimelineManagerTimeConverter,
    private val timelineManagerFeatureConfigProvider: SeekFlagHolder,
) : PlayerTimeConverter {
    override fun toStreamTime(
        playerTimeMs: Long,
        timeline: Timeline?,
    ): Long {
        // When the flag is on, the timeline-manager converter is used. When it is off, the default
        // content converter handles the timeline.
        return if (timelineManagerFeatureConfigProvider.isEnabled()) {
            timelineManagerPlayerTimeConverter.toStreamTime(playerTimeMs, timeline)
        } else {
            defaultPlayerTimeConverter.toStreamTime(playerTimeMs, timeline)
        }
    }

    override fun toPlayerTime(
        streamTimeMs: Long,
        timeline: Timeline?,
    ): Long {
        return if (timelineManagerFeatureConfigProvider.isEnabled()) {
            timelineManagerPlayerTimeConverter.toPlayerTime(streamTimeMs, timeline)
        } else {
            defaultPlayerTimeConverter.toPlayerTime(streamTimeMs, timeline)
        }
    }
}
