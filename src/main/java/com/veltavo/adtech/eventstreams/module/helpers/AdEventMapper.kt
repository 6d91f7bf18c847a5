/*
 * Turns SSAI beacon firings and FreeWheel video-view beacons into event-stream actions for ads, ad
 * breaks and content. Each public method pairs a beacon with the player event that triggered it.
 * The event supplies the playback snapshot, using its own time, and the ad or break position for
 * the slot snapshot. The beacon supplies the URL and the beacon type. The class holds no state, so
 * its methods can be called in any order.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.eventstreams.models.AdBreakSnapshot
import com.veltavo.adtech.eventstreams.models.AdSlotSnapshot
import com.veltavo.adtech.eventstreams.models.PlaybackSnapshot
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.AdBeaconAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.AdBreakBeaconAction
import com.veltavo.adtech.eventstreams.module.EventStreamsModule.EventStreamAction.ContentBeaconAction
import com.veltavo.adtech.eventstreams.schema.BeaconAction
import com.veltavo.adtech.eventstreams.schema.BeaconPayload
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl as VideoViewBeacon
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent

internal class AdEventMapper {

    /**
     * The index is passed through unchanged as the last argument of AdBeaconAction. The type comes
     * from the beacon's subclass; for example, a FirstQuartile beacon yields FIRST_QUARTILE.
     */
    fun createAdEvent(
        beacon: BeaconEvent,
        index: Int,
        adEvent: AdEvent,
        action: BeaconAction.Action,
    ): AdBeaconAction {
        val playbackSnapshot = PlaybackSnapshot(adEvent, adEvent.time)
        val adSlotSnapshot = AdSlotSnapshot(adEvent.ad, adEvent.adBreak, adEvent.adIndexInBreak, adEvent.adBreakIndex)
        val beaconUrl = beacon.eventSource.url
        val beaconType = beacon.toAdEventType()
        return AdBeaconAction(playbackSnapshot, adSlotSnapshot, action, beaconType, beaconUrl, index)
    }

    /**
     * Break beacons carry no index. toAdBreakType maps Started to IMPRESSION and Ended to
     * COMPLETE.
     */
    fun createAdBreakEvent(
        beacon: AdBreakBeacon,
        adBreakEvent: AdBreakEvent,
        action: BeaconAction.Action,
    ): AdBreakBeaconAction {
        return AdBreakBeaconAction(
            eventStreamsAttributes = PlaybackSnapshot(adBreakEvent, adBreakEvent.time),
            adBreakAttributes = AdBreakSnapshot(adBreakEvent.adBreak, adBreakEvent.adBreakIndex),
            action = action,
            beaconUrl = beacon.eventSource.url,
            beaconType = beacon.toAdBreakType(),
        )
    }

    /**
     * Builds a content action, not an ad action, keeping only the progress event's snapshot, the
     * action and the beacon's ad URL.
     */
    fun createFreewheelAdEvent(
        beacon: VideoViewBeacon,
        event: PlayerEvent.ProgressEvent,
        action: BeaconAction.Action,
    ): ContentBeaconAction {
        return ContentBeaconAction(PlaybackSnapshot(event, event.time), action, beacon.adUrl.url)
    }

    /**
     * The when has no else branch, so a new AdBreakBeacon subclass will not compile until it is
     * mapped here.
     */
    private fun AdBreakBeacon.toAdBreakType(): com.veltavo.adtech.eventstreams.schema.BeaconEvent.Type {
        return when (this) {
            is AdBreakBeacon.Started -> com.veltavo.adtech.eventstreams.schema.BeaconEvent.Type.IMPRESSION
            is AdBreakBeacon.Ended -> com.veltavo.adtech.eventstreams.schema.BeaconEvent.Type.COMPLETE
        }
    }

    /**
     * Maps each of the six beacon kinds one to one onto a payload type. As in toAdBreakType, there
     * is no else branch, so any new BeaconEvent subclass must be added here.
     */
    private fun BeaconEvent.toAdEventType(): BeaconPayload.Type {
        return when (this) {
            is BeaconEvent.Impression -> BeaconPayload.Type.IMPRESSION
            is BeaconEvent.FirstQuartile -> BeaconPayload.Type.FIRST_QUARTILE
            is BeaconEvent.Midpoint -> BeaconPayload.Type.MIDPOINT
            is BeaconEvent.ThirdQuartile -> BeaconPayload.Type.THIRD_QUARTILE
            is BeaconEvent.Complete -> BeaconPayload.Type.COMPLETE
            is BeaconEvent.ClickTracking -> BeaconPayload.Type.CLICK_TRACKING
        }
    }
}
