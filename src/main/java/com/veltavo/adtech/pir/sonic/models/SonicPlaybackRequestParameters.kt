/*
 * Describes the parameters of a playback request as nested immutable data classes that
 * kotlinx.serialization can encode and decode. Top-level identifiers sit beside advertiser,
 * device, stream-provider and optional config groups, and each group is serialized as a nested
 * object under its property name.
 */
package com.veltavo.adtech.pir.sonic.models

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails when a key is absent unless the Json instance
 * is configured otherwise. Nullable properties still accept an explicit null.
 */
@Serializable
data class SonicPlaybackRequestParameters(
    val product: String,
    val siteId: String,
    val gdpr: Int,
    val platform: String,
    val playbackId: String,
    val appBundle: String,
    val sessionId: String,
    val advertiser: Advertiser,
    val device: Device,
    val adDebug: String?,
    val streamProvider: StreamProvider,
    val config: Config?
) {
    /**
     * The GooglePalNonce type must itself be serializable for this class to compile.
     */
    @Serializable
    data class Advertiser(
        val adId: String?,
        val fwDid: String?,
        val firstPlay: Int,
        val fwIsLat: Int,
        val fwNielsenAppId: String?,
        val interactiveAdCapabilities: List<String>,
        val fwGdprConsent: String?,
        val fwCcpa: String?,
        val fwCana: String?,
        val teliaAdLimit: Int?,
        val cohorts: String?,
        val gpaln: GooglePalNonce?
    )

    @Serializable
    data class Device(
        val language: String,
        val make: String,
        val model: String,
        val os: String,
        val osVersion: String,
        val type: String,
        val player: Player
    ) {

        @Serializable
        data class Player(
            val name: String,
            val version: String
        )
    }

    @Serializable
    data class StreamProvider(
        val suspendBeaconing: Int,
        val hlsVersion: Int?,
        val pingConfig: Int,
        val version: String?
    )

    /**
     * Both fields are nullable, and the parent's config is nullable too, so a request can carry no
     * config at all.
     */
    @Serializable
    data class Config(
        val adProfile: String?,
        val adNetworkId: String?
    )
}
