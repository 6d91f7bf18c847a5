package com.veltavo.adtech.pir.sonic

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.core.models.Identifiable
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig

/**
 * What the SDK knows of the app, its player and device for the Sonic playback request
 * (built by the SDK config's toPirConfig).
 */
data class PirConfig(
    val platform: Platform,
    val region: Region,
    val clientId: String,
    val clientVersion: String,
    val appInfos: AppInfo,
    val playerInfo: PlayerInfo,
    val adsdkVersion: String,
    val consent: Consent,
    val ssaiSettings: SsaiBeaconingConfig,
    val eventTrackers: List<Identifiable>,
    val device: SonicPlaybackRequestConfig.Device,
    val freewheel: SonicPlaybackRequestConfig.FreewheelConfig,
) {
    data class AppInfo(
        val name: String,
        val appBundle: String,
        val buildNumber: String,
        val buildType: String,
        val appVersion: String,
    )

    data class PlayerInfo(
        val playerId: String?,
        val playerName: String,
        val playerVersion: String,
    )

    data class Consent(
        val tcfEnabled: Boolean,
        val tcfString: String?,
        val tcfVersion: String?,
    )

    /** The static part of every Sonic request: the client id is the product, the region the site. */
    fun toRequestConfig(): SonicPlaybackRequestConfig = SonicPlaybackRequestConfig(
        deviceType = platform,
        siteId = region,
        productCode = clientId,
        appBundle = appInfos.appBundle,
        device = device,
        videoPlayer = SonicPlaybackRequestConfig.VideoPlayer(
            hlsVersion = null,
            playerName = playerInfo.playerName,
            playerVersion = playerInfo.playerVersion,
        ),
        adSparxSchemaVersion = adsdkVersion,
        freewheel = freewheel,
        ssaiBeaconingConfig = ssaiSettings,
        interactiveAdCapabilities = eventTrackers,
        adDebug = null,
    )
}
