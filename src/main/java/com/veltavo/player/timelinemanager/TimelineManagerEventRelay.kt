package com.veltavo.player.timelinemanager

import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.timelinemanager.TimelineManagerTimelineUpdatedEvent
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.events.EventPublisher
import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup

/**
 * Publishes each new timeline twice: as the TimelineManager built it and as the player's mapped
 * [Timeline], both with the content duration (the timeline less its ad breaks).
 */
internal class TimelineManagerEventRelay(private val eventPublisher: EventPublisher) {

    fun publishTimelineUpdate(nativeTimeline: TimelineGroup, timeline: Timeline) {
        val contentDurationMs = TimelineMappers.contentDurationMs(nativeTimeline)
        eventPublisher.publish(TimelineManagerTimelineUpdatedEvent(nativeTimeline, Duration(contentDurationMs)))
        eventPublisher.publish(TimelineUpdatedEvent(timeline, contentDurationMs))
    }
}
