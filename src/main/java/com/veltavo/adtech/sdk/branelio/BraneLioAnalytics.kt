/*
 * Declares the telemetry contract for the overlay's ad playback. Each playback method takes a
 * playback id, the playable, duration and position in milliseconds, and a screen name.
 * trackObservable also receives the AdState.ShowAd being shown. trackEvent sends a single
 * TrackingEvent for the given playable.
 */
package com.veltavo.adtech.sdk.branelio

import com.veltavo.adtech.sdk.branelio.observables.models.AdState
import com.veltavo.adtech.sdk.telemetry.TelemetryAction
import com.veltavo.player.common.models.Playable

interface BraneLioAnalytics {
    /**
     * The defaults describe a CTA button on an ad link in the video player, so callers usually set
     * only playbackId, action, targetURI and targetText; contentId defaults to an empty string.
     */
    class TrackingEvent(
        val playbackId: String,
        val contentType: String = "ad",
        val elementType: String = "BUTTON",
        val elementTypeSubType: String = "CTA",
        val contentId: String = "",
        val action: TelemetryAction,
        val element: String = "ad-link",
        val location: String = "videoplayer||",
        val position: Int = 0,
        val flagged: Boolean = false,
        val screenName: String = "videoplayer",
        val screenURI: String = "videoplayer",
        val targetURI: String,
        val targetText: String
    )

    fun trackStart(
        playbackId: String,
        playable: Playable,
        durationMs: Long,
        positionMs: Long,
        screenName: String
    )

    fun trackStop(
        playbackId: String,
        playable: Playable,
        durationMs: Long,
        positionMs: Long,
        screenName: String
    )

    fun trackObservable(
        playbackId: String,
        playable: Playable,
        adState: AdState.ShowAd,
        durationMs: Long,
        positionMs: Long,
        screenName: String
    )

    fun trackSeek(
        playbackId: String,
        playable: Playable,
        durationMs: Long,
        positionMs: Long,
        screenName: String
    )

    fun trackProgress(
        playbackId: String,
        playable: Playable,
        durationMs: Long,
        positionMs: Long,
        screenName: String
    )

    /**
     * Unlike the other methods, this takes no duration or position; any timing has to travel in
     * trackingEvent.
     */
    fun trackEvent(
        playable: Playable,
        trackingEvent: TrackingEvent
    )

    companion object
}
