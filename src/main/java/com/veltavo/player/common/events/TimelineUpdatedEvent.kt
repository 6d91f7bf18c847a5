package com.veltavo.player.common.events

import com.veltavo.player.common.models.timeline.Timeline

/**
 * Carries the new timeline together with the content duration in milliseconds.
 */
data class TimelineUpdatedEvent(
    val timeline: Timeline,
    val contentDurationMs: Long
) : PlayheadEvent()
