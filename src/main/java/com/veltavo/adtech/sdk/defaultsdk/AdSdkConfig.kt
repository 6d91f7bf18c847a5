/*
 * Describes what the app hands the SDK at startup: identity strings, region and platform, device
 * and player details, Freewheel and beaconing settings, and a Plugins holder. toSdkConfig reads
 * all of it into DefaultSdkConfig. In Plugins, each nullable partner config becomes a null module
 * when absent. playerConfig and featureFlags are not nullable, so the pause-ads module is always
 * built from the first, and the second decides both SDK overlays.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.PlayerOverlayConfig

/**
 * The configuration the app hands to [createSdk]: who the app is, the device, the player and the
 * settings of each ad and measurement plugin (a null plugin config leaves that plugin out).
 */
interface AdSdkConfig {
    val appId: String
    val appName: String
    val versionName: String
    /**
     * toSdkConfig copies flavorNetwork into the app info as its build type.
     */
    val flavorNetwork: String
    val region: Region
    val platform: Platform
    /**
     * This becomes DefaultSdkConfig.userAgent, which is also what that config returns as its id.
     */
    val wvUserAgent: String
    val deviceInfo: DeviceInfo
    val playerInfo: PlayerInfo
    val freewheelConfig: FreewheelConfig
    val suspendBeaconingConfig: SuspendBeaconingConfig
    val adSettings: Plugins

    data class DeviceInfo(
        val language: String,
        val manufacturer: String,
        val model: String,
        val os: String,
        val osVersion: String,
    )

    data class PlayerInfo(
        val loglevel: Int?,
        val playerName: String,
        val playerVersion: String,
    )

    /**
     * Only nielsenAppId is read by toSdkConfig; it goes into the Freewheel request settings as
     * nielsenDarId, with gdpr fixed to false.
     */
    data class FreewheelConfig(
        val externallyManagedIdentityOptOut: Boolean,
        val nielsenAppId: String,
    )

    /** Server-side beaconing the SDK asks the stream provider to suspend (it beacons from the client then). */
    data class SuspendBeaconingConfig(
        val suspendVodServerBeaconing: Boolean,
        val suspendLiveServerBeaconing: Boolean,
    )

    interface Plugins {
        val braneLioConfig: BraneLioConfig?
        val comScoreConfig: ComScoreConfig?
        val googlePalConfig: GooglePalConfig?
        val kantarConfig: KantarConfig?
        val nielsenConfig: NielsenConfig?
        val openMeasurementConfig: OpenMeasurementConfig?
        val playerConfig: PauseAdsConfig
        val featureFlags: FeatureFlags

        /**
         * Has no fields, so only its presence counts: a non-null value turns on the BraneLio
         * module with the default overlay config.
         */
        class BraneLioConfig

        /**
         * The mapper relabels these fields: appRsName becomes appVersion, beaconPrefixUrl the
         * client number, clientId the player name, c3 the project id, c4 the publisher id and c6
         * the publisher name.
         */
        data class ComScoreConfig(
            val appRsName: String,
            val beaconPrefixUrl: Int?,
            val clientId: String,
            val c3: String?,
            val c4: String,
            val c6: String,
            val c10: String?,
            val comScoreAppsDefaultConfig: String?,
            val comScoreDefaultConfig: String?,
            val c6Map: Map<String, String>?,
            val validationMode: Boolean,
        )

        /**
         * PAL is built only when enabled is true, so a config with enabled false acts the same as
         * null.
         */
        data class GooglePalConfig(val enabled: Boolean)

        /**
         * The mapper takes the Kantar site from assetInfo, using siteName as the event endpoint
         * and marketCode as the market. It fills the app and player names from the outer
         * AdSdkConfig.
         */
        data class KantarConfig(
            val assetInfo: AssetInfo,
            val clientKey: String,
            val eventNameVod: String,
            val enableVerboseLogging: Boolean?,
        ) {
            data class AssetInfo(
                val siteName: String,
                val streamTypeVod: String,
                val streamTypeLive: String,
                val marketCode: String,
            )
        }

        data class NielsenConfig(
            val region: String,
            val appId: String?,
            val productionEndpoint: String?,
            val emmPingEndpoint: String?,
            val isTrueSession: Boolean?,
        )

        data class OpenMeasurementConfig(val enableVerboseLogging: Boolean)

        data class PauseAdsConfig(val playerOverlayConfig: PlayerOverlayConfig)

        /**
         * One switch for both the ticket stub and the server-side ad overlay: when it is false,
         * both are null.
         */
        data class FeatureFlags(val enabled: Boolean)
    }
}
