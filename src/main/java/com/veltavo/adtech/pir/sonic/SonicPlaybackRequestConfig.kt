package com.veltavo.adtech.pir.sonic

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.core.models.Identifiable
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig

/**
 * Configuration for a Sonic playback request. Holds everything that isn't
 * per-playback: device and player identity, ad-stack config, consent inputs
 * and an optional [adDebug] config. Per-playback values (playback ID, cohorts,
 * live vs VOD) are passed to [createRequest] as parameters.
 */
data class SonicPlaybackRequestConfig(
    val deviceType: Platform,
    val siteId: Region,
    val productCode: String,

    /**
     * The app bundle id. Forwarded in the request as Sonic `appId`.
     */
    val appBundle: String,
    val device: Device,
    val videoPlayer: VideoPlayer,
    val adSparxSchemaVersion: String,
    val freewheel: FreewheelConfig,
    val ssaiBeaconingConfig: SsaiBeaconingConfig,
    val interactiveAdCapabilities: List<Identifiable>,
    val adDebug: AdDebug?,
) {
    /**
     * On-device build and OS metadata, forwarded via Sonic.
     */
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String
    )

    /**
     * Video player identity, forwarded via Sonic.
     */
    data class VideoPlayer(
        /**
         * HLS version supported by the player, if any.
         */
        val hlsVersion: Int?,
        val playerName: String,
        val playerVersion: String
    )

    /**
     * Freewheel configuration, forwarded via Sonic.
     */
    data class FreewheelConfig(
        /**
         * Whether GDPR applies to this request.
         */
        val gdpr: Boolean,
        /**
         * Nielsen DAR ID, when supplied.
         */
        val nielsenDarId: String?,
        /**
         * Optional Freewheel overrides.
         */
        val freewheelOverrides: FreewheelOverrides?
    ) {
        /**
         * Both IDs are required together. If either is unknown, leave freewheelOverrides null
         * instead. createRequest copies networkId and profileId unchanged into the Sonic request's
         * FreeWheelOverrides. Without overrides, that request field is null.
         */
        data class FreewheelOverrides(
            val networkId: String,
            val profileId: String
        )
    }

    /**
     * Server-side ad debug configuration, forwarded via Sonic.
     */
    data class AdDebug(
        /** Whether server-side ad debug is enabled. */
        val debugEnabled: Boolean?,

        /** Server-side ad debug level. */
        val debugLevel: Int?,

        /** Ad debug override stream URL. */
        val debugUrl: String
    )
}
