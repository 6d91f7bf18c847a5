package com.veltavo.adtech.pir.sonic

import com.veltavo.adtech.common.extensions.toInt
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.toIds
import com.veltavo.adtech.pir.services.prefixedAdvertisingId
import com.veltavo.adtech.pir.services.shouldUsePir
import com.veltavo.adtech.pir.sonic.models.SonicPlaybackRequestParameters

/**
 * Combines a static [SonicPlaybackRequestConfig] with per-playback inputs
 * (playback ID, cohorts, live vs VOD) into the Sonic request parameters.
 *
 * @param isLive `true` if the media being played is a live stream;
 *        `false` for VOD. Routes `clientSideBeaconing` and
 *        `clientSideSsaiSessionPingFrequency`.
 */
fun createRequest(
    config: SonicPlaybackRequestConfig,
    sessionMetadata: SessionMetadata,
    previousSessionId: String?,
    isLive: Boolean,
    playbackId: String,
    cohortIds: List<Int>?,
    limitAdsTelia: String?
): SonicPlaybackRequestParameters {
    // Computed once so freeWheelDeviceId and freeWheelIsLat always come from the same flag. Under
    // PIR the prefixed ID is null.
    val usePir = shouldUsePir(sessionMetadata, config.deviceType.family == DeviceCategory.CONNECTED_TV, config.freewheel.gdpr)
    // Live and VOD each read their own beaconing flag, and that flag is sent as
    // clientSideBeaconing.
    val clientSideBeaconing = when {
        isLive -> config.ssaiBeaconingConfig.isClientSideBeaconingForLive
        else -> config.ssaiBeaconingConfig.isClientSideBeaconingForVod
    }
    // The frequency is 0 only for VOD with client-side beaconing. Live streams and server-side VOD
    // beaconing get 1.
    val clientSideSsaiSessionPingFrequency = if (!isLive && config.ssaiBeaconingConfig.isClientSideBeaconingForVod) 0 else 1

    // sessionFirstPlay is set whenever sessionId differs from previousSessionId, including when
    // previousSessionId is null. deviceId carries the raw advertising ID even under PIR. Cohorts
    // are comma-joined, so [12, 7] gives "12,7", and a null list stays null.
    return SonicPlaybackRequestParameters(
        productCode = config.productCode,
        siteSectionIndex = config.siteId.id,
        schemaVersion = null,
        sonicCrushBuckets = config.deviceType.platform.lowercase(),
        gdpr = config.freewheel.gdpr.toInt(),
        contentIdOverride = playbackId,
        appId = config.appBundle,
        sessionId = sessionMetadata.sessionId,
        advertiser = SonicPlaybackRequestParameters.Advertiser(
            deviceId = sessionMetadata.advertisingId,
            freeWheelDeviceId = prefixedAdvertisingId(sessionMetadata.advertisingId, config.deviceType, usePir),
            sessionFirstPlay = (sessionMetadata.sessionId != previousSessionId).toInt(),
            freeWheelIsLat = usePir.toInt(),
            nielsenDarId = config.freewheel.nielsenDarId,
            interactiveAdCapabilities = config.interactiveAdCapabilities.toIds(),
            gdprConsentString = sessionMetadata.consentManagementMetadata?.iabTCF,
            ccpaUsPrivacyString = sessionMetadata.consentManagementMetadata?.iabUSPrivacy,
            iabToolStringPrivacy = null,
            ccpaToolStringLSPA = null,
            permutiveCohortId = cohortIds?.joinToString(","),
            limitAdsTeliaCohortId = limitAdsTelia
        ),
        device = SonicPlaybackRequestParameters.Device(
            language = config.device.language,
            make = config.device.make,
            model = config.device.model,
            os = config.device.os,
            osVersion = config.device.osVersion,
            type = config.deviceType.type,
            player = SonicPlaybackRequestParameters.Device.Player(
                name = config.videoPlayer.playerName,
                version = config.videoPlayer.playerVersion
            )
        ),
        config = SonicPlaybackRequestParameters.Config(
            adDebug = config.adDebug?.let {
                // Built only when adDebug is set. Otherwise Config carries a null adDebug.
                SonicPlaybackRequestParameters.Config.AdDebug(it.debugEnabled, it.debugLevel, it.debugUrl)
            },
            freeWheelOverrides = config.freewheel.freewheelOverrides?.let {
                // Built only when overrides are configured, and fields are copied positionally as
                // networkId then profileId.
                SonicPlaybackRequestParameters.Config.FreeWheelOverrides(it.networkId, it.profileId)
            }
        ),
        streamProvider = SonicPlaybackRequestParameters.StreamProvider(
            clientSideBeaconing = clientSideBeaconing.toInt(),
            clientSideHlsVersion = config.videoPlayer.hlsVersion,
            clientSideSsaiSessionPingFrequency = clientSideSsaiSessionPingFrequency,
            schemaVersion = config.adSparxSchemaVersion
        )
    )
}
