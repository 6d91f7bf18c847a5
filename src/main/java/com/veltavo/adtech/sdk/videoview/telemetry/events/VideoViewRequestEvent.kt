package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * Telemetry event reported when a video view beacon has been sent.
 */
public data class VideoViewRequestEvent(
    override val attributes: VideoViewAttributes
) : TelemetryEvent {
    /**
     * Distinct from the error event name, which differs only in its last segment.
     */
    override val name: String = "com.ralranex.adtech.videoview.beaconsent"
    override val source: String = "videoview"
    override val summary: String get() = source
}
