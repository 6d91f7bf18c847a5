/*
 * Playhead event that carries an updated TimelineGroup together with the content duration as a
 * Duration.
 */
package com.veltavo.player.common.events.timelinemanager

import com.veltavo.player.common.events.PlayheadEvent
import com.ralranex.beam.player.timelinemanager.common.core.Duration
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup

/**
 * As a data class, two events with equal timeline and duration compare as equal.
 */
data class TimelineManagerTimelineUpdatedEvent(
    val timelineManagerTimeline: TimelineGroup,
    val contentDurationMs: Duration
) : PlayheadEvent()
