/*
 * Bundles a timeline and a trigger-time cutoff into one TimelineState, delegating the Timeline and
 * TimedEvent members to each part, while currentTimeline returns the wrapped timeline itself.
 */
package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.TimedEvent

data class TimelineStateImpl(
    val timelineInfo: Timeline2,
    val setTriggerTimeCutoff: TimedEvent,
) : TimelineState,
    Timeline2 by timelineInfo,
    TimedEvent by setTriggerTimeCutoff {

    override val currentTimeline: Timeline2
        get() = timelineInfo
}
