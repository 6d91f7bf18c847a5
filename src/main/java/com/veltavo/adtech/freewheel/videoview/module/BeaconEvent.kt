/*
 * Models what happens to a progress beacon as a sealed set of events: a request to send it, a
 * failure with the response code, and an acknowledgement. The send and acknowledgement cases
 * forward their trigger time, progress event and time from the wrapped ProgressEvent.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as EventMetadata
import com.veltavo.adtech.core.modules.events.PlayerEvent.ProgressEvent
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl as Beacon
import com.veltavo.adtech.freewheel.videoview.events.VideoViewBeaconEvent
import com.veltavo.adtech.freewheel.videoview.events.VideoViewProgressEvent

sealed class BeaconEvent : Event {

    /**
     * Module-internal; the dispatch flag is only carried here and is not read by any code in this
     * file.
     */
    internal data class SendBeacon(
        val event: ProgressEvent,
        override val beacon: Beacon,
        val dispatch: Boolean
    ) : BeaconEvent(), VideoViewBeaconEvent, StreamEventInfo {

        /**
         * Same instant as the wrapped event, so the beacon is timed by the progress that triggered
         * it.
         */
        override val triggerTime: Instant2
            get() = event.triggerTime

        override val progressEvent: ProgressEvent
            get() = event

        override val time: EventMetadata
            get() = event.time
    }

    /**
     * Unlike the other two cases, this does not implement StreamEventInfo, so it exposes no
     * trigger time or playback position.
     */
    data class BeaconFailed(
        val beacon: Beacon,
        val event: ProgressEvent,
        val responseCode: Int
    ) : BeaconEvent()

    data class BeaconAcknowledged(
        val event: ProgressEvent,
        override val beacon: Beacon
    ) : BeaconEvent(), VideoViewProgressEvent, StreamEventInfo {
        override val triggerTime: Instant2
            get() = event.triggerTime

        override val progressEvent: ProgressEvent
            get() = event

        override val time: EventMetadata
            get() = event.time
    }
}
