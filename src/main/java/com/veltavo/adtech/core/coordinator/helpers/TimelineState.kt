/*
 * Describes timeline state as a timeline plus a timed position, with an EMPTY constant whose break
 * and event lists come from the empty timeline.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.TimedEvent

interface TimelineState : Timeline2, TimedEvent {
    val currentTimeline: Timeline2

    companion object {
        /**
         * EMPTY has a null position, so code reading it must handle having no position.
         */
        val EMPTY = object : TimelineState {
            override val currentTimeline: Timeline2 = Timeline2.EMPTY
            override val adBreaks: List<AdBreak2> = currentTimeline.adBreaks
            override val events: List<TimelineEntry> = currentTimeline.events
            override val position: Instant2? = null
        }
    }
}
