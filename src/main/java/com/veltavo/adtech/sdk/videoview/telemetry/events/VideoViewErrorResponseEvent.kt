/*
 * Labeled telemetry event for a failed video view beacon, with a fixed name and source; summary
 * just returns the source.
 */
package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.FailureAttributes
import com.veltavo.adtech.sdk.telemetry.LabeledEvent

/**
 * Telemetry event reported when a video view beacon request fails.
 */
public data class VideoViewErrorResponseEvent(
    override val attributes: VideoViewErrorAttributes
) : LabeledEvent {
    override val name: String = "com.ralranex.adtech.videoview.beaconerror"
    override val source: String = "videoview"
    override val summary: String get() = source

    /**
     * Error attributes add the failure fields to the video view ones.
     */
    public interface VideoViewErrorAttributes : VideoViewAttributes, FailureAttributes
}
