package com.veltavo.player.common.events

import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.timeline.Timeline

/**
 * Carries the new timeline together with the content duration in milliseconds.
 */
data class TimelineUpdatedEvent(
    val timeline: Timeline,
    val contentDurationMs: Long
) : PlayheadEvent()

/** The content duration, under the name the player controls' presenter reads it by. */
val TimelineUpdatedEvent.positionMs: Long get() = contentDurationMs

/** The playhead taken when the event was made, under the name the player controls' presenter reads it by. */
val TimelineUpdatedEvent.playheadData: PlayheadData get() = playhead
