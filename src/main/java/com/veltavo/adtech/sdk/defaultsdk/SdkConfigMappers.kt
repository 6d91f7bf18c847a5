/*
 * Translates the client's SDK config and its partner sub-configs into the config type each ad-tech
 * module expects. The PIR mapper nests app, player, consent and SSAI pieces. The Comscore mapper
 * picks the measurement partner from the region when none is given. The Nielsen mapper fills in
 * name and version from product details. Most fields are copied one-to-one.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.defaultsdk.DefaultSdkConfig as SdkConfig
import com.veltavo.adtech.pir.sonic.PirConfig
import com.veltavo.adtech.sdk.comscore.ComscorePartner
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import timber.log.Timber

/**
 * The adsdkVersion is fixed at "1.0.0" here rather than read from the config, and the SSAI flags
 * go through toSsaiBeaconingConfig below.
 */
internal fun SdkConfig.toPirConfig(): PirConfig = PirConfig(
    platform = platform,
    region = region,
    clientId = clientId,
    clientVersion = clientVersion,
    appInfos = PirConfig.AppInfo(
        name = appInfo.name,
        appBundle = appInfo.bundleId,
        buildNumber = appInfo.buildNumber,
        buildType = appInfo.buildType,
        appVersion = appInfo.version,
    ),
    playerInfo = PirConfig.PlayerInfo(
        playerId = playerInfo.playerId,
        playerName = playerInfo.playerName,
        playerVersion = playerInfo.playerVersion,
    ),
    adsdkVersion = "1.0.0",
    consent = PirConfig.Consent(
        tcfEnabled = consentConfig.consentEnabled,
        tcfString = consentConfig.consentString,
        tcfVersion = consentConfig.consentVersion,
    ),
    ssaiSettings = ssaiSettings.toSsaiBeaconingConfig(),
    eventTrackers = eventTrackers,
    device = device,
    freewheel = freewheel,
)

/**
 * A non-null measurementPartner always wins, and the region is consulted only when it is null.
 * Example: with partner null and region SE the result is MMS; with partner null and a null region,
 * or any region other than SE or IT, the result is null.
 */
internal fun SdkConfig.PartnerConfigs.ComscoreConfig.toComscoreConfig(region: Region?): ComscorePluginConfig {
    val market = this.measurementPartner ?: run {
        if (region != null) {
            Timber.d("Measurement partner not specified by client, using siteId to determine Comscore partner.")
            region.toComscorePartner()
        } else {
            null
        }
    }

    // Logs the incoming client config before mapping, so the log shows the raw values rather than
    // the resolved partner.
    Timber.tag("AdTechSdk").d("Comscore config received from client: $this")

    // Station settings go through defaultStationsConfig, so stationsConfig comes out null whatever
    // settings the client sends.
    return DefaultComscorePluginConfig(
        appVersion = this.appVersion,
        clientNumber = this.clientNumber,
        playerName = this.playerName,
        projectId = this.projectId,
        measurementPartner = market,
        publisherName = this.publisherName,
        publisherId = this.publisherId,
        site = this.site,
        subSite = this.subSite,
        vSite = this.vSite,
        stationCodeMap = this.stationCodeMap,
        stationsConfig = defaultStationsConfig(this.stationCodeSettings),
    )
}

/**
 * Rebuilds the nested site block field by field and copies the channel map and names as they are.
 */
internal fun SdkConfig.PartnerConfigs.KantarConfig.toKantarConfig() = KantarPluginConfig(
    site = KantarPluginConfig.Site(
        streamTypeVod = site.streamTypeVod,
        streamTypeLive = site.streamTypeLive,
        market = site.market,
        eventEndpoint = site.eventEndpoint,
    ),
    channelMap = channelMap,
    appName = this.appName,
    playerName = this.playerName,
)

/**
 * The client's applicationName is used when present, otherwise productName, and applicationVersion
 * is always productVersion.
 */
@Suppress("USELESS_ELVIS")
internal fun SdkConfig.PartnerConfigs.NielsenConfig.toNielsenConfig(
    productName: String,
    productVersion: String,
): NielsenDcrPluginConfig = NielsenDcrPluginConfig(
    region = this.region,
    applicationId = this.applicationId,
    eventEndpoint = this.eventEndpoint,
    emmPingEndpoint = this.emmPingEndpointBuilder,
    channelMap = this.channelMap,
    applicationName = this.applicationName ?: productName,
    applicationVersion = productVersion,
    operationMode = when (val mode = this.operationMode) {
        is SdkConfig.PartnerConfigs.NielsenConfig.OperationMode.Production -> NielsenDcrPluginConfig.OperationMode.Production
        is SdkConfig.PartnerConfigs.NielsenConfig.OperationMode.Certification -> NielsenDcrPluginConfig.OperationMode.Certification(
            mode.sandboxEndpoint,
        )
    },
)

/**
 * The live and VOD client-side beaconing flags map straight across.
 */
internal fun SdkConfig.SsaiSettings.toSsaiBeaconingConfig(): SsaiBeaconingConfig = SsaiBeaconingConfig(
    enableClientSideBeaconingForLive = this.liveBeaconing,
    enableClientSideBeaconingForVod = this.vodBeaconing,
)

/**
 * Only regions SE and IT map to a partner: SE gives MMS, IT gives AUDITEL, and every other region
 * gives null.
 */
private fun Region.toComscorePartner(): ComscorePartner? = when (this) {
    Region.SE -> ComscorePartner.MMS
    Region.IT -> ComscorePartner.AUDITEL
    else -> null
}

// Station code settings are not mapped; no stations config is produced.
@Suppress("FunctionOnlyReturningConstant")
private fun defaultStationsConfig(stationCodeSettings: SdkConfig.PartnerConfigs.ComscoreConfig.StationCodeSettings?): ComscorePluginConfig.StationCodeConfig? = null
