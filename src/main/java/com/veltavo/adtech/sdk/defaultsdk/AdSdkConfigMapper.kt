package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.sdk.branelio.getSdkConfig as defaultBraneLioOverlayConfig
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig

// Pause ads wait this long after the pause before they show, and ignore pause/play flicker
// shorter than the debounce (the pause-ads overlay's own defaults).
private const val PAUSE_AD_IDLE_DELAY_MS = 3_000L
private const val PAUSE_AD_DEBOUNCE_MS = 500L

/**
 * The app's [AdSdkConfig] as the SDK reads it. The app's plugin configs carry the partners'
 * fields under the names the app's mappers gave them (see their comments); a plugin the app
 * leaves null stays out. The SDK's own overlays (server-side ad overlay, ticket stub) follow the
 * app's feature flag.
 */
internal fun AdSdkConfig.toSdkConfig(): DefaultSdkConfig = DefaultSdkConfig(
    platform = platform,
    region = region,
    clientId = appId,
    clientVersion = versionName,
    userAgent = wvUserAgent,
    appInfo = DefaultSdkConfig.AppInfo(
        name = appName,
        bundleId = appId,
        buildNumber = versionName,
        buildType = flavorNetwork,
        version = versionName,
    ),
    playerInfo = DefaultSdkConfig.PlayerInfo(
        playerId = null,
        playerName = playerInfo.playerName,
        playerVersion = playerInfo.playerVersion,
    ),
    // The app config carries no TCF settings: consent strings travel with each session.
    consentConfig = DefaultSdkConfig.ConsentConfig(consentEnabled = false, consentString = null, consentVersion = null),
    // Suspending the server's beacons means the SDK beacons from the client.
    ssaiSettings = DefaultSdkConfig.SsaiSettings(
        liveBeaconing = suspendBeaconingConfig.suspendLiveServerBeaconing,
        vodBeaconing = suspendBeaconingConfig.suspendVodServerBeaconing,
    ),
    eventTrackers = emptyList(),
    device = SonicPlaybackRequestConfig.Device(
        language = deviceInfo.language,
        make = deviceInfo.manufacturer,
        model = deviceInfo.model,
        os = deviceInfo.os,
        osVersion = deviceInfo.osVersion,
    ),
    freewheel = SonicPlaybackRequestConfig.FreewheelConfig(
        gdpr = false,
        nielsenDarId = freewheelConfig.nielsenAppId,
        freewheelOverrides = null,
    ),
    environment = DefaultSdkConfig.Environment.PRODUCTION,
    modules = adSettings.toFeatures(this),
)

private fun AdSdkConfig.Plugins.toFeatures(app: AdSdkConfig): DefaultSdkConfig.Features = DefaultSdkConfig.Features(
    comscore = comScoreConfig?.let {
        DefaultSdkConfig.PartnerConfigs.ComscoreConfig(
            appVersion = it.appRsName,
            clientNumber = it.beaconPrefixUrl,
            playerName = it.clientId,
            projectId = it.c3,
            measurementPartner = null,
            publisherName = it.c6,
            publisherId = it.c4,
            site = it.c10,
            subSite = it.comScoreAppsDefaultConfig,
            vSite = it.comScoreDefaultConfig,
            stationCodeMap = it.c6Map,
            stationCodeSettings = null,
        )
    },
    kantar = kantarConfig?.let {
        DefaultSdkConfig.PartnerConfigs.KantarConfig(
            site = DefaultSdkConfig.PartnerConfigs.KantarConfig.Site(
                streamTypeVod = it.assetInfo.streamTypeVod,
                streamTypeLive = it.assetInfo.streamTypeLive,
                market = it.assetInfo.marketCode,
                eventEndpoint = it.assetInfo.siteName,
            ),
            channelMap = null,
            appName = app.appName,
            playerName = app.playerInfo.playerName,
        )
    },
    nielsenDcr = nielsenConfig?.let {
        DefaultSdkConfig.PartnerConfigs.NielsenConfig(
            region = it.region,
            applicationId = it.appId,
            eventEndpoint = it.productionEndpoint,
            emmPingEndpointBuilder = it.emmPingEndpoint,
            channelMap = null,
            applicationName = null,
            operationMode = DefaultSdkConfig.PartnerConfigs.NielsenConfig.OperationMode.Production,
        )
    },
    googlePal = googlePalConfig?.takeIf { it.enabled }?.let {
        DefaultSdkConfig.Features.GooglePal(requireConsent = true, isIconSupported = true)
    },
    braneLio = braneLioConfig?.let { DefaultSdkConfig.Features.BraneLio(configUrl = defaultBraneLioOverlayConfig()) },
    pauseAds = DefaultSdkConfig.Features.PauseAds(
        overlayConfig = playerConfig.playerOverlayConfig,
        mode = DefaultSdkConfig.Features.PauseAds.Mode.STATIC,
        pauseAdIdleDelay = PAUSE_AD_IDLE_DELAY_MS,
        debounceDelay = PAUSE_AD_DEBOUNCE_MS,
    ),
    ticketStub = if (featureFlags.enabled) TicketStubOverlayConfig() else null,
    serverSideAdOverlay = if (featureFlags.enabled) {
        DefaultSdkConfig.Features.ServerSideAdOverlay(
            adBadgeEnabled = true,
            countdownEnabled = true,
            learnMoreEnabled = true,
            skipButtonEnabled = false,
            progressBarEnabled = true,
            clickThroughEnabled = true,
        )
    } else {
        null
    },
    openMeasurement = openMeasurementConfig?.let { DefaultSdkConfig.Features.OpenMeasurement(debugMode = it.enableVerboseLogging) },
)
