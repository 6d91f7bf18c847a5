/*
 * Receives legacy AdTech plugin callbacks and turns them into player actions: seeks and resumes on
 * the ExoPlayer wrapper, timeline-updated events through AdTechController, and active-range events
 * on the event publisher. Every callback is gated on SeekFlagHolder.isEnabled(), and while it
 * reports true, all four callbacks do nothing. onTimelineUpdated stores the timeline's initial
 * playback position, which onPluginReady later uses as the resume point, so a timeline update must
 * arrive first for that point to be non-null.
 */
package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.utils.log.PsdkLogger

@Deprecated(message = """This class should be removed when legacy AdTech plugin is decommissioned""")
internal class DefaultAdTechLegacyPlugin constructor(
    private val eventPublisher: EventPublisher,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val timelineUpdatedEventGenerator : AdTechController,
    private val timelineManagerFeatureConfigProvider: SeekFlagHolder,
) : AdTechLegacyCallbacks {

    /**
     * Stays null until the first onTimelineUpdated call made while the flag is off; each later
     * timeline overwrites it.
     */
    private var lastPlaybackPosition: PlaybackPosition? = null

    override fun onSeek(position: PlaybackPosition) {
        if (!timelineManagerFeatureConfigProvider.isEnabled()) {
            PsdkLogger.debug("seek position: $position")
            exoPlayerWrapper.seekTo(position)
        }
    }

    override fun onPluginReady() {
        if (!timelineManagerFeatureConfigProvider.isEnabled()) {
            PsdkLogger.debug("onPluginReady()")
            // Passes null when no timeline has been received yet.
            exoPlayerWrapper.resumeAt(lastPlaybackPosition)
        }
    }

    override fun onTimelineUpdated(timeline: Timeline) {
        if (!timelineManagerFeatureConfigProvider.isEnabled()) {
            lastPlaybackPosition = timeline.initialPlaybackPosition
            timelineUpdatedEventGenerator.generateTimelineUpdatedEvent(timeline, AdTechController.TimelineUpdateType.AD_TECH)
        }
    }

    override fun onActiveRangeChanged(range: Range, atRangeStart: Boolean) {
        if (!timelineManagerFeatureConfigProvider.isEnabled()) {
            PsdkLogger.debug("onActiveRangeChanged range: $range")
            val event = ActiveRangeChangeEvent(range, atRangeStart)
            eventPublisher.publish(event)
        }
    }
}
