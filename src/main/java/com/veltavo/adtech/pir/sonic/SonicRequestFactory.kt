/*
 * Builds the Sonic request parameters by merging a static SonicPlaybackRequestConfig with
 * per-playback session, ID and cohort inputs. The PIR decision is made first, and it feeds both
 * the prefixed advertising ID and the fwIsLat flag. The live or VOD flag then selects the
 * beaconing setting and the ping frequency. Most other fields are copied straight from config or
 * session into nested Advertiser, Device, Config and StreamProvider values. Config is left null
 * unless Freewheel overrides are present.
 */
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
    // Connected TV status comes from the form factor. For example, a non-CTV device with GDPR in
    // force and no consent metadata sets usePir to true, which makes fwDid null.
    val usePir = shouldUsePir(sessionMetadata, config.deviceType.formFactor == DeviceCategory.CONNECTED_TV, config.freewheel.gdpr)
    // Only the flag for the current stream type is used, and it is sent as suspendBeaconing.
    val clientSideBeaconing = when {
        isLive -> config.ssaiBeaconingConfig.enableClientSideBeaconingForLive
        else -> config.ssaiBeaconingConfig.enableClientSideBeaconingForVod
    }
    // Traced: VOD with VOD client-side beaconing enabled gives 0. VOD without it gives 1, and live
    // always gives 1, whatever the live beaconing flag says.
    val clientSideSsaiSessionPingFrequency = if (!isLive && config.ssaiBeaconingConfig.enableClientSideBeaconingForVod) 0 else 1

    // firstPlay compares the current and previous session IDs. A non-numeric limitAdsTelia becomes
    // a null teliaAdLimit, and a cohort list such as [3, 7] becomes "3,7". Only the debug URL of
    // adDebug is sent.
    return SonicPlaybackRequestParameters(
        product = config.productCode,
        siteId = config.siteId.id,
        platform = config.deviceType.platformName.lowercase(),
        gdpr = config.freewheel.gdpr.toInt(),
        playbackId = playbackId,
        appBundle = config.appBundle,
        sessionId = sessionMetadata.sessionId,
        advertiser = SonicPlaybackRequestParameters.Advertiser(
            adId = sessionMetadata.advertisingId,
            fwDid = prefixedAdvertisingId(sessionMetadata.advertisingId, config.deviceType, usePir),
            firstPlay = (sessionMetadata.sessionId != previousSessionId).toInt(),
            fwIsLat = usePir.toInt(),
            fwNielsenAppId = config.freewheel.nielsenDarId,
            interactiveAdCapabilities = config.interactiveAdCapabilities.toIds(),
            fwGdprConsent = sessionMetadata.consentManagementMetadata?.iabTCF,
            fwCcpa = sessionMetadata.consentManagementMetadata?.iabUSPrivacy,
            fwCana = null,
            cohorts = cohortIds?.joinToString(","),
            teliaAdLimit = limitAdsTelia?.toIntOrNull(),
            gpaln = null
        ),
        device = SonicPlaybackRequestParameters.Device(
            language = config.device.language,
            make = config.device.make,
            model = config.device.model,
            os = config.device.os,
            osVersion = config.device.osVersion,
            type = config.deviceType.formFactor.value,
            player = SonicPlaybackRequestParameters.Device.Player(
                name = config.videoPlayer.playerName,
                version = config.videoPlayer.playerVersion
            )
        ),
        adDebug = config.adDebug?.debugUrl,
        config = config.freewheel.freewheelOverrides?.let {
                // Built only when overrides are configured.
                SonicPlaybackRequestParameters.Config(adProfile = it.profileId, adNetworkId = it.networkId)
            },
        streamProvider = SonicPlaybackRequestParameters.StreamProvider(
            suspendBeaconing = clientSideBeaconing.toInt(),
            hlsVersion = config.videoPlayer.hlsVersion,
            pingConfig = clientSideSsaiSessionPingFrequency,
            version = config.adSparxSchemaVersion
        )
    )
}
