package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event

/**
 * Stream event info includes a trigger time and [PlaybackPosition2]
 */
interface StreamEventInfo : Event {
    /**
     * Timestamp to indicate time of the trigger
     */
    val triggerTime: Instant2

    /**
     * Tuple of stream and content times
     */
    val time: PlaybackPosition2
}
