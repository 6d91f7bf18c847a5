/*
 * Turns video view beacon callbacks into telemetry events sent to the Tracer's event sink. Each
 * callback builds one attribute object that joins playback ids, stream and content playhead
 * positions and the beacon URL. onBeaconSent always sends a request event. onBeaconSentAtIndex
 * sends an error event only when HttpResponse.create maps the response code to a FailureResult.
 */
package com.veltavo.adtech.sdk.videoview.telemetry

import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.StreamEventData
import com.veltavo.adtech.freewheel.videoview.VideoViewBeaconListener
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl as Beacon
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.StringAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes.HttpResult.FailureResult
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes.HttpResult.HttpResponse
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.StringAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toTelemetryType
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewAttributes
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewErrorResponseEvent as VideoViewErrorEvent
import com.veltavo.adtech.sdk.videoview.telemetry.events.VideoViewRequestEvent
import com.ralranex.adtech.common.Position as TimeConverter

class VideoViewTelemetryListener(
    private val telemetry: Tracer,
) : VideoViewBeaconListener {
    override fun onBeaconSent(
        data: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: Beacon
    ) {
        createAttributes(data, streamEventData, beacon).let {
            // Sends once for every beacon, whatever its response.
            telemetry.eventSink.send(VideoViewRequestEvent(it))
        }
    }

    override fun onBeaconSentAtIndex(
        data: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: Beacon,
        responseCode: Int
    ) {
        createAttributes(data, streamEventData, beacon).let { attributes ->
            // Only failed responses are reported
            HttpResponse.create(responseCode).let { result ->
                if (result is FailureResult) {
                    BeaconResultAttributes(result, attributes)
                } else {
                    null
                }
            }?.let {
                telemetry.eventSink.send(VideoViewErrorEvent(it))
            }
        }
    }

    /**
     * Stream and content positions are read in milliseconds and wrapped as TimeConverter values,
     * and the beacon's ad URL becomes the string attribute.
     */
    private fun createAttributes(
        eventData: PlaybackEventData,
        streamEventData: StreamEventData,
        beacon: Beacon
    ): VideoViewAttributes = VideoViewAttributesImpl(
        playbackAttributes = PlaybackAttributesImpl(
            eventData.videoId,
            eventData.sessionId,
            eventData.streamType.toTelemetryType()
        ),
        playheadAttributes = PlayheadAttributesImpl(
            streamPosition = TimeConverter(
                streamEventData.time.streamPosition.millis
            ),
            contentPosition = TimeConverter(
                streamEventData.time.contentPosition.millis
            ),
        ),
        httpRequestAttributes = StringAttributesImpl(
            beacon.adUrl.url
        )
    )

    /**
     * Class delegation forwards every member of PlaybackAttributes, PlayheadAttributes and
     * StringAttributes to the matching constructor object, so these three separate pieces act as
     * one attribute set.
     */
    private class VideoViewAttributesImpl(
        private val playbackAttributes: PlaybackAttributes,
        private val playheadAttributes: PlayheadAttributes,
        private val httpRequestAttributes: StringAttributes,
    ) : VideoViewAttributes, PlaybackAttributes by playbackAttributes,
        PlayheadAttributes by playheadAttributes,
        StringAttributes by httpRequestAttributes

    /**
     * Adds the failure result and a fixed kind of BACKGROUND. All other VideoViewAttributes
     * members forward to the wrapped request attributes, so an error event carries the same ids,
     * positions and URL as the request event built for that beacon.
     */
    private class BeaconResultAttributes(
        override val result: FailureResult,
        private val videoViewAttributes: VideoViewAttributes
    ) : VideoViewErrorEvent.VideoViewErrorAttributes,
        VideoViewAttributes by videoViewAttributes {
        override val kind: PlayerState = PlayerState.BACKGROUND
    }
}
