package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.timeline.StreamPositionResolver

/**
 * Publishes the session's timeline. Once the ad-tech plugin has sent a timeline, timelines built
 * from manifest updates are dropped, because the ad-tech one also knows the ad breaks; reset()
 * (a new load) lets manifest timelines through again.
 */
class AdTechController(
    private val eventPublisher: EventPublisher,
    private val streamPositionResolver: StreamPositionResolver
) {
    private var adTechTimelineReceived = false

    fun generateTimelineUpdatedEvent(timeline: Timeline, type: TimelineUpdateType) {
        if (type == TimelineUpdateType.AD_TECH) {
            adTechTimelineReceived = true
        } else if (adTechTimelineReceived) {
            return
        }
        val contentDurationMs = streamPositionResolver.toStreamTime(timeline.duration, timeline)
        eventPublisher.publish(TimelineUpdatedEvent(timeline, contentDurationMs))
    }

    fun reset() {
        adTechTimelineReceived = false
    }

    enum class TimelineUpdateType {
        MANIFEST_UPDATE,
        AD_TECH
    }
}
