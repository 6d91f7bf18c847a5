package com.veltavo.adtech.freewheel.videoview

import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.StreamEventData
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl

/**
 * Listener Interface to track VideoView Beacon Status and respond to errors.
 * Callbacks are emitted asynchronously.
 */
interface VideoViewBeaconListener {
    /**
     * Callback as each VideoView beacon is sent.
     *
     * @param playbackEvent Playback Segment Metadata
     * @param streamEvent The stream being played
     * @param beacon The VideoView Beacon sent
     */
    fun onBeaconSent(
        playbackEvent: PlaybackEventData,
        streamEvent: StreamEventData,
        beacon: BeaconUrl
    )

    /**
     * Callback at each errored VideoView beacon status.
     *
     * @param playbackEvent Playback Segment Metadata
     * @param streamEvent The stream being played
     * @param beacon The VideoView Beacon sent
     * @param responseCode VideoView Endpoint HTTP status code
     */
    fun onBeaconSentAtIndex(
        playbackEvent: PlaybackEventData,
        streamEvent: StreamEventData,
        beacon: BeaconUrl,
        responseCode: Int
    )
}
